/*
 * Saves usage records and finds the one whose usageDate falls in the month or day cycle that
 * contains a given date. It turns that date into a half-open range and passes the range to the
 * repository.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.subscriber.constant.SubscriberConstant;
import com.ai.bss.subscriber.model.UsageAmount;
import com.ai.bss.subscriber.repository.UsageAmountRepository;
import com.ai.bss.subscriber.service.UsageAmountService;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsageAmountServiceImpl implements UsageAmountService {

	@Autowired
	UsageAmountRepository usageAmountRepository;

	@Transactional
	@Override
	public Long createUsageAmount(UsageAmount usageAmount) {

		usageAmountRepository.save(usageAmount);
		// The generated id is read from the saved instance.
		return usageAmount.getUsageAmountId();
	}

	/**
	 * Finds the record whose usageDate lies in the same month (or day) cycle as the given date.
	 */
	@Override
	public UsageAmount findBySubscriberInsId(Long subscriberInsId, String cycleType, Date usageDate) {

		// Any cycleType other than the month constant is handled as a day cycle.
		boolean month = SubscriberConstant.USAGE_AMOUNT_CYCLE_TYPE_MONTH.equals(cycleType);
		// A null usageDate makes DateUtils.truncate throw IllegalArgumentException. With a month
		// cycle, 2026-03-31 23:00 truncates to 2026-03-01 00:00 and the range ends at 2026-04-01
		// 00:00, exclusive. With a day cycle, 2026-03-15 10:00 gives 2026-03-15 00:00 up to
		// 2026-03-16 00:00. Truncation uses the default time zone.
		Date cycleStart = DateUtils.truncate(usageDate, month ? Calendar.MONTH : Calendar.DATE);
		Date cycleEnd = month ? DateUtils.addMonths(cycleStart, 1) : DateUtils.addDays(cycleStart, 1);
		return usageAmountRepository.findFirstBySubscriberInsIdAndCycleTypeAndUsageDateGreaterThanEqualAndUsageDateLessThan(
				subscriberInsId, cycleType, cycleStart, cycleEnd);
	}

}

/*
 * Integration tests of the record services: balances, communicate and session info, offers, SIM
 * statistics and usage amounts. Each test runs in a transaction that is rolled back afterwards.
 * The helpers build records for subscriberInsId or customerId 1, and parse times with
 * Timestamp.valueOf in the JVM's default time zone.
 */
package com.ai.bss.subscriber.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.ai.bss.subscriber.constant.SubscriberConstant;
import com.ai.bss.subscriber.model.Balance;
import com.ai.bss.subscriber.model.CommunicateInfo;
import com.ai.bss.subscriber.model.OfferInfo;
import com.ai.bss.subscriber.model.SessionInfo;
import com.ai.bss.subscriber.model.SimStatistics;
import com.ai.bss.subscriber.model.UsageAmount;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class RecordServicesTest {

	/**
	 * The cycle type constants passed to UsageAmountService; only MONTH selects month truncation.
	 */
	private static final String MONTH = SubscriberConstant.USAGE_AMOUNT_CYCLE_TYPE_MONTH;
	private static final String DAY = SubscriberConstant.USAGE_AMOUNT_CYCLE_TYPE_DAY;

	@Autowired
	BalanceService balanceService;

	@Autowired
	CommunicateInfoService communicateInfoService;

	@Autowired
	OfferInfoService offerInfoService;

	@Autowired
	SessionInfoService sessionInfoService;

	@Autowired
	SimStatisticsService simStatisticsService;

	@Autowired
	UsageAmountService usageAmountService;

	@Test
	public void findsTheLatestBalanceAndThoseUpToATime() {
		// The balances are created out of time order, so the results have to come from sorting on
		// balanceTime rather than from insert order.
		Long first = balance("2026-01-01 00:00:00");
		Long latest = balance("2026-03-01 00:00:00");
		Long second = balance("2026-02-01 00:00:00");

		// The single form returns the latest balanceTime.
		assertThat(balanceService.findBySubscriberInsId(1L).getBalanceId()).isEqualTo(latest);
		// The list form keeps balances at or before the bound, newest first; the bound 2026-02-01
		// includes second itself.
		assertThat(balanceService.findBySubscriberInsId(1L, date("2026-02-01 00:00:00"))).extracting("balanceId")
				.containsExactly(second, first);
		// A subscriber without balances gets null from the single form and an empty list from the
		// list form.
		assertThat(balanceService.findBySubscriberInsId(2L)).isNull();
		assertThat(balanceService.findBySubscriberInsId(2L, new Date())).isEmpty();
	}

	@Test
	public void findsTheNewestCommunicateAndSessionInfo() throws InterruptedException {
		Long communicateId = null, sessionInfoId = null;
		for (int i = 0; i < 2; i++) {
			// The sleep spaces out the audited createDate values so that ordering newest first is
			// unambiguous.
			Thread.sleep(10);
			CommunicateInfo communicateInfo = new CommunicateInfo();
			communicateInfo.setSubscriberInsId(1L);
			communicateId = communicateInfoService.createCommunicateInfo(communicateInfo);
			SessionInfo sessionInfo = new SessionInfo();
			sessionInfo.setSubscriberInsId(1L);
			sessionInfoId = sessionInfoService.createSessionInfo(sessionInfo);
		}

		assertThat(communicateInfoService.findCommunicateInfo(1L).getCommunicateId()).isEqualTo(communicateId);
		assertThat(sessionInfoService.findSessionInfo(1L).getSessionInfoId()).isEqualTo(sessionInfoId);
		// For a subscriber with no records these services return an object whose id is null, not a
		// null reference.
		assertThat(communicateInfoService.findCommunicateInfo(2L).getCommunicateId()).isNull();
		assertThat(sessionInfoService.findSessionInfo(2L).getSessionInfoId()).isNull();
	}

	@Test
	public void listsAndDeletesTheOffersOfASubscriber() {
		Long offerId = offer(1L);
		offer(2L);

		assertThat(offerInfoService.findOfferInfoList(1L)).extracting("userOfferInfoId").containsExactly(offerId);
		// Deleting by subscriberInsId 1 removes only that subscriber's offers; subscriber 2 keeps
		// its own.
		offerInfoService.deleteOfferInfoBySubscriberInsId(1L);
		assertThat(offerInfoService.findOfferInfoList(1L)).isEmpty();
		assertThat(offerInfoService.findOfferInfoList(2L)).hasSize(1);
	}

	@Test
	public void keepsSimStatistics() throws InterruptedException {
		// Because of the sleep, january's createDate is later than march's, so
		// newest-created-first puts january ahead even though its statisticsDate is earlier. The
		// May entry lies after the 2026-04-01 bound.
		SimStatistics march = simStatistics("2026-03-01 00:00:00");
		Thread.sleep(10);
		SimStatistics january = simStatistics("2026-01-01 00:00:00");
		simStatistics("2026-05-01 00:00:00");

		// isSameAs holds because the lookup returns the managed instance from this test's
		// persistence context.
		assertThat(simStatisticsService.findByCustomerIdAndStatisticsTypeAndStatisticsDate(1L, "1", date("2026-04-01 00:00:00")))
				.isSameAs(january);
		assertThat(simStatisticsService.findAllByCustomerIdAndStatisticsTypeAndStatisticsDate(1L, "1", date("2026-04-01 00:00:00")))
				.containsExactly(january, march);
		// No entry is dated on or before 2025-12-31, so the result is null.
		assertThat(simStatisticsService.findByCustomerIdAndStatisticsTypeAndStatisticsDate(1L, "1", date("2025-12-31 00:00:00"))).isNull();

		Date created = march.getCreateDate();
		// The change carries only the id and a new type. The test expects statisticsDate and
		// createDate to stay as they were, so modifySimStatistics must keep fields that the change
		// leaves null.
		SimStatistics change = new SimStatistics();
		change.setSimStatisticsId(march.getSimStatisticsId());
		change.setStatisticsType("2");
		simStatisticsService.modifySimStatistics(change);
		assertThat(simStatisticsService.findBySimStatisticsId(march.getSimStatisticsId()))
				.extracting("statisticsType", "statisticsDate", "createDate").containsExactly("2", date("2026-03-01 00:00:00"), created);

		simStatisticsService.removeSimStatistics(january.getSimStatisticsId());
		// After removal, the lookup by id returns null.
		assertThat(simStatisticsService.findBySimStatisticsId(january.getSimStatisticsId())).isNull();
	}

	@Test
	public void findsTheUsageAmountOfAMonthOrDayCycle() {
		Long month = usageAmount(MONTH, "2026-03-15 10:00:00");
		Long day = usageAmount(DAY, "2026-03-15 10:00:00");

		// The month record dated 2026-03-15 is found from a late-March date. 2026-04-01 00:00 is
		// the exclusive end of that cycle, so it finds nothing. The day record is found from
		// midnight of 2026-03-15 but not from 2026-03-16 00:00.
		assertThat(usageAmountId(MONTH, "2026-03-31 23:00:00")).isEqualTo(month);
		assertThat(usageAmountId(DAY, "2026-03-15 00:00:00")).isEqualTo(day);
		assertThat(usageAmountId(MONTH, "2026-04-01 00:00:00")).isNull();
		assertThat(usageAmountId(DAY, "2026-03-16 00:00:00")).isNull();
	}

	private static Date date(String time) {
		// Timestamp.valueOf parses the yyyy-mm-dd hh:mm:ss form; a Timestamp is a Date, so it can
		// go straight into the entities.
		return Timestamp.valueOf(time);
	}

	private Long balance(String balanceTime) {
		Balance balance = new Balance();
		balance.setSubscriberInsId(1L);
		balance.setBalanceTime(date(balanceTime));
		return balanceService.createBalance(balance);
	}

	private Long offer(Long subscriberInsId) {
		OfferInfo offerInfo = new OfferInfo();
		offerInfo.setSubscriberInsId(subscriberInsId);
		return offerInfoService.createOfferInfo(offerInfo);
	}

	private SimStatistics simStatistics(String statisticsDate) {
		SimStatistics simStatistics = new SimStatistics();
		simStatistics.setCustomerId(1L);
		simStatistics.setStatisticsType("1");
		simStatistics.setStatisticsDate(date(statisticsDate));
		return simStatisticsService.createSimStatistics(simStatistics);
	}

	private Long usageAmount(String cycleType, String usageDate) {
		UsageAmount usageAmount = new UsageAmount();
		usageAmount.setSubscriberInsId(1L);
		usageAmount.setCycleType(cycleType);
		usageAmount.setUsageDate(date(usageDate));
		return usageAmountService.createUsageAmount(usageAmount);
	}

	private Long usageAmountId(String cycleType, String usageDate) {
		UsageAmount usageAmount = usageAmountService.findBySubscriberInsId(1L, cycleType, date(usageDate));
		// A missing record maps to null so the tests can compare ids directly.
		return usageAmount == null ? null : usageAmount.getUsageAmountId();
	}
}

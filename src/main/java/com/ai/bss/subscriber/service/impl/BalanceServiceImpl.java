/*
 * Stores balance records through BalanceRepository and reads them for a subscriber instance
 * ordered by balance time, newest first.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.subscriber.model.Balance;
import com.ai.bss.subscriber.repository.BalanceRepository;
import com.ai.bss.subscriber.service.BalanceService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BalanceServiceImpl implements BalanceService {

	@Autowired
	BalanceRepository balanceRepository;

	@Transactional
	@Override
	public Long createBalance(Balance balance) {

		balanceRepository.save(balance);
		// The id is read back from the passed entity, not from the return value of save.
		return balance.getBalanceId();
	}

	@Override
	public List<Balance> findBySubscriberInsId(Long subscriberInsId, Date balanceTime) {
		// Only balances whose balanceTime is at or before the given time are returned, latest
		// first.
		return balanceRepository.findBySubscriberInsIdAndBalanceTimeLessThanEqualOrderByBalanceTimeDesc(subscriberInsId, balanceTime);
	}

	@Override
	public Balance findBySubscriberInsId(Long subscriberInsId) {
		
		List<Balance> list = balanceRepository.findBySubscriberInsIdOrderByBalanceTimeDesc(subscriberInsId);
		// With descending order the first element is the most recent balance; no records give
		// null.
		if(CommonUtils.isNotEmptyList(list)){
			return list.get(0);
		}else{
			return null;
		}
		
	}

}

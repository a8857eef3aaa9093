/*
 * Declares saving a balance and reading balances for a subscriber instance, either all up to a
 * given time or the latest one.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.Balance;

import java.util.Date;
import java.util.List;

public interface BalanceService {

	Long createBalance(Balance balance);
	
	List<Balance> findBySubscriberInsId(Long subscriberInsId, Date balanceTime);
	
	Balance findBySubscriberInsId(Long subscriberInsId);
    
}

/*
 * Declares storing usage amounts and finding one by subscriber instance, cycle type and usage
 * date.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.UsageAmount;

import java.util.Date;

public interface UsageAmountService {

	Long createUsageAmount(UsageAmount usageAmount);
	
	UsageAmount findBySubscriberInsId(Long subscriberInsId, String cycleType, Date usageDate);
	
    
}

/*
 * Finds one usage record of a subscriber instance and cycle type whose usageDate lies in the
 * half-open range from cycleStart up to, but not including, cycleEnd.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.UsageAmount;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UsageAmountRepository extends JpaRepository<UsageAmount, Long> {

	UsageAmount findFirstBySubscriberInsIdAndCycleTypeAndUsageDateGreaterThanEqualAndUsageDateLessThan(Long subscriberInsId,
			String cycleType, Date cycleStart, Date cycleEnd);
}

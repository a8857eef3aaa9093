/*
 * Balance lookups for a subscriber instance, newest balanceTime first; the second query keeps only
 * balances at or before the given time.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.Balance;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BalanceRepository extends JpaRepository<Balance, Long> {

	List<Balance> findBySubscriberInsIdOrderByBalanceTimeDesc(Long subscriberInsId);

	List<Balance> findBySubscriberInsIdAndBalanceTimeLessThanEqualOrderByBalanceTimeDesc(Long subscriberInsId, Date balanceTime);
}

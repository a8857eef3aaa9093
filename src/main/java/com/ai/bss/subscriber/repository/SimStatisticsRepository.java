/*
 * Finds one customer's statistics of a given type dated on or before a given date, with the most
 * recently created first.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.SimStatistics;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SimStatisticsRepository extends JpaRepository<SimStatistics, Long> {

	List<SimStatistics> findByCustomerIdAndStatisticsTypeAndStatisticsDateLessThanEqualOrderByCreateDateDesc(Long customerId,
			String statisticsType, Date statisticsDate);
}

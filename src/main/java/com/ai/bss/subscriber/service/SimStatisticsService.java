/*
 * Declares create, modify, remove and id lookup for sim statistics, plus lookups by customer,
 * statistics type and date that return either one record or the whole matching list.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.SimStatistics;

import java.util.Date;
import java.util.List;

public interface SimStatisticsService {

	SimStatistics createSimStatistics(SimStatistics simStatistics);
	
	SimStatistics modifySimStatistics(SimStatistics simStatistics);
	
    void removeSimStatistics(Long simStatisticsId);
    
    SimStatistics findBySimStatisticsId(Long simStatisticsId);
    
    SimStatistics findByCustomerIdAndStatisticsTypeAndStatisticsDate(Long customerId, String statisticsType, Date simStatisticsDate);
    
    List<SimStatistics> findAllByCustomerIdAndStatisticsTypeAndStatisticsDate(Long customerId, String statisticsType, Date simStatisticsDate);
}

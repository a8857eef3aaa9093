/*
 * Persists sim statistics through SimStatisticsRepository and reads them by id or by customer,
 * statistics type and a cutoff date.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.subscriber.model.SimStatistics;
import com.ai.bss.subscriber.repository.SimStatisticsRepository;
import com.ai.bss.subscriber.service.SimStatisticsService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SimStatisticsServiceImpl implements SimStatisticsService {

	@Autowired
	SimStatisticsRepository simStatisticsRepository;

	@Transactional
	@Override
	public SimStatistics createSimStatistics(SimStatistics simStatistics) {

		return simStatisticsRepository.save(simStatistics);
	}

	@Transactional
	@Override
	public SimStatistics modifySimStatistics(SimStatistics simStatistics) {
		// Loads the stored record by the incoming id, merges the incoming object into it with
		// CommonUtils.copyEntityProperties and saves the stored record, all in one transaction.
		SimStatistics simStatisticsOld = findBySimStatisticsId(simStatistics.getSimStatisticsId());
		CommonUtils.copyEntityProperties(simStatistics, simStatisticsOld);
		return simStatisticsRepository.save(simStatisticsOld);
	}

	@Transactional
	@Override
	public void removeSimStatistics(Long simStatisticsId) {
		simStatisticsRepository.delete(simStatisticsId);
	}

	@Override
	public SimStatistics findBySimStatisticsId(Long simStatisticsId) {
		// findOne gives null when no record has this id.
		return simStatisticsRepository.findOne(simStatisticsId);
	}

	@Override
	public SimStatistics findByCustomerIdAndStatisticsTypeAndStatisticsDate(Long customerId, String statisticsType,
			Date simStatisticsDate) {

		// Filters on statisticsDate at or before the given date but orders by createDate, so a row
		// dated the 1st but created later comes before a row dated the 5th created earlier.
		List<SimStatistics> simStatisticses = simStatisticsRepository
				.findByCustomerIdAndStatisticsTypeAndStatisticsDateLessThanEqualOrderByCreateDateDesc(customerId,
						statisticsType, simStatisticsDate);
		
		// The first element is the latest created match; no match gives null.
		if(simStatisticses.size()>0)
			return simStatisticses.get(0);
		else 
			return null;
	}

	@Override
	public List<SimStatistics> findAllByCustomerIdAndStatisticsTypeAndStatisticsDate(Long customerId,
			String statisticsType, Date simStatisticsDate) {
		// Same query as the single lookup, returning the whole list.
		return simStatisticsRepository.findByCustomerIdAndStatisticsTypeAndStatisticsDateLessThanEqualOrderByCreateDateDesc(customerId,statisticsType,simStatisticsDate);
	}


}

/*
 * Saves SIM records and looks them up by iccid through SimRepository.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.subscriber.model.Sim;
import com.ai.bss.subscriber.repository.SimRepository;
import com.ai.bss.subscriber.service.SimService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SimServiceImpl implements SimService {

	@Autowired
	SimRepository simRepository;

	@Override
	public Sim findByIccid(String iccid) {
		return simRepository.findByIccid(iccid);
	}

	@Transactional
	@Override
	public Long createSim(Sim sim) {

		// Returning the id from the argument relies on save assigning the generated simId to this
		// same object, which persist does for a new entity.
		simRepository.save(sim);
		return sim.getSimId();
	}

}

package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.Sim;

public interface SimService {

	/**
	 * Returns the SIM with that iccid, or null.
	 */
	Sim findByIccid(String iccid);

	Long createSim(Sim sim);
}

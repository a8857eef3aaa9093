/*
 * Declares storing a communicate info record, returning its id, and fetching one for a subscriber
 * instance.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.CommunicateInfo;

public interface CommunicateInfoService {

	Long createCommunicateInfo(CommunicateInfo communicateInfo);
	
	/**
	 * The result is never null.
	 */
	CommunicateInfo findCommunicateInfo(Long subscriberInsId);
    
}

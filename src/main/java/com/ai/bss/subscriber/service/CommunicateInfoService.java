package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.CommunicateInfo;

public interface CommunicateInfoService {

	Long createCommunicateInfo(CommunicateInfo communicateInfo);
	
	/**
	 * The argument is matched as a subscriber instance id. The result is never null.
	 */
	CommunicateInfo findCommunicateInfo(Long iccid);
    
}

/*
 * Declares storing a session info record and fetching one per subscriber instance.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.SessionInfo;

public interface SessionInfoService {

	Long createSessionInfo(SessionInfo sessionInfo);
	
	SessionInfo findSessionInfo(Long subscriberInsId);
    
}

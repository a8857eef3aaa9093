/*
 * Saves session info records and returns the newest one per subscriber instance, falling back to
 * an empty SessionInfo.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.subscriber.model.SessionInfo;
import com.ai.bss.subscriber.repository.SessionInfoRepository;
import com.ai.bss.subscriber.service.SessionInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SessionInfoServiceImpl implements SessionInfoService {

	@Autowired
	SessionInfoRepository sessionInfoRepository;

	@Override
	public Long createSessionInfo(SessionInfo sessionInfo) {

		sessionInfoRepository.save(sessionInfo);
		// The id is read from the passed entity after save.
		return sessionInfo.getSessionInfoId();
	}

	@Override
	public SessionInfo findSessionInfo(Long subscriberInsId) {

		List<SessionInfo> sessionInfoList = sessionInfoRepository.findBySubscriberInsIdOrderByCreateDateDesc(subscriberInsId);
		// Unlike BalanceServiceImpl, an empty result gives a new SessionInfo rather than null, so
		// callers need no null check.
		if(sessionInfoList.isEmpty()){
			return new SessionInfo();
		}
		return sessionInfoList.get(0);
	}

}

/*
 * Saves communicate info records and returns the newest one for a subscriber instance by create
 * date.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.subscriber.model.CommunicateInfo;
import com.ai.bss.subscriber.repository.CommunicateInfoRepository;
import com.ai.bss.subscriber.service.CommunicateInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommunicateInfoServiceImpl implements CommunicateInfoService {

	@Autowired
	CommunicateInfoRepository communicateInfoRepository;

	@Override
	public Long createCommunicateInfo(CommunicateInfo communicateInfo) {
		
		communicateInfoRepository.save(communicateInfo);
		// The id comes from the passed entity, not from the return value of save.
		return communicateInfo.getCommunicateId();
	}

	@Override
	public CommunicateInfo findCommunicateInfo(Long subscriberInsId) {

		List<CommunicateInfo> communicateInfoList = communicateInfoRepository.findBySubscriberInsIdOrderByCreateDateDesc(subscriberInsId);
		// No record gives a new, empty CommunicateInfo instead of null.
		if(communicateInfoList.isEmpty()){
			return new CommunicateInfo();
		}
		// Descending create date puts the latest record first.
		return communicateInfoList.get(0);
	}

}

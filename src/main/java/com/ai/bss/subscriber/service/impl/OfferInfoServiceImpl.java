/*
 * Creates offer info records and lists or deletes all records of one subscriber instance through
 * OfferInfoRepository.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.bss.subscriber.model.OfferInfo;
import com.ai.bss.subscriber.repository.OfferInfoRepository;
import com.ai.bss.subscriber.service.OfferInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OfferInfoServiceImpl implements OfferInfoService {

	@Autowired
	OfferInfoRepository offerInfoRepository;

	@Transactional
	@Override
	public Long createOfferInfo(OfferInfo offerInfo) {

		offerInfoRepository.save(offerInfo);
		// The id is read from the passed entity after save.
		return offerInfo.getUserOfferInfoId();
	}

	@Transactional
	@Override
	public void deleteOfferInfoBySubscriberInsId(Long subscriberInsId) {
		// Removes every offer info of the subscriber instance inside the transaction declared on
		// this method.
		offerInfoRepository.deleteBySubscriberInsId(subscriberInsId);
	}

	@Override
	public List<OfferInfo> findOfferInfoList(Long subscriberInsId) {
		// Returns all offers of the subscriber instance in repository order, without declaring a
		// transaction of its own.
		return offerInfoRepository.findBySubscriberInsId(subscriberInsId);
	}

}

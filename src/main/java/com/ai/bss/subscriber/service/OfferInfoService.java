/*
 * Declares creating offer info records and listing or deleting all of them for one subscriber
 * instance.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.subscriber.model.OfferInfo;

import java.util.List;

public interface OfferInfoService {

	Long createOfferInfo(OfferInfo offerInfo);
	
	void deleteOfferInfoBySubscriberInsId(Long subscriberInsId);
	
	List<OfferInfo> findOfferInfoList(Long subscriberInsId);
    
}

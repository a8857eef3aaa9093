/*
 * Lists or deletes every offer record of a subscriber instance; the derived delete must run inside
 * a transaction.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.OfferInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OfferInfoRepository extends JpaRepository<OfferInfo, Long> {

	List<OfferInfo> findBySubscriberInsId(Long subscriberInsId);

	void deleteBySubscriberInsId(Long subscriberInsId);
}

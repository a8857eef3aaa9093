/*
 * Lists a subscriber instance's communication records with the newest createDate first, so element
 * 0 is the latest.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.CommunicateInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CommunicateInfoRepository extends JpaRepository<CommunicateInfo, Long> {

	List<CommunicateInfo> findBySubscriberInsIdOrderByCreateDateDesc(Long subscriberInsId);
}

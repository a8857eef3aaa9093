/*
 * Lists a subscriber instance's session records with the newest createDate first, so element 0 is
 * the latest.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.SessionInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SessionInfoRepository extends JpaRepository<SessionInfo, Long> {

	List<SessionInfo> findBySubscriberInsIdOrderByCreateDateDesc(Long subscriberInsId);
}

/*
 * Subscriber queries by iccid, access number or imsi, plus customer counts and Specification
 * searches. Each findFirst form returns one row even when several match, and null when none match.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.Subscriber;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface SubscriberRepository extends JpaRepository<Subscriber, Long>, JpaSpecificationExecutor<Subscriber> {

	Subscriber findFirstByLastICCID(String lastICCID);

	Subscriber findFirstByAccessNumber(String accessNumber);

	Subscriber findFirstByImsi(String imsi);

	List<Subscriber> findByLastICCID(String lastICCID);

	void deleteByLastICCID(String lastICCID);

	int countByCustomerId(Long customerId);

	/**
	 * Each row holds the province, then its count as a Long; subscribers with a null province are
	 * counted in a row of their own.
	 */
	@Query("select s.province, count(s) from Subscriber s where s.customerId = ?1 group by s.province")
	List<Object[]> countByProvince(Long customerId);
}

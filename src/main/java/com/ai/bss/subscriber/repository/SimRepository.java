/*
 * Looks up a SIM by its iccid and returns null when none matches.
 */
package com.ai.bss.subscriber.repository;

import com.ai.bss.subscriber.model.Sim;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SimRepository extends JpaRepository<Sim, Long> {

	Sim findByIccid(String iccid);
}

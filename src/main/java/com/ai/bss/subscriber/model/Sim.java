/*
 * SIM record with a generated id, looked up by iccid and bound to a subscriber through
 * subscriberInsId.
 */
package com.ai.bss.subscriber.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class Sim {

	@Id
	@GeneratedValue
	private Long simId;
	private String iccid;
	private Long subscriberInsId;
	private String mgmtState;
	private String resState;
}

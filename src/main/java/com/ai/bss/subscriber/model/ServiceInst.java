/*
 * Service instance record tied to a subscriber through subscriberInsId, with a generated id.
 */
package com.ai.bss.subscriber.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class ServiceInst {

	@Id
	@GeneratedValue
	private Long serviceInstId;
	private Long subscriberInsId;
}

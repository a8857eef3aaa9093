/*
 * Usage record of a subscriber instance for one cycle type, dated by usageDate within that cycle.
 */
package com.ai.bss.subscriber.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class UsageAmount {

	@Id
	@GeneratedValue
	private Long usageAmountId;
	private Long subscriberInsId;
	private String cycleType;
	private Date usageDate;
}

/*
 * Balance record of one subscriber instance, with a generated id and the time the balance applies.
 */
package com.ai.bss.subscriber.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class Balance {

	@Id
	@GeneratedValue
	private Long balanceId;
	private Long subscriberInsId;
	private Date balanceTime;
}

/*
 * Subscriber of a customer, found by lastICCID, imsi or accessNumber. A null black flag counts as
 * not black in customer searches, the same as false.
 */
package com.ai.bss.subscriber.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class Subscriber {

	@Id
	@GeneratedValue
	private Long subscriberId;
	private Long customerId;
	private String lastICCID;
	private String imsi;
	private String accessNumber;
	private String subscriberStatus;
	private String lifeCycleStatus;
	private String province;
	private Boolean black;
}

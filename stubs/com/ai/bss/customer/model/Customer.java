package com.ai.bss.customer.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * Stand-in for the platform's customer module: a customer and the id it has in its original system.
 */
@Data
@Entity
public class Customer {

	@Id
	@GeneratedValue
	private Long customerId;
	private String originalCustId;
}

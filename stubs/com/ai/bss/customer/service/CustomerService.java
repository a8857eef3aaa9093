package com.ai.bss.customer.service;

import com.ai.bss.customer.model.Customer;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in for the platform's customer module: reads customers from the application's database.
 */
public interface CustomerService extends JpaRepository<Customer, Long> {

	/**
	 * Returns the customer with that original id, or null.
	 */
	Customer queryCustomerByOriginalCustId(String originalCustId);
}

/*
 * Offer record tied to a subscriber instance through subscriberInsId, with a generated id.
 */
package com.ai.bss.subscriber.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class OfferInfo {

	@Id
	@GeneratedValue
	private Long userOfferInfoId;
	private Long subscriberInsId;
}

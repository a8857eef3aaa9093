/*
 * Communication record of a subscriber instance; the JPA auditing listener sets createDate on
 * first save, which relies on auditing being enabled for the application.
 */
package com.ai.bss.subscriber.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Data
@Entity
@EntityListeners(AuditingEntityListener.class)
public class CommunicateInfo {

	@Id
	@GeneratedValue
	private Long communicateId;
	private Long subscriberInsId;
	@CreatedDate
	private Date createDate;
}

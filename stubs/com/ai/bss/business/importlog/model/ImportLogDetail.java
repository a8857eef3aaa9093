package com.ai.bss.business.importlog.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * Stand-in for the platform's import log module: the result of one imported line.
 */
@Data
@Entity
public class ImportLogDetail {

	@Id
	@GeneratedValue
	private Long logDetailId;
	private Long logId;
	@Column(length = 4000)
	private String importData;
	private String importResult;
	@Column(length = 4000)
	private String failedReason;
	private String remarks;
}

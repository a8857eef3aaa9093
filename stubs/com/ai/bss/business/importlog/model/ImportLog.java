package com.ai.bss.business.importlog.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * Stand-in for the platform's import log module: the summary of one import.
 */
@Data
@Entity
public class ImportLog {

	@Id
	@GeneratedValue
	private Long logId;
	private String name;
	private String logType;
	private Long totalCount;
	private Long successCount;
	private Long failedCount;
	private String status;
	private String remarks;
}

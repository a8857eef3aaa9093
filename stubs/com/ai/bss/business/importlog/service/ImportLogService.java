package com.ai.bss.business.importlog.service;

import com.ai.bss.business.importlog.model.ImportLog;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's import log module. Each save commits on its own, so the log
 * outlives a rollback of the import.
 */
@Service
public class ImportLogService {

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Creates the log, or updates it when its logId is set; returns the stored log with its logId.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public ImportLog saveImportLog(ImportLog importLog) {
		return entityManager.merge(importLog);
	}
}

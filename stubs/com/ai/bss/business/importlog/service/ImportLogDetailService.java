package com.ai.bss.business.importlog.service;

import com.ai.bss.business.importlog.model.ImportLogDetail;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's import log module. Each save commits on its own, as the log's do.
 */
@Service
public class ImportLogDetailService {

	@PersistenceContext
	private EntityManager entityManager;

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void saveImportLogDetail(ImportLogDetail importLogDetail) {
		entityManager.persist(importLogDetail);
	}
}

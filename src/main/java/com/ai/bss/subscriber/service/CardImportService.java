/*
 * Imports card rows from an uploaded file and returns the import log that records the outcome.
 */
package com.ai.bss.subscriber.service;

import com.ai.bss.business.importlog.model.ImportLog;

import org.springframework.web.multipart.MultipartFile;

public interface CardImportService {

	ImportLog importCardInfo(MultipartFile file);
}

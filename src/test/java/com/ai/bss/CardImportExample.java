/*
 * Runs the card import from the command line. It starts the application context and saves one
 * Customer for each original customer id given after the file path, so rows that name those ids
 * are not rejected as unknown customers. It then imports the CSV and prints the log totals,
 * followed by each detail row with its result and reason.
 */
package com.ai.bss;

import com.ai.bss.business.importlog.model.ImportLog;
import com.ai.bss.business.importlog.model.ImportLogDetail;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.subscriber.service.CardImportService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.persistence.EntityManager;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Imports a card CSV: args are the file, then the original customer ids to register first.
 */
public class CardImportExample {

	public static void main(String[] args) throws Exception {
		ConfigurableApplicationContext context = SpringApplication.run(SubscriberApplication.class);
		// At least the file argument is required: with no arguments, copyOfRange(args, 1, 0)
		// throws IllegalArgumentException. With only the file, no customers are saved.
		for (String originalCustId : Arrays.copyOfRange(args, 1, args.length)) {
			Customer customer = new Customer();
			customer.setOriginalCustId(originalCustId);
			context.getBean(CustomerService.class).save(customer);
		}
		File file = new File(args[0]);
		ImportLog log = context.getBean(CardImportService.class)
				.importCardInfo(new MockMultipartFile("file", file.getName(), "text/csv", Files.readAllBytes(file.toPath())));
		System.out.printf("total %d, success %d, failed %d, status %s%n", log.getTotalCount(), log.getSuccessCount(),
				log.getFailedCount(), log.getStatus());
		EntityManager entityManager = context.getBean(EntityManager.class);
		// Details are read back by the log's id in logDetailId order, so they print in the order
		// they were stored.
		for (ImportLogDetail detail : entityManager.createQuery("from ImportLogDetail where logId = ?1 order by logDetailId",
				ImportLogDetail.class).setParameter(1, log.getLogId()).getResultList()) {
			System.out.printf("%s -> %s %s%n", detail.getImportData(), detail.getImportResult(), detail.getFailedReason());
		}
		// Closing the context shuts down the application and its database connections.
		context.close();
	}
}

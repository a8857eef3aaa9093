/*
 * Integration tests of the CSV card import against the Spring context. Each test runs in a
 * transaction that is rolled back afterwards. Customers EC1 and EC2 are registered before each
 * test. importLines joins lines into an uploaded file, and details reads the log's detail rows in
 * logDetailId order. The tests check the log totals and status, one detail per data row with its
 * result and reason, and which Subscriber and Sim records exist afterwards.
 */
package com.ai.bss.subscriber.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.assertj.core.api.Assertions.tuple;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.importlog.model.ImportLog;
import com.ai.bss.business.importlog.model.ImportLogDetail;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.subscriber.model.Sim;
import com.ai.bss.subscriber.model.Subscriber;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class CardImportServiceTest {

	/**
	 * The header line is not counted: three data rows after it give a totalCount of 3.
	 */
	private static final String HEADER = "ecId,name,iccid,imsi,msisdn";
	/**
	 * Both ICCIDs are 20 characters, the length the import accepts; the 19-character value in
	 * rejectsMalformedRowsAndUnknownCustomers fails that check.
	 */
	private static final String ICCID = "89860000000000000001";
	private static final String ICCID2 = "89860000000000000002";
	/**
	 * A complete valid row with ecId EC1, a 15-character imsi and an 11-character msisdn.
	 */
	private static final String ROW = "EC1,a," + ICCID + ",460000000000001,13800000001";

	@Autowired
	CardImportService cardImportService;

	@Autowired
	SubscriberService subscriberService;

	@Autowired
	SimService simService;

	@Autowired
	CustomerService customerService;

	@Autowired
	EntityManager entityManager;

	private Long customerId;

	@Before
	public void registerCustomers() {
		// Only EC1's generated id is kept, because the valid rows name EC1; EC2 exists for the
		// customer-mismatch case.
		customerId = customer("EC1");
		customer("EC2");
	}

	@Test
	public void importsSubscribersAndSimsWithALogDetailPerRow() {
		// Two valid rows (the second has an empty imsi and msisdn) and one with a 3-character
		// iccid, so the expected totals are 3, 2 and 1, with status "1".
		ImportLog log = importLines(HEADER, ROW, "EC1,b," + ICCID2 + ",,", "EC1,c,123,,");

		assertThat(log).extracting("totalCount", "successCount", "failedCount", "status").containsExactly(3L, 2L, 1L, "1");
		// Reads the log back through the EntityManager to check the stored counts as well as the
		// returned ones.
		assertThat(entityManager.find(ImportLog.class, log.getLogId()))
				.extracting("totalCount", "successCount", "failedCount", "status").containsExactly(3L, 2L, 1L, "1");
		// Details follow row order, and a succeeded row stores "0" with an empty reason rather
		// than null.
		assertThat(details(log)).extracting("importData", "importResult", "failedReason").containsExactly(tuple(ROW, "0", ""),
				tuple("EC1,b," + ICCID2 + ",,", "0", ""), tuple("EC1,c,123,,", "1", "iccid长度必须为20位"));
		for (String iccid : new String[] { ICCID, ICCID2 }) {
			Subscriber subscriber = subscriberService.findSubscriberByLastIccid(iccid);
			// Each imported iccid gets a subscriber of customer EC1 and a Sim whose
			// subscriberInsId equals that subscriber's id, with the states shown.
			assertThat(subscriber).extracting("customerId", "subscriberStatus", "lifeCycleStatus").containsExactly(customerId, "00", "00");
			assertThat(simService.findByIccid(iccid)).extracting("subscriberInsId", "mgmtState", "resState")
					.containsExactly(subscriber.getSubscriberId(), "00", "0");
		}
	}

	@Test
	public void rejectsMalformedRowsAndUnknownCustomers() {
		// Each row breaks one rule, in this order: three columns, empty ecId, empty iccid,
		// 19-character iccid, 14-character imsi, 12-character msisdn, and the unknown customer
		// EC9.
		ImportLog log = importLines(HEADER, "EC1,a," + ICCID, ",a," + ICCID + ",,", "EC1,a,,,", "EC1,a,8986000000000000000,,",
				"EC1,a," + ICCID + ",46000000000000,", "EC1,a," + ICCID + ",,138000000012", "EC9,a," + ICCID + ",,");

		assertThat(details(log)).extracting("failedReason").containsExactly("csv文件格式不对，文件内容必须为5列", "EC客户Id必传",
				"iccid必传", "iccid长度必须为20位", "imsi长度必须为15位", "msisdn长度必须为11位或者13位", "EC客户Id不存在");
		// No row succeeds, so neither a subscriber nor a Sim exists for ICCID.
		assertThat(subscriberService.findSubscriberByLastIccid(ICCID)).isNull();
		assertThat(simService.findByIccid(ICCID)).isNull();
	}

	@Test
	public void reusesTheSubscriberOfAnIccidOnlyWhenTheRowAgrees() {
		// The first import creates the subscriber and Sim for ICCID; the simId is kept to show
		// that later rows reuse the Sim.
		importLines(HEADER, ROW);
		Long simId = simService.findByIccid(ICCID).getSimId();

		// Rows for ICCID succeed when they repeat or omit its values, and fail when the ecId, imsi
		// or msisdn differs. Rows for ICCID2 fail because they reuse the imsi or msisdn already
		// held by the first subscriber.
		ImportLog log = importLines(HEADER, ROW, "EC1,a," + ICCID + ",,", "EC2,a," + ICCID + ",,", "EC1,a," + ICCID + ",460000000000009,",
				"EC1,a," + ICCID + ",,13800000009", "EC1,a," + ICCID2 + ",460000000000001,", "EC1,a," + ICCID2 + ",,13800000001");

		assertThat(details(log)).extracting("failedReason").containsExactly("", "", "EC客户Id与用户的EC客户Id不一致",
				"imsi与用户的imsi不一致", "msisdn与用户的msisdn不一致", "imsi已存在", "msisdn已存在");
		// There is still one subscriber for EC1 and the same Sim, so successful repeats reuse
		// records rather than create new ones.
		assertThat(subscriberService.countByCustomerId(customerId)).isEqualTo(1);
		assertThat(simService.findByIccid(ICCID).getSimId()).isEqualTo(simId);
	}

	@Test
	public void rejectsASimNotBoundToTheSubscriber() {
		// The Sim for ICCID is bound to subscriberInsId -1, which has no subscriber; the Sim for
		// ICCID2 has a null subscriberInsId.
		Sim other = new Sim();
		other.setIccid(ICCID);
		other.setSubscriberInsId(-1L);
		simService.createSim(other);
		Sim unbound = new Sim();
		unbound.setIccid(ICCID2);
		Long simId = simService.createSim(unbound);

		ImportLog log = importLines(HEADER, ROW, "EC1,a," + ICCID2 + ",,");

		// Both rows fail with the same reason, whether the Sim is bound to another id or to none.
		assertThat(details(log)).extracting("failedReason").containsExactly("用户标识不一致", "用户标识不一致");
		// The unbound Sim keeps its simId, so the failed row neither replaced nor rebound it.
		assertThat(simService.findByIccid(ICCID2).getSimId()).isEqualTo(simId);
	}

	@Test
	public void logsEmptyAndUnreadableFiles() {
		// An empty file has no header and no data rows, and still produces a log with zero counts
		// and status "0".
		ImportLog log = importLines("");
		assertThat(log).extracting("totalCount", "successCount", "failedCount", "status").containsExactly(0L, 0L, 0L, "0");

		// getInputStream throws to simulate an unreadable upload. The test expects BaseException
		// carrying the IOException message, and a stored log under the file's name with status
		// "1".
		Throwable thrown = catchThrowable(() -> cardImportService.importCardInfo(new MockMultipartFile("broken.csv", "broken.csv", null, new byte[0]) {
			@Override
			public InputStream getInputStream() throws IOException {
				throw new IOException("gone");
			}
		}));
		assertThat(thrown).isInstanceOf(BaseException.class).hasMessage("读取文件数据失败：gone");
		assertThat(entityManager.createQuery("from ImportLog where name = ?1", ImportLog.class).setParameter(1, "broken.csv")
				.getSingleResult().getStatus()).isEqualTo("1");
	}

	/**
	 * Saves a customer with the original id used in CSV rows and returns the generated customerId.
	 */
	private Long customer(String originalCustId) {
		Customer customer = new Customer();
		customer.setOriginalCustId(originalCustId);
		return customerService.save(customer).getCustomerId();
	}

	/**
	 * Lines are joined with \n and encoded as UTF-8; every upload is named cards.csv.
	 */
	private ImportLog importLines(String... lines) {
		return cardImportService.importCardInfo(
				new MockMultipartFile("file", "cards.csv", "text/csv", String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The assertions take logDetailId order as row order.
	 */
	private List<ImportLogDetail> details(ImportLog log) {
		return entityManager.createQuery("from ImportLogDetail where logId = ?1 order by logDetailId", ImportLogDetail.class)
				.setParameter(1, log.getLogId()).getResultList();
	}
}

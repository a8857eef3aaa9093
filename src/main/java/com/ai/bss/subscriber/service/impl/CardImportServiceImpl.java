/*
 * Imports sim cards from an uploaded UTF-8 CSV: importCardInfo reads all lines, then saveCardInfo
 * skips the header and handles each data row in turn. A row passes checkData, then
 * generateSubsInfo finds or creates the subscriber for its iccid and generateSimInfo finds or
 * creates the sim linked to that subscriber. An import log is saved before the loop so each row's
 * detail record can carry its id, and saved again afterwards with the counts. A failing row
 * becomes a failed detail record and does not stop the others.
 */
package com.ai.bss.subscriber.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.importlog.model.ImportLog;
import com.ai.bss.business.importlog.model.ImportLogDetail;
import com.ai.bss.business.importlog.service.ImportLogDetailService;
import com.ai.bss.business.importlog.service.ImportLogService;
import com.ai.bss.customer.model.Customer;
import com.ai.bss.customer.service.CustomerService;
import com.ai.bss.subscriber.constant.SubscriberConstant;
import com.ai.bss.subscriber.model.Sim;
import com.ai.bss.subscriber.model.Subscriber;
import com.ai.bss.subscriber.service.CardImportService;
import com.ai.bss.subscriber.service.SimService;
import com.ai.bss.subscriber.service.SubscriberService;
import com.ai.bss.subscriber.util.CardUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CardImportServiceImpl implements CardImportService {
	private static final Logger log = LoggerFactory.getLogger(CardImportServiceImpl.class);

	@Autowired
	private SimService simService;
	
	@Autowired
	private SubscriberService subscriberService;
	
	@Autowired
	CustomerService customerService;

	@Autowired
	private ImportLogService importLogService;

	@Autowired
	private ImportLogDetailService importLogDetailService;

	// 卡接入导入文件栏位数量
	private int cardImportColumnLength = 5;

	@Override
	@Transactional
	public ImportLog importCardInfo(MultipartFile file) {

		List<String> listCard = getFileData(file);

		return saveCardInfo(listCard, file.getOriginalFilename());
	}

	private ImportLog saveCardInfo(List<String> dataList, String fileName) {

		// The header line is not counted, so a file of 10 lines gives totalCount 9, an empty file 0.
		Long totalCount = Math.max(dataList.size() - 1L, 0L);
		// Saved first with zero counts only to obtain the log id that every detail record below
		// refers to.
		Long logId = generateImportLog(null, fileName, totalCount, 0L, 0L, "0", "");

		long sucessCount = 0;
		long failedCount = 0;

		if (dataList != null && !dataList.isEmpty()) {
			for (int i = 1; i < dataList.size(); i++) {
				String data = dataList.get(i);

				// The -1 limit keeps trailing empty fields, so "C1,x,ICCID,," still gives 5 values
				// and passes the column check; a plain split would drop the two empty ones and
				// leave 3.
				try {
					// 将字符串通过，分割成数组
					String[] cardInfo = data.split(",", -1);

					// 校验数据格式：客户Id、iccid必传，imsi、msisdn可以不传
					checkData(cardInfo);

					// 生成用户信息
					Subscriber subscriber = generateSubsInfo(cardInfo);

					// 生成sim卡
					generateSimInfo(cardInfo, subscriber);

					// Result "0" marks a successful row and "1" in the catch a failed one; the
					// summary status uses the same codes.
					generateImportDetailLog(logId, data, "0", "", "");
					sucessCount++;

				} catch (Exception ex) {
					log.error("saveCardInfo error: ", ex);
					String errMsg = ex.getMessage();
					// Messages of 4000 characters or more are cut to their first 3998 characters
					// before being stored as the failure reason.
					if (errMsg != null && errMsg.length() >= 4000) {
						errMsg = errMsg.substring(0, 3998);
					}
					generateImportDetailLog(logId, data, "1", errMsg, "");
					failedCount++;
				}
			}
		}

		// 更新导入日志汇总记录
		generateImportLog(logId, fileName, totalCount, sucessCount, failedCount, failedCount == 0 ? "0" : "1", "");

		// Rebuilt in memory with the same id, name, counts and status; logType and remarks are not
		// set on it.
		ImportLog importLog = new ImportLog();
		importLog.setLogId(logId);
		importLog.setName(fileName);
		importLog.setTotalCount(totalCount);
		importLog.setSuccessCount(sucessCount);
		importLog.setFailedCount(failedCount);
		if (failedCount == 0) {
			importLog.setStatus("0");
		} else {
			importLog.setStatus("1");
		}

		return importLog;
	}

	/**
	 * Saves an import log of type "1"; a null logId saves a new record, while a non-null one is
	 * set on the entity so the final summary save refers to the record created at the start.
	 */
	private Long generateImportLog(Long logId, String fileName, Long totalCount, Long successCount, Long failedCount,
			String status, String remarks) {
		ImportLog importLog = new ImportLog();
		if (null != logId) {
			importLog.setLogId(logId);
		}
		importLog.setName(fileName);
		importLog.setLogType("1");
		importLog.setTotalCount(totalCount);
		importLog.setSuccessCount(successCount);
		importLog.setFailedCount(failedCount);
		importLog.setStatus(status);
		importLog.setRemarks(remarks);
		importLog = importLogService.saveImportLog(importLog);
		return importLog.getLogId();
	}

	private void generateImportDetailLog(Long logId, String importData, String importResult, String failReason,
			String remarks) {
		ImportLogDetail importLogDetail = new ImportLogDetail();
		importLogDetail.setLogId(logId);
		importLogDetail.setImportData(importData);
		importLogDetail.setImportResult(importResult);
		importLogDetail.setFailedReason(failReason);
		importLogDetail.setRemarks(remarks);
		importLogDetailService.saveImportLogDetail(importLogDetail);
	}

	/**
	 * Returns every line, header included. If reading fails it saves a separate log with zero
	 * counts and status "1" and throws BaseException, so no row is imported.
	 */
	private List<String> getFileData(MultipartFile file) {
		List<String> dataList = new ArrayList<String>();
		BufferedReader br = null;
		InputStreamReader reader = null;

		try {
			reader = new InputStreamReader(file.getInputStream(),"UTF-8");
			br = new BufferedReader(reader);
			String line = "";
			while ((line = br.readLine()) != null) {
				dataList.add(line);
			}
		} catch (Exception e) {
			log.error("getFileData exception: ", e);
			generateImportLog(null, file.getOriginalFilename(), 0L, 0L, 0L, "1", "");
			throw new BaseException("读取文件数据失败：", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					log.error("CardImportServiceImpl reader.close error" + e);
				}
			}
			if (br != null) {
				try {
					br.close();
					br = null;
				} catch (IOException e) {
					log.error("CardImportServiceImpl br.close error" + e);
				}
			}
		}

		return dataList;
	}

	/**
	 * Column 0 is the customer's original id, 2 the iccid, 3 the imsi, 4 the msisdn; column 1 is
	 * not read anywhere in this import. Only columns 0 and 2 are required; a filled imsi or msisdn
	 * must be classified as its own type by CardUtils.judgeCardType.
	 */
	private void checkData(String[] cardInfo) {

		// Exactly cardImportColumnLength values are needed, so both a missing and an extra comma
		// fail the row.
		if (cardInfo.length != cardImportColumnLength) {
			throw new BaseException("csv文件格式不对，文件内容必须为5列");
		}

		if (StringUtils.isEmpty(cardInfo[0])) {
			throw new BaseException("EC客户Id必传");
		}
		if (StringUtils.isEmpty(cardInfo[2])) {
			throw new BaseException("iccid必传");
		}
		if (!SubscriberConstant.CARD_NO_TYPE_ICCID.equals(CardUtils.judgeCardType(cardInfo[2]))) {
			throw new BaseException("iccid长度必须为20位");
		}

		if (StringUtils.isNotEmpty(cardInfo[3])
				&& !SubscriberConstant.CARD_NO_TYPE_IMSI.equals(CardUtils.judgeCardType(cardInfo[3]))) {
			throw new BaseException("imsi长度必须为15位");
		}
		if (StringUtils.isNotEmpty(cardInfo[4])
				&& !SubscriberConstant.CARD_NO_TYPE_MSISDN.equals(CardUtils.judgeCardType(cardInfo[4]))) {
			throw new BaseException("msisdn长度必须为11位或者13位");
		}
	}

	/**
	 * Finds a subscriber by the row's iccid and resolves column 0 to an internal customer id; an
	 * unknown customer fails the row whether or not a subscriber was found.
	 */
	private Subscriber generateSubsInfo(String[] cardInfo) {
		
		Subscriber subscriber = subscriberService.findSubscriberByLastIccid(cardInfo[2]);
		Long customerId = getCustIdByOriginalCustId(cardInfo[0]);
		if (null == customerId) {
			throw new BaseException("EC客户Id不存在");
		}
		
		// New card: a given imsi or msisdn must not belong to any subscriber yet; empty columns
		// are stored as empty strings.
		if (null == subscriber) {
			// 判断imsi、msisdn是否已经存在
			if (StringUtils.isNotEmpty(cardInfo[3])) {
				Subscriber subs =subscriberService.findSubscriberByImsi(cardInfo[3]);
				if (null != subs) {
					throw new BaseException("imsi已存在");
				}
			}

			if (StringUtils.isNotEmpty(cardInfo[4])) {
				Subscriber subs =subscriberService.findSubscriberByAccessNumber(cardInfo[4]);
				if (null != subs) {
					throw new BaseException("msisdn已存在");
				}
			}

			subscriber = new Subscriber();
			
			subscriber.setCustomerId(customerId);
			subscriber.setLastICCID(cardInfo[2]);
			subscriber.setImsi(cardInfo[3]);
			subscriber.setAccessNumber(cardInfo[4]);
		}else {
			// Known card: customer and iccid must match the stored subscriber, and imsi and msisdn
			// too when filled. A row whose iccid belongs to customer A's subscriber but whose
			// column 0 resolves to customer B fails here.
			if(!customerId.equals(subscriber.getCustomerId())) {
				throw new BaseException("EC客户Id与用户的EC客户Id不一致");
			}
			
			String iccid = cardInfo[2];
			if(!iccid.equals(subscriber.getLastICCID())) {
				throw new BaseException("iccid与用户的iccid不一致");
			}
			
			if(StringUtils.isNotEmpty(cardInfo[3])) {
				String imsi = cardInfo[3];
				if(!imsi.equals(subscriber.getImsi())) {
					throw new BaseException("imsi与用户的imsi不一致");
				}
			}
			
			if(StringUtils.isNotEmpty(cardInfo[4])) {
				String msisdn = cardInfo[4];
				if(!msisdn.equals(subscriber.getAccessNumber())) {
					throw new BaseException("msisdn与用户的msisdn不一致");
				}
			}
			
			
		}
		
		// Both paths set these statuses to "00" and save, so re-importing an existing card resets
		// them.
		subscriber.setSubscriberStatus("00");
		subscriber.setLifeCycleStatus("00");
		subscriberService.saveSubscriber(subscriber);
		// generateSimInfo reads getSubscriberId from this same object, so the id has to be present
		// on it after saveSubscriber.
		return subscriber;
	}

	/**
	 * A new sim is linked to the subscriber; an existing sim must already carry that subscriber's
	 * id. Either way the states are set to "00" and "0" and the sim goes to createSim.
	 */
	private void generateSimInfo(String[] cardInfo, Subscriber subscriber) {
		
		Sim sim = simService.findByIccid(cardInfo[2]);

		log.info("sim："+sim);
		log.info("subscriber: " + subscriber);
		if (sim == null) {
			sim = new Sim();
			sim.setIccid(cardInfo[2]);
			sim.setSubscriberInsId(subscriber.getSubscriberId());
		} else {
			Long subsId = sim.getSubscriberInsId();
			if (!subscriber.getSubscriberId().equals(subsId)) {
				throw new BaseException("用户标识不一致");
			}
		}
		sim.setMgmtState("00");
		sim.setResState("0");
		log.info("sim: " + sim);
		simService.createSim(sim);

	}


	/**
	 * Maps the file's original customer id to the internal customer id, or null when no customer
	 * matches.
	 */
	private Long getCustIdByOriginalCustId(String originalCustId) {

		Customer customer = customerService.queryCustomerByOriginalCustId(originalCustId);

		if (null != customer) {
			return customer.getCustomerId();
		}

		return null;
	}

}

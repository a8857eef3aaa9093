package com.ai.bss.subscriber.util;

import com.ai.bss.subscriber.constant.SubscriberConstant;

public class CardUtils {

	/**
	 * The type of a card number by its length: 20 is an iccid, 15 an imsi, 11 or 13 an msisdn,
	 * anything else null.
	 */
	public static String judgeCardType(String cardNo) {
		switch (cardNo.length()) {
		case 20:
			return SubscriberConstant.CARD_NO_TYPE_ICCID;
		case 15:
			return SubscriberConstant.CARD_NO_TYPE_IMSI;
		case 11:
		case 13:
			return SubscriberConstant.CARD_NO_TYPE_MSISDN;
		default:
			return null;
		}
	}
}

package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (billing is not rebuilt). Every payment answers unpaid
 * (resultStatus 6001) unless a test's own call has set {@link #setPaidForTest(boolean)}.
 */
public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/**
	 * Fixed answer here; the real SDK runs Alipay's payment flow.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (billing is not rebuilt). No WeChat app is here, so a payment
 * request stays unanswered (unpaid) unless a test's own call has set
 * {@link #setPaidForTest(boolean)}; then the request is answered with the result broadcast
 * "we.chat.pay.callback" carrying errCode "0", as the app's result screen would send.
 */
public class WXAPIFactory {
	private static boolean paid;

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq request) {
				// Always true here; the real call returns false without WeChat.
				if (paid) {
					context.sendBroadcast(new Intent("we.chat.pay.callback").putExtra("errCode", "0"));
				}
				return true;
			}
		};
	}
}

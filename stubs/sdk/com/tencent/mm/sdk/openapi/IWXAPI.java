package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API handle.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq request);
}

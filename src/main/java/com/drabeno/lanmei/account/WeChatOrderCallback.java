/*
 * Turns the server's WeChat prepay JSON into a PayReq, sends it through Recharge's WeChat API and
 * posts message 2 so PayResultHandler closes the loading dialog; the payment outcome comes later
 * through WeChatPayReceiver. On failure it shows the message and closes the dialog directly.
 */
package com.drabeno.lanmei.account;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

import com.drabeno.callback.BookCallback;

class WeChatOrderCallback implements BookCallback {
    final PayClickListener clickListener;

    WeChatOrderCallback(PayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        clickListener.activity.Toast(msg);
        clickListener.activity.loadingDialog.dismiss();
    }

    @Override
    public void OnGetJsonDone(Object result) {
        JSONObject data = (JSONObject)result;
        PayReq request = new PayReq();
        // Each field falls back to empty text when its key is absent, and an exception stops the
        // filling where it occurred; in both cases the request is still sent with whatever was
        // set.
        try {
            request.appId = data.has("appid") ? data.getString("appid") : ""; // 公众账号ID
            request.partnerId = data.has("partnerid") ? data.getString("partnerid") : "";// 商户号
            request.prepayId = data.has("prepayid") ? data.getString("prepayid") : "";// 预支付交易会话ID

            request.packageValue = data.has("package") ? data.getString("package") : "";// 扩展字段
            request.nonceStr = data.has("noncestr") ? data.getString("noncestr") : "";// 随机字符串
            request.timeStamp = data.has("timestamp") ? data.getString("timestamp") : "";// 时间戳
            request.sign = data.has("sign") ? data.getString("sign") : "";// 签名
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands the request to the WeChat app; returning from this call does not mean the payment
        // is done.
        clickListener.activity.wxApi.sendReq(request);
        clickListener.activity.handler.obtainMessage(2).sendToTarget();
    }
}

/*
 * Handles payment progress messages for Recharge on the main thread. Message 1 carries the raw
 * Alipay result from AlipayPayRunnable, message 2 comes from WeChatOrderCallback after the WeChat
 * request is sent, and message 3 shows a failed-fetch notice; each of these closes the loading
 * dialog.
 */
package com.drabeno.lanmei.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayResultHandler extends Handler {
    final Recharge activity;

    PayResultHandler(Recharge recharge) {
        activity = recharge;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                activity.loadingDialog.dismiss();
                String rawResult = (String) msg.obj;
                // The raw string is wrapped in PayResult, whose status alone decides the outcome
                // below.
                PayResult payResult = new PayResult(rawResult);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功",
                            Toast.LENGTH_SHORT).show();
                    // Only a confirmed success closes the screen; pending and failed results leave
                    // Recharge open.
                    activity.finish();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            }
            case 2:
                // The WeChat outcome arrives later through WeChatPayReceiver, so only the loading
                // dialog is closed here.
                activity.loadingDialog.dismiss();
                break;
            case 3:
                Toast.makeText(activity, "获取数据失败，请重试！",
                        Toast.LENGTH_SHORT).show();
                activity.loadingDialog.dismiss();
                break;
            default:
                break;
        }
    }
}

/*
 * Checks the amount typed on Recharge and starts an order for the chosen payment type, showing the
 * loading dialog that the order callbacks or PayResultHandler later dismiss.
 */
package com.drabeno.lanmei.account;

import android.view.View;

import com.drabeno.service.api.UserApi;

class PayClickListener implements View.OnClickListener {
    final Recharge activity;

    PayClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String input = activity.amountInput.getText().toString();
        try {
            // Empty text, non-numeric text or a number too large for int all become 0, e.g. "abc"
            // or "99999999999", so the check below rejects them.
            activity.amount = input.length() > 0 ? Integer.parseInt(input) : 0;
        } catch (NumberFormatException e) {
            activity.amount = 0;
        }
        if(activity.amount<=0){
            activity.Toast("请输入充值金额！");
            return;
        }
        // payType comes from Recharge.selectPayType; with a value other than 0 or 1 no order is
        // sent.
        if(activity.payType==0){
            //支付宝支付
            activity.loadingDialog.show();
            UserApi.getInstance().payAlipay(activity.user.uid,activity.amount,new AlipayOrderCallback(this));
        }
        if(activity.payType==1){
            //微信支付
            activity.loadingDialog.show();
            UserApi.getInstance().payWechat(activity.user.uid, activity.amount, new WeChatOrderCallback(this));
        }
    }
}

/*
 * Receives the server settings after the account screen's refresh button is tapped, stores the
 * per-month VIP price in Account.vipScore, and only then opens VipRechargeDialog, which reads that
 * price when built. A missing key gives 0, which the dialog treats as nothing affordable.
 */
package com.drabeno.lanmei.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabeno.callback.BookCallback;

class VipScoreCallback implements BookCallback {
    final AccountClickListener clickListener;

    VipScoreCallback(AccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        clickListener.account.showToast(msg);
    }

    @Override
    public void OnGetJsonDone(Object result) {
        JSONObject jo = (JSONObject)result;
        try {
            clickListener.account.vipScore = jo.has("vipscore")?jo.getInt("vipscore"):0;
            new VipRechargeDialog(clickListener.account);
        } catch (JSONException e) {
            // On a JSON error no dialog is opened.
            e.printStackTrace();
        }
    }
}

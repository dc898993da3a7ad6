/*
 * Fills the Recharge hint with the server's score per yuan and the recharge description from the
 * settings JSON, using 0 and empty text for missing keys; on failure it shows the error message.
 */
package com.drabeno.lanmei.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.drabeno.callback.BookCallback;

class RechargeInfoCallback implements BookCallback {
    final Recharge activity;

    RechargeInfoCallback(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        activity.Toast(msg);
    }

    @Override
    public void OnGetJsonDone(Object result) {
        JSONObject jo = (JSONObject)result;
        try {
            // A missing key gives 0, e.g. a score of 10 puts 10 into the hint as the amount per
            // yuan.
            int score = jo.has("score")?jo.getInt("score"):0;
            String des = jo.has("rechargedes")?jo.getString("rechargedes"):"";
            activity.hintText.setText("提示:1元等于"+score+"墨玉（请输入1元的整数倍）");
            activity.rechargeDescText.setText(des);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

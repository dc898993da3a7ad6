/*
 * Builds and at once shows the VIP purchase dialog for Account, with a months field, the per-month
 * price and how many months the current score covers. It must be created after Account.vipScore is
 * set, which VipScoreCallback does just before. Confirm and cancel go to
 * VipRechargeDialogListener, which reads the fields here.
 */
package com.drabeno.lanmei.account;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabeno.lanmei.R;

class VipRechargeDialog{
    public  Dialog dialog;
    final Account account;
    EditText amountInput;
    private TextView hintText;
    private TextView maxMonthsText;
    public VipRechargeDialog(final Account account) {
        this.account = account;
        dialog = new Dialog(Account.context, R.style.customDialog);
        dialog.setContentView(R.layout.vip_recharge_menu);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        amountInput = (EditText) dialog.findViewById(R.id.month_input);
        hintText = (TextView)dialog.findViewById(R.id.vip_price_hint);
        maxMonthsText = (TextView)dialog.findViewById(R.id.maxMonths);
        confirmButton = (Button) dialog.findViewById(R.id.confirm);
        cancelButton = (Button) dialog.findViewById(R.id.cancel);
        clickListener = new VipRechargeDialogListener(this);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        hintText.setText("每月vip需要"+account.vipScore+"墨玉");
        // Whole months by integer division, e.g. score 250 at 100 per month gives 2; a price of 0
        // or less gives 0 instead of dividing by zero.
        int can = account.vipScore > 0 ? account.user.score/account.vipScore : 0;
        // A low balance and a missing price both land here and show the same top-up message.
        if(can==0){
            maxMonthsText.setText("墨玉余额不足请先充值!");
        }else{
            maxMonthsText.setText("最多可充值"+can+"个月");
        }
    }
    Button confirmButton;
    Button cancelButton;
    private VipRechargeDialogListener clickListener;
}

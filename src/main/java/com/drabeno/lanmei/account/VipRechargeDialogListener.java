/*
 * Handles the VIP dialog's buttons: cancel closes it, while confirm checks that a month count was
 * typed and that the score covers at least one month, then asks UserApi to buy that many months,
 * with VipRechargeCallback handling the reply.
 */
package com.drabeno.lanmei.account;

import android.view.View;

import com.drabeno.lanmei.R;
import com.drabeno.service.api.UserApi;

class VipRechargeDialogListener implements View.OnClickListener {
    final VipRechargeDialog dialogHolder;

    VipRechargeDialogListener(VipRechargeDialog dialog) {
        dialogHolder = dialog;
    }

    @Override
    public void onClick(View v) {
        if(v.equals(dialogHolder.cancelButton)){
            dialogHolder.dialog.dismiss();
        }else if(v.equals(dialogHolder.confirmButton)){
            String input = dialogHolder.amountInput.getText().toString();
            if(input.length()>0){
                // Same rule as in VipRechargeDialog, recomputed at click time from the current
                // score and price; any result above 0 lets the request go ahead.
                int can = dialogHolder.account.vipScore > 0 ? dialogHolder.account.user.score/dialogHolder.account.vipScore : 0;
                if(can==0){
                    dialogHolder.account.showToast("墨玉余额不足，请先充值！");
                }else{
                    int buyTime = Integer.parseInt(input);
                    UserApi.getInstance().buyVip(buyTime, new VipRechargeCallback(this));
                }
            }else{
                // An empty field sends nothing and keeps the dialog open.
                dialogHolder.account.showToast(Account.context.getResources().getString(R.string.month_empty));
            }
        }
    }
}

/*
 * Handles every click on the account screen by comparing the clicked view with the button fields
 * Account holds, then starts a login, flips password visibility, logs out, fetches the VIP price
 * or opens Recharge. Login results come back through UserLoginCallback; the VIP price comes back
 * through VipScoreCallback, which then opens the VIP dialog.
 */
package com.drabeno.lanmei.account;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.lanmei.R;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.UserApi;

class AccountClickListener implements android.view.View.OnClickListener {
    final Account account;

    AccountClickListener(Account account) {
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        // Views compare by identity here, so only the exact objects stored by the latest
        // updateView match.
        if(view.equals(account.loginButton)){
            String username = account.usernameInput.getText().toString();
            String password = account.passwordInput.getText().toString();
            // Username is checked first, so with both fields empty only the username message
            // shows.
            if(username.length()>0){
                if(password.length()>0){
                    // UserLoginCallback closes this loading dialog on both success and failure.
                    DrabenoAlertDialog.loadDialog(Account.context);
                    UserApi.getInstance().login(username,password,new UserLoginCallback(account));
                }else{
                    account.showToast(Account.context.getResources().getString(R.string.user_password_empty));
                }
            }else{
                account.showToast(Account.context.getResources().getString(R.string.username_email_mobile_empty));
            }
        }else if(view.equals(account.registerButton)){
            TelephonyManager tm = (TelephonyManager)Account.context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty line number shows a message and sends no request.
            String mobile = tm.getLine1Number();
            if (mobile == null || mobile.equals("")) {
                account.showToast(Account.context.getResources().getString(R.string.cannot_read_mobile));
            } else {
                DrabenoAlertDialog.loadDialog(Account.context);
                // The device line number goes in as both username and password, through the same
                // login call and callback as the login button.
                UserApi.getInstance().login(mobile, mobile, new UserLoginCallback(account));
            }
        }else if(view.equals(account.passwordToggleLayout)){
            // The checkbox tracks whether the password is shown; a click on the surrounding layout
            // flips the checkbox and the input type together.
            boolean isChecked = account.rememberPasswordBox.isChecked();
            if (isChecked) {
                // 现在为显示密码，点击后隐藏密码
                account.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                account.rememberPasswordBox.setChecked(false);
            } else {
                // 现在为隐藏密码, 点击后显示密码
                account.rememberPasswordBox.setChecked(true);
                account.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }else if(view.equals(account.logoutButton)){
            // The service session is cleared before the local user, and updateView then switches
            // to the logged-out panel.
            DrabenoService.getInstance().logout();
            account.user = null;
            account.updateView();
        }else if(view.equals(account.refreshButton)){
            // The price must arrive before the dialog exists, because VipRechargeDialog reads
            // vipScore when it is built; VipScoreCallback does both in that order.
            UserApi.getInstance().getServerSetting(new VipScoreCallback(this));

        }else if(view.equals(account.rechargeButton)){
            // The score shown here is refreshed by loadUser when the fragment resumes after
            // Recharge closes.
            Intent i = new Intent(Account.context,Recharge.class);
            account.startActivity(i);
        }
    }
}

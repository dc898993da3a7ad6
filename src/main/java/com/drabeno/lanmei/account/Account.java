/*
 * Shows the account screen as a single shared fragment that switches between a logged-in panel
 * (name, score, VIP state, with logout, recharge and refresh buttons) and a logged-out login form.
 * onCreateView inflates the layout and finds both panels, then onResume calls loadUser, which
 * reads the stored login user, asks UserApi for fresh info through AccountLoadCallback and redraws
 * at once with what it has. The callbacks and AccountClickListener write back into the
 * package-visible fields such as user and vipScore and call updateView again. updateView must
 * therefore run only after onCreateView has set rootView and both panels.
 */
package com.drabeno.lanmei.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.BaseFragment;
import com.drabeno.lanmei.R;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.UserApi;
import com.drabeno.util.DateUtil;

import java.util.Date;

public class Account extends BaseFragment{
    /**
     * getInstance creates this on its first call and returns the same object on every later call.
     */
    private static Account instance;
    Account self = this;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Null means logged out; loadUser, onCreateView and the login and info callbacks set it, and
     * logout clears it.
     */
    UserEntity user = null;

    public static Account getInstance(){
        if(instance!=null){
            return instance;
        }else{
            instance = new Account();
            return instance;
        }
    }
    EditText usernameInput;
    EditText passwordInput;
    CheckBox rememberPasswordBox;
    private View loggedInView;
    private View loggedOutView;

    Button loginButton;
    Button registerButton;
    /**
     * A new listener is built on every updateView and attached to the shown panel's buttons; it
     * finds the clicked button by comparing against the fields here, so they must hold the current
     * views.
     */
    AccountClickListener clickListener = null;
    LinearLayout passwordToggleLayout = null;

    TextView usernameView;
    TextView scoreView;
    TextView vipTypeView;
    TextView vipExpireView;
    LinearLayout vipLayout;
    Button logoutButton;
    Button rechargeButton;
    Button refreshButton;

    /**
     * Per-month VIP price in score units, set by VipScoreCallback before VipRechargeDialog is
     * built; it stays 0 until then.
     */
    int vipScore;
    final void loadUser(){
        // The stored user drives the first draw; AccountLoadCallback replaces it with the server's
        // copy when the request returns.
        user = DrabenoService.getInstance().getLoginUser(context);
        if(user!=null){
            UserApi.getInstance().getUserInfo(new AccountLoadCallback(this));
        }
        // Redraws without waiting for the request, so the right panel shows even if the request
        // fails.
        self.updateView();
    }
    public void updateView(){
        if(user!=null){
            loggedInView.setVisibility(View.VISIBLE);
            loggedOutView.setVisibility(View.GONE);
            // Views are looked up again on every call, so the fields follow rootView if
            // onCreateView has inflated a new one.
            usernameView = (TextView)rootView.findViewById(R.id.username_label);
            scoreView = (TextView)rootView.findViewById(R.id.score_label);
            vipExpireView = (TextView)rootView.findViewById(R.id.vip_expire_label);
            vipTypeView = (TextView)rootView.findViewById(R.id.vip_label);
            vipLayout = (LinearLayout)rootView.findViewById(R.id.vip_layout);
            // Only isvip equal to 1 counts as VIP; any other value gets the plain member text and
            // a hidden VIP row.
            if(user.isvip==1){
                vipTypeView.setText("包月会员");
                // overtime is taken as seconds and scaled to milliseconds for Date, e.g.
                // 1500000000 becomes 1500000000000; turning it into text first lets Long.parseLong
                // read it, which throws if the text is not a whole number.
                long t = Long.parseLong(user.overtime+"")*1000;
                vipExpireView.setText(DateUtil.formatDate(new Date(t),2,3));
                vipLayout.setVisibility(View.VISIBLE);
            }else{
                vipTypeView.setText("普通会员");
                vipExpireView.setText("无");
                vipLayout.setVisibility(View.GONE);
            }
            logoutButton = (Button)rootView.findViewById(R.id.logoutBtn);
            rechargeButton = (Button)rootView.findViewById(R.id.recharge_btn);
            refreshButton = (Button)rootView.findViewById(R.id.refresh_btn);
            clickListener = new AccountClickListener(this);
            logoutButton.setOnClickListener(clickListener);
            rechargeButton.setOnClickListener(clickListener);

            usernameView.setText(user.username);
            scoreView.setText(user.score+"个");
            refreshButton.setOnClickListener(clickListener);
        }else {
            loggedInView.setVisibility(View.GONE);
            loggedOutView.setVisibility(View.VISIBLE);
            usernameInput = (EditText) rootView.findViewById(R.id.username_input);
            passwordInput = (EditText) rootView.findViewById(R.id.password_input);
            rememberPasswordBox = (CheckBox) rootView.findViewById(R.id.rememberPasswordBox);
            passwordToggleLayout = (LinearLayout) rootView.findViewById(R.id.password_toggle_layout);
            loginButton = (Button) rootView.findViewById(R.id.loginBtn);
            registerButton = (Button) rootView.findViewById(R.id.registerBtn);
            clickListener = new AccountClickListener(this);

            loginButton.setOnClickListener(clickListener);
            registerButton.setOnClickListener(clickListener);
            passwordToggleLayout.setOnClickListener(clickListener);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        // With a null parent the layout root's own layout parameters are not applied from
        // container.
        rootView = inflater.inflate(R.layout.account_layout, null);
        // Read here as well so user is already set before the first onResume; loadUser repeats
        // this read.
        user = DrabenoService.getInstance().getLoginUser(context);
        loggedInView = rootView.findViewById(R.id.loggedInView);
        loggedOutView = rootView.findViewById(R.id.loggedOutView);

        TextView tv = (TextView) rootView.findViewById(R.id.header_text);
        tv.setText("账户");

        RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.header_image_layout_right);
        rl.setVisibility(View.GONE);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from Recharge shows the new score and VIP state.
        loadUser();
    }

}

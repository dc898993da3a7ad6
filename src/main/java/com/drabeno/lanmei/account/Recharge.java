/*
 * Lets the user type an amount, pick Alipay or WeChat and pay. onCreate registers the app with the
 * WeChat API and a receiver for the WeChat pay broadcast and reads the stored login user;
 * initViews then wires listeners, creates the loading dialog, selects Alipay and requests the rate
 * text. PayClickListener reads amount, payType and user from here. The order callbacks,
 * AlipayPayRunnable, PayResultHandler and WeChatPayReceiver reach back through the package-visible
 * handler, loadingDialog and wxApi. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.drabeno.lanmei.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.config.AppConfig;
import com.drabeno.entity.UserEntity;
import com.drabeno.lanmei.R;
import com.drabeno.service.DrabenoService;
import com.drabeno.service.api.UserApi;
import com.drabeno.util.DialogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Recharge extends DrabenoActivity {

    private RelativeLayout closeLayout;
    Recharge activity = this;
    /**
     * Read once in onCreate; PayClickListener sends its uid with every order.
     */
    UserEntity user = null;
    int payType = 0;    // 支付类型，0为支付宝，1为微信
    /**
     * Overwritten by PayClickListener from amountInput before each order.
     */
    int amount = 0; //充值金额
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private Button payButton;
    EditText amountInput;
    TextView hintText;
    TextView rechargeDescText;

    /**
     * Created with a null app id; registerApp in onCreate supplies the id before any request is
     * sent.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Created in initViews; shown by PayClickListener and dismissed by the order callbacks or
     * PayResultHandler.
     */
    Dialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi.registerApp(AppConfig.WX_APP_ID);

        IntentFilter filter = new IntentFilter();
        filter.addAction("we.chat.pay.callback");
        // The receiver lives only as long as this activity, since onDestroy unregisters it.
        registerReceiver(payReceiver, filter);

        activity.user = DrabenoService.getInstance().getLoginUser(activity);
        activity.setContentView(R.layout.mobile_alipay);
        TextView tv = (TextView)findViewById(R.id.header_text);
        tv.setText("充值");
        closeLayout = (RelativeLayout)findViewById(R.id.header_image_layout_right);
        closeLayout.setOnClickListener(new CloseClickListener(this));
        initViews();
    }

    private void loadRechargeInfo(){
        UserApi.getInstance().getServerSetting(new RechargeInfoCallback(this));
    }
    public void initViews(){
        hintText = (TextView)findViewById(R.id.recharge_hint);
        rechargeDescText = (TextView)findViewById(R.id.recharge_des);
        alipayRadio = (RadioButton)findViewById(R.id.alipay_radio);
        wechatRadio = (RadioButton)findViewById(R.id.wechat_radio);
        amountInput = (EditText)findViewById(R.id.amount_input);
        alipayRadio.setOnClickListener(new AlipayRadioClickListener(this));
        wechatRadio.setOnClickListener(new WeChatRadioClickListener(this));

        alipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
        alipayLayout.setOnClickListener(new AlipayLayoutClickListener(this));
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_layout);
        wechatLayout.setOnClickListener(new WeChatLayoutClickListener(this));
        payButton = (Button)findViewById(R.id.pay_button);
        payButton.setOnClickListener(new PayClickListener(this));
        loadingDialog = DialogUtil.createLoadingDialog(this);
        // Alipay is the default, so payType matches the checked radio from the start.
        selectPayType(0);
        // Runs last, after hintText and rechargeDescText are found, because RechargeInfoCallback
        // writes into them.
        loadRechargeInfo();
    }
    /**
     * Unchecks both radios first, so exactly one ends up checked for 0 or 1; any other value
     * leaves both unchecked but is still stored in payType.
     */
    public void selectPayType(int t){
        alipayRadio.setChecked(false);
        wechatRadio.setChecked(false);
        if(t==0){
            alipayRadio.setChecked(true);
        }else if(t==1){
            wechatRadio.setChecked(true);
        }
        payType = t;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    /**
     * Built in a field initializer on the main thread, so messages posted from AlipayPayRunnable's
     * worker thread run on the UI thread.
     */
    Handler handler = new PayResultHandler(this);
    /**
     * Field initializers finish before onCreate, so the receiver already exists when
     * registerReceiver is called.
     */
    private BroadcastReceiver payReceiver = new WeChatPayReceiver(this);
}

/*
 * Main tabbed screen that keeps four fragments (BookShelf, BookStown, Account, Setting) in one
 * container, switched by four radio buttons. onCreate registers the activity with the shared
 * service, may show a test-version notice, wires the buttons to onClick and adds BookStown first.
 * onClick then hides every added fragment and shows or lazily adds the chosen one, tracked in the
 * fragments array. The back key opens an exit confirmation, and pause and resume are reported to
 * the analytics agent.
 */
package com.drabeno.lanmei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.drabeno.config.ConfigUtil;
import com.drabeno.lanmei.account.Account;
import com.drabeno.lanmei.bookshelf.BookShelf;
import com.drabeno.lanmei.bookstown.BookStown;
import com.drabeno.lanmei.setting.Setting;
import com.drabeno.service.DrabenoService;
import com.drabeno.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

public class ZhuyeActivity extends FragmentActivity
implements View.OnClickListener{
	/**
	 * Slots 0 to 3 hold BookShelf, BookStown, Account and Setting once each has been added to the
	 * container; null means not yet added, which onClick uses to choose add over show.
	 */
	private Fragment[] fragments;
	private BookShelf bookShelfFragment;
	private BookStown bookStownFragment;
	private Account accountFragment;
	private Setting settingFragment;
	private FragmentManager fragmentManager;
	private RadioButton bookShelfTab;
	private RadioButton bookStownTab;
	private RadioButton accountTab;
	private RadioButton settingTab;
    /**
     * Preferences file named by guideKey, opened at the end of onCreate and read by the book-shelf
     * branch of onClick.
     */
    public SharedPreferences preferences;
    /**
     * Assigned only when the guide overlay is shown from the book-shelf tab; GuideDismissListener
     * hides it through this field.
     */
    ImageButton guideButton;
    public final String guideKey = "yindao";
    private static Boolean firstLaunch = false;
    private String label = "";

    @Override
	public void onClick(View v) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every added fragment first leaves only the one chosen below visible, e.g. going
		// from BookStown to Account hides BookStown, adds Account on its first visit, and shows
		// it.
		for (int idx = 0; idx < fragments.length; idx++) {
			if (fragments[idx]!= null) {
				transaction.hide(fragments[idx]);				
			}
		}
		switch (v.getId()) {
			case R.id.main_tab_bookself_radio:
				if (fragments[0]!=null) {
					transaction.show(fragments[0]);
				} else {
					transaction.add(R.id.mainlayout, bookShelfFragment).show(bookShelfFragment);
					fragments[0] = bookShelfFragment;
				}
				transaction.commit();
				// show the guide overlay until it has been dismissed once
				if (this.preferences.getBoolean(guideKey, true) == true) {
					// guideKey is the key GuideDismissListener clears. The default of true shows
					// the overlay on first run.
					guideButton = (ImageButton) findViewById(R.id.darkerBg);	
					guideButton.setOnClickListener(new GuideDismissListener(this));
					guideButton.setVisibility(View.VISIBLE);	
				}
				break;
			case R.id.main_tab_bookstown_radio:
				if (fragments[1]!=null) {
					transaction.show(fragments[1]);
				} else {
					transaction.add(R.id.mainlayout, bookStownFragment).show(bookStownFragment);
					fragments[1] = bookStownFragment;
				}
				transaction.commit();
				break;
			case R.id.main_tab_account_radio:
				if (fragments[2]!= null) {
					transaction.show(fragments[2]);
				} else {
					transaction.add(R.id.mainlayout, accountFragment).show(accountFragment);
					fragments[2] = accountFragment;
				}
				transaction.commit();
				break;
			case R.id.main_tab_setting_radio:
				if (fragments[3]!= null) {
					transaction.show(fragments[3]);
				} else {
					transaction.add(R.id.mainlayout, settingFragment).show(settingFragment);
					fragments[3] = settingFragment;
				}
				transaction.commit();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrabenoService.getInstance().addActivity(this);
		setContentView(R.layout.frame);
		
		if (ConfigUtil.isTestVersion()) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setCancelListener(new TestVersionCancelListener(this,dialog))
			.setConfirmListener(new TestVersionConfirmListener(this,dialog))
			.showMessage("您现在使用的是测试版本，正式上线后此提示自动取消！");
		}
		
		this.bookShelfTab = (RadioButton) findViewById(R.id.main_tab_bookself_radio);
		this.bookStownTab = (RadioButton) findViewById(R.id.main_tab_bookstown_radio);
		this.accountTab = (RadioButton) findViewById(R.id.main_tab_account_radio);
		this.settingTab = (RadioButton) findViewById(R.id.main_tab_setting_radio);
		
		this.bookShelfTab.setOnClickListener(this);
		this.bookStownTab.setOnClickListener(this);
		this.accountTab.setOnClickListener(this);
		this.settingTab.setOnClickListener(this);
		
		fragmentManager = getSupportFragmentManager();
		this.fragments = new Fragment[4];
		// Each fragment comes from its class's getInstance; slot 1 is filled now because BookStown
		// is added and shown as the starting tab, while the others stay null until their tab is
		// first clicked.
		this.bookStownFragment = BookStown.getInstance();
		this.settingFragment = Setting.getInstance();
		this.bookShelfFragment = BookShelf.getInstance();
		this.accountFragment = Account.getInstance();
		fragments[0] = null;
		fragments[1] = bookStownFragment;
		fragments[2] = null;
		fragments[3] = null;
		this.fragmentManager.beginTransaction()
			.add(R.id.mainlayout, this.bookStownFragment)
			.show(this.bookStownFragment).commit();
		// Set last in onCreate; onClick reads it, and tab clicks are delivered only after onCreate
		// returns.
		this.preferences = this.getSharedPreferences(guideKey, Context.MODE_APPEND);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit confirmation instead of leaving directly; ExitConfirmListener ends
		// the process and ExitCancelListener only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setCancelListener(new ExitCancelListener(this,dialog))
			.setConfirmListener(new ExitConfirmListener(this,dialog))
			.showMessage("确定离开客户端？休息一会在回来！");
		}
		// Returns false for every key, the back key included, without calling the superclass
		// handler.
		return false;
	}	
	@Override
	public void onPause() {
		super.onPause();
		// Each pause is reported to the analytics agent, matching the report made in onResume.
		MobclickAgent.onPause(this);
	}
	//初始化友盟统计代码
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	

	
}

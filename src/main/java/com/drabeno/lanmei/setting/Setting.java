/*
 * A settings fragment that inflates the setting layout and sets its header title; getInstance
 * creates one instance on the first call and returns that same object afterwards.
 */
package com.drabeno.lanmei.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabeno.lanmei.BaseFragment;
import com.drabeno.lanmei.R;

/**
 * @功能 设置页
 */
public class Setting extends BaseFragment {
	private static Setting instance;

	public static Setting getInstance() {
		if (instance == null) {
			instance = new Setting();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the layout's root element are not applied
		// to rootView.
		View rootView = inflater.inflate(R.layout.setting, null);
		((TextView) rootView.findViewById(R.id.header_text)).setText("设置");
		return rootView;
	}
}

/*
 * Fragment base that records the attached activity in static fields shared by every fragment, so
 * the most recently attached fragment's activity wins. showToast and showMessage both show a short
 * toast through that activity.
 */
package com.drabeno.lanmei;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * @功能 各标签页的基类：保存所在的界面，提供提示
 */
public class BaseFragment extends Fragment {

	public static Activity activity;
	public static Context context;

	@Override
	public void onAttach(Activity attached) {
		super.onAttach(attached);
		activity = attached;
		context = attached;
	}

	public void showToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String msg) {
		showToast(msg);
	}
}

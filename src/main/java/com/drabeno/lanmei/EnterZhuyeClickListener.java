/*
 * Click handler that starts the main tabbed activity by explicit class, then finishes the
 * start-screens activity so it leaves the back stack.
 */
package com.drabeno.lanmei;

import android.content.Intent;
import android.view.View;

class EnterZhuyeClickListener implements View.OnClickListener {
	final StartScreensActivity activity;
	
	EnterZhuyeClickListener(StartScreensActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.setClass(activity, ZhuyeActivity.class);
        activity.startActivity(intent);
        activity.finish();
	}
}

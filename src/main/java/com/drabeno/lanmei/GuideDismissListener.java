/*
 * Hides the first-run guide overlay and stores false under the guide key, so the book-shelf tab
 * stops showing it.
 */
package com.drabeno.lanmei;

import android.view.View;

class GuideDismissListener implements View.OnClickListener {
	final ZhuyeActivity activity;
	
	GuideDismissListener(ZhuyeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.guideButton.setVisibility(View.GONE);
        activity.preferences.edit().putBoolean(activity.guideKey, false).commit();
	}
}

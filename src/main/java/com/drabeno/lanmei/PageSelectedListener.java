package com.drabeno.lanmei;

import com.drabeno.widget.OnViewChangeListener;

class PageSelectedListener implements OnViewChangeListener {
	final StartScreensActivity activity;
	
	PageSelectedListener(StartScreensActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onViewChange(int view) {
		System.out.println("view:--" + view);
		if ((view >= 0) && (activity.currentPage != view)) {
			// Swiping past the last page closes the intro. showPage then ignores the out-of-range
			// index.
			if (view > activity.pageCount - 1) {
				activity.finish();
			}
			activity.showPage(view);
		}
	}
}

/*
 * Forwards page changes from the start screens' switch layout to showPage, ignoring negative pages
 * and the page already shown.
 */
package com.drabeno.lanmei;

import com.drabeno.widget.OnViewChangeListener;

class PageSelectedListener implements OnViewChangeListener {
	final StartScreensActivity activity;
	
	PageSelectedListener(StartScreensActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onViewChange(int page) {
		System.out.println("view:--" + page);
		if ((page >= 0) && (activity.currentPage != page)) {
			// Past the last page, e.g. page 3 of 3, the activity finishes; showPage then rejects
			// that page through its range check.
			if (page > activity.pageCount - 1) {
				activity.finish();
			}
			activity.showPage(page);
		}
	}
}

/*
 * A Gallery that moves one item on onScroll calls carrying no touch events, while finger drags
 * keep Gallery's own scrolling.
 */
package com.drabeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 轮播图：没有触摸事件的 onScroll 调用（定时自动播放）前进一张
 */
public class AutoGallery extends Gallery {

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Null events mean no finger: positive distanceX steps forward, zero or negative steps
		// back, and an empty gallery just consumes the call.
		if (e1 == null || e2 == null) {
			if (getCount() > 0) {
				setSelection(getSelectedItemPosition() + (distanceX > 0 ? 1 : -1));
			}
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}

/*
 * Animation listener that acts only when the animation ends, calling navigateToZhuye on the given
 * main activity; start and repeat events are ignored.
 */
package com.drabeno.lanmei;

import android.view.animation.Animation;

class MainAnimationEndListener implements Animation.AnimationListener {
	final MainActivity activity;
	
	MainAnimationEndListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.navigateToZhuye();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

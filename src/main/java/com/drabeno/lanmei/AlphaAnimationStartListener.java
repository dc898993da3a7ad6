/*
 * Chains two animations on the main activity's splash image: when the watched animation ends, the
 * alpha animation passed in at construction is started on that image, while start and repeat
 * events do nothing.
 */
package com.drabeno.lanmei;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AlphaAnimationStartListener implements Animation.AnimationListener {
	final MainActivity activity;
	private final AlphaAnimation animation;
	
	AlphaAnimationStartListener(MainActivity activity,AlphaAnimation animation) {
		this.activity = activity;
		this.animation = animation;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.splashImage.startAnimation(this.animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}

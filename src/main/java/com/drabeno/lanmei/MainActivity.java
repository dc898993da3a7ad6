/*
 * Splash screen. On create it sets up Umeng analytics and update checks, asks DrabenoService for
 * the login user, and then fades the splash image in over one second. A two-second hold animation
 * is handed to the fade-in's listener. navigateToZhuye opens ZhuyeActivity and finishes this
 * activity.
 */
package com.drabeno.lanmei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.service.DrabenoService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * @功能 应用启动页
 */
public class MainActivity extends DrabenoActivity{

	ImageView splashImage;// 图片
	private MainActivity activity = this;

	/**
	 * 跳转至主界面
	 */
	final void navigateToZhuye() {
		// 跳转至主界面
		Intent intent = new Intent();
		intent.setClass(activity, ZhuyeActivity.class);
		activity.startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing Back on the main screen
		// does not return here.
		activity.finish();
	}

	/**
	 * 页面创建监听方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 友盟统计参数设置
		MobclickAgent.setSessionContinueMillis(1 * 60 * 1000);// 一分钟
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 友盟自动更新
		UmengUpdateAgent.update(this);
		DrabenoService.getInstance().getLoginUser(activity);
		// 设置界面内容（传入R文件id）
		this.setContentView(R.layout.activity_main);
		// 获取页面元素
		// *渐变展示*
		splashImage = (ImageView) findViewById(R.id.splashImage);
		splashImage.setVisibility(View.INVISIBLE);
		
		// 停留动画
		AlphaAnimation splashAnimationComplete = new AlphaAnimation(1.0f, 1.0F);
		// Opacity stays at 1.0, so this animation only keeps the image shown for 2000 ms before
		// its end listener runs.
		splashAnimationComplete.setDuration(2000);
		splashAnimationComplete.setAnimationListener(new MainAnimationEndListener(
				this));

		// 渐显动画
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);//渐变动画
		aa.setDuration(1000);// 持续1秒
		// 图片动画
		aa.setAnimationListener(new AlphaAnimationStartListener(this,
				splashAnimationComplete));

		splashImage.setVisibility(View.VISIBLE);// 图片可见
		// Only the fade-in is started here, while the hold animation waits with the fade-in's
		// listener.
		splashImage.startAnimation(aa);// 图片动画（aa）
	}

	/**
	 * 方法：页面销毁方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}

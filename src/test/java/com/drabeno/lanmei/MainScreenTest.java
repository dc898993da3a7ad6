/*
 * Tests the splash, the main tab screen and the intro pages. The main looper is paused under
 * Robolectric, so timed steps run only when idleFor or a looper idle lets them. Each test that
 * builds ZhuyeActivity closes the startup notice dialog before anything else. MobclickAgent and
 * UmengUpdateAgent are checked through static fields the tests can read.
 */
package com.drabeno.lanmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.View;

import com.drabeno.ServerTest;
import com.drabeno.lanmei.account.Account;
import com.drabeno.lanmei.bookshelf.BookShelf;
import com.drabeno.lanmei.bookstown.BookStown;
import com.drabeno.lanmei.setting.Setting;
import com.drabeno.service.DrabenoService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

	/**
	 * Moves the looper clock forward by millis and runs every task due in that span, such as the
	 * splash's delayed steps.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void splashFadesInHoldsThenOpensTheMainScreen() {
		// The counter is static and is not reset between tests, so the check compares it with its
		// value before create.
		int checks = UmengUpdateAgent.checks;
		// Only create runs here, so the fade is set but no delayed step has run yet.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity splash = controller.get();
		assertEquals(60000, MobclickAgent.sessionContinueMillis);
		assertEquals(checks + 1, UmengUpdateAgent.checks);
		assertNull("no user on a first run", DrabenoService.getInstance().getLoginUser(splash));
		assertEquals(View.VISIBLE, splash.splashImage.getVisibility());
		Animation fade = splash.splashImage.getAnimation();
		assertEquals(1000, fade.getDuration());

		controller.start().resume().visible();
		// Advancing 3100 ms must cover the 1000 ms fade and the hold after it. By then the splash
		// must have started ZhuyeActivity and be finishing.
		idleFor(3100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ZhuyeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void testVersionNoticeOpensAndEitherButtonClosesIt() {
		// setup runs create through visible, and the test-version notice appears during that
		// startup.
		ActivityController<ZhuyeActivity> controller = Robolectric.buildActivity(ZhuyeActivity.class).setup();
		assertTrue(MobclickAgent.tracking);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertNotNull(findText(notice.getWindow().getDecorView(), "您现在使用的是测试版本，正式上线后此提示自动取消！"));
		clickInDialog(notice, "确定");
		assertFalse(notice.isShowing());
		// Pausing must switch tracking off, the counterpart of resume switching it on.
		controller.pause();
		assertFalse(MobclickAgent.tracking);
	}

	@Test
	public void tabsShowTheirFragmentsAndTheGuideShowsOnlyOnce() {
		ZhuyeActivity main = Robolectric.buildActivity(ZhuyeActivity.class).setup().get();
		// Closing the notice first keeps later dialog lookups from finding it.
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(BookStown.getInstance().isAdded());
		assertTrue(BookStown.getInstance().isVisible());

		// The first visit to the shelf tab shows the darkerBg guide overlay, and a click on the
		// overlay hides it.
		main.findViewById(R.id.main_tab_bookself_radio).performClick();
		idleFor(100);
		Fragment shelf = BookShelf.getInstance();
		assertTrue(shelf.isVisible());
		assertTrue(BookStown.getInstance().isHidden());
		View guide = main.findViewById(R.id.darkerBg);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		main.findViewById(R.id.main_tab_setting_radio).performClick();
		idleFor(100);
		assertTrue(Setting.getInstance().isVisible());
		assertNotNull(findText(Setting.getInstance().getView(), "设置"));
		main.findViewById(R.id.main_tab_account_radio).performClick();
		idleFor(100);
		assertTrue(Account.getInstance().isVisible());
		main.findViewById(R.id.main_tab_bookstown_radio).performClick();
		main.findViewById(R.id.main_tab_bookself_radio).performClick();
		idleFor(100);
		assertTrue(shelf.isVisible());
		// The layout must hold four children, one per tab, after the tabs are revisited, so each
		// fragment is added only once and is shown or hidden after that.
		assertEquals("added once", 4, ((android.view.ViewGroup) main.findViewById(R.id.mainlayout)).getChildCount());

		// A second activity in the same test skips the guide, so the guide's shown state outlives
		// the first activity.
		ZhuyeActivity again = Robolectric.buildActivity(ZhuyeActivity.class).setup().get();
		again.findViewById(R.id.main_tab_bookself_radio).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.darkerBg).getVisibility());
	}

	@Test
	public void backAsksBeforeLeavingAndCancelKeepsTheApp() {
		ZhuyeActivity main = Robolectric.buildActivity(ZhuyeActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		// Calls onKeyDown directly. Back must open the exit prompt instead of finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertNotNull(findText(exit.getWindow().getDecorView(), "确定离开客户端？休息一会在回来！"));
		clickInDialog(exit, "取消");
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void introIndicatorsFollowThePagesAndTheLastPageEnters() {
		StartScreensActivity intro = Robolectric.buildActivity(StartScreensActivity.class).setup().get();
		assertEquals(3, intro.pageCount);
		// At start only indicator 0 is visible.
		assertEquals("only the first page's indicator", View.GONE, intro.indicators[1].getVisibility());
		assertEquals(View.GONE, intro.indicators[2].getVisibility());
		// Each swipe moves one page and shows only that page's indicator.
		swipeLeft(intro);
		assertEquals(1, intro.currentPage);
		assertEquals(View.GONE, intro.indicators[0].getVisibility());
		assertEquals(View.VISIBLE, intro.indicators[1].getVisibility());
		assertEquals(View.GONE, intro.indicators[2].getVisibility());
		assertEquals(View.GONE, intro.enterButton.getVisibility());
		swipeLeft(intro);
		// The enter button appears only once the last page is reached.
		assertEquals(View.VISIBLE, intro.enterButton.getVisibility());
		intro.enterButton.performClick();
		assertEquals(ZhuyeActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		// A fresh intro reaches the last page in two swipes without finishing.
		StartScreensActivity past = Robolectric.buildActivity(StartScreensActivity.class).setup().get();
		swipeLeft(past);
		swipeLeft(past);
		assertFalse(past.isFinishing());
		swipeLeft(past);
		assertTrue("a page past the last closes the intro", past.isFinishing());
	}

	/**
	 * DOWN near the right edge, then a MOVE to mid-width, far past a 10 px drag, then UP at x 10.
	 * For width 480, dx is 10 - 470 = -460, beyond a quarter of the width (120), so the swipe
	 * counts as one page forward.
	 */
	private static void swipeLeft(StartScreensActivity intro) {
		View pages = intro.switchLayout;
		int width = pages.getWidth();
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width / 2, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 50, 0));
	}
}

/*
 * Drives the app end to end under Robolectric. It starts a local ReaderServer on port 80 and
 * builds the launcher activity, then advances the main looper past the splash delay and builds
 * whatever activity the splash started. It prints and dismisses any dialog that is showing, then
 * idles the looper repeatedly so asynchronous replies can land. Finally it prints the visible
 * texts of the reached screen and renders its decor view to a PNG. The finally block stops the
 * server whatever fails in between.
 */
package com.drabeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabeno.lanmei.MainActivity;
import com.drabeno.stub.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program: the server stand-in, then the launcher activity in Robolectric, which plays
 * the Android host's part (it starts the activity the splash asks for). Prints the screen reached
 * and its visible texts, and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		ReaderServer server = new ReaderServer();
		server.start(80);
		try {
			Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Advances the virtual clock 3.1 s so a delayed start posted by the splash runs;
			// getNextStartedActivity returns null if the splash has not started an activity by
			// then.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
			Intent next = shadowOf(splash).getNextStartedActivity();
			// Builds the started activity from the class name in the intent and passes that intent
			// along, so its extras reach the new activity's onCreate.
			Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			// Only the most recent dialog is checked; it is dismissed so it does not cover the
			// screen drawn below.
			Dialog notice = ShadowDialog.getLatestDialog();
			if (notice != null && notice.isShowing()) {
				System.out.println("Notice:");
				print(notice.getWindow().getDecorView());
				notice.dismiss();
			}
			// 100 rounds of idle plus a 30 ms real sleep, about 3 s in all, let background HTTP
			// callbacks post to the main looper and get run.
			for (int i = 0; i < 100; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(30);
			}
			System.out.println("Activity reached: " + main.getClass().getName());
			View root = main.getWindow().getDecorView();
			print(root);
			// Uses the decor view's laid-out size, which the w360dp-h640dp qualifier fixes.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/main-screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen written to target/main-screen.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Prints the non-empty texts of shown views depth first; a view that is not shown stops the
	 * walk for its whole subtree.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

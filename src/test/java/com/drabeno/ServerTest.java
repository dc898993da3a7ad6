/*
 * Base class for the Robolectric tests. Before each test it sets a fixed list of static fields to
 * null by reflection, removes the proxy-auth interceptor from the two static HTTP clients, and
 * starts a ReaderServer on port 80. After each test it stops the server. The static helpers drive
 * the main looper: waitFor polls while running posted tasks, findText looks up a TextView by its
 * exact text, clickInDialog clicks one such view in a dialog, and network sets the reported
 * connectivity.
 */
package com.drabeno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabeno.stub.ReaderServer;
import com.loopj.android.http.AsyncHttpClient;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in for each test and clears the app's singletons, which outlive one
 * test inside Robolectric's sandbox.
 */
public abstract class ServerTest {
	protected ReaderServer server;

	@Before
	public void startServer() throws Exception {
		// Each entry is a class name and a static field name, joined by the last dot.
		for (String name : new String[] { "com.drabeno.service.DrabenoService.instance",
				"com.drabeno.service.api.BookApi.instance", "com.drabeno.service.api.ChapterService.instance",
				"com.drabeno.service.api.UserApi.instance", "com.drabeno.lanmei.bookshelf.BookShelf.instance",
				"com.drabeno.lanmei.bookstown.BookStown.instance", "com.drabeno.lanmei.account.Account.instance",
				"com.drabeno.lanmei.setting.Setting.instance", "com.drabeno.basic.DrabenoAlertDialog.loading" }) {
			// Example: the BookApi entry splits into class com.drabeno.service.api.BookApi and
			// field instance.
			int dot = name.lastIndexOf('.');
			Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
			field.setAccessible(true);
			// A null receiver is accepted only because these fields are static.
			field.set(null, null);
		}
		// loopj hands every request one shared HttpContext; httpclient 4.5's proxy-auth interceptor reads
		// the connection from it and so may take another request's released one. No test uses a proxy.
		for (String name : new String[] { "com.drabeno.http.HttpClient", "com.drabeno.util.ImageLoader" }) {
			// Both classes hold a static field named client whose AsyncHttpClient wraps a
			// DefaultHttpClient; the casts depend on this.
			Field field = Class.forName(name).getDeclaredField("client");
			field.setAccessible(true);
			((DefaultHttpClient) ((AsyncHttpClient) field.get(null)).getHttpClient())
					.removeRequestInterceptorByClass(RequestProxyAuthentication.class);
		}
		server = new ReaderServer();
		server.start(80);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the tasks posted to the main thread, such as replies handed over from HTTP
			// threads, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test once the deadline has passed; the condition is still checked after
			// every idle.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Gives background threads time to work between polls.
			Thread.sleep(20);
		}
	}

	/** The first view under root, depth first, that is a TextView showing exactly this text. */
	protected static TextView findText(View root, String text) {
		// Checks the node before its children, so an outer match wins. It returns null when
		// nothing matches, and clickInDialog then throws NullPointerException.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the button with this text in a dialog. */
	protected static void clickInDialog(Dialog dialog, String text) {
		findText(dialog.getWindow().getDecorView(), text).performClick();
		// Runs the work the click posted, so callers can assert right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the device's network on or off. */
	protected static void network(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, WIFI type, subtype 0, available set to true, and
		// the state. Offline, the network is still listed but is disconnected.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}
}

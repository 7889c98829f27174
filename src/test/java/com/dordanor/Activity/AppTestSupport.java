package com.dordanor.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

/**
 * Test helpers: the stand-in server, reached through the proxy setting, and waits. Each Robolectric
 * sandbox loads this class (and so starts a server) once; a test points the proxy at its own.
 */
public class AppTestSupport {

	public static final StubServer SERVER = StubServer.start(0);
	private static final AtomicInteger SEQ = new AtomicInteger();

	static {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(SERVER.getPort()));
	}

	@Before
	public void useThisSandboxServer() {
		System.setProperty("http.proxyPort", String.valueOf(SERVER.getPort()));
		SERVER.replies.clear();
	}

	/** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		assertTrue("timed out waiting", false);
	}

	/** A fresh account name (an 11-digit phone number) for each test. */
	public static String newPhone() {
		return String.valueOf(13900000000L + (System.nanoTime() % 1000000) * 100 + SEQ.incrementAndGet() % 100);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Makes an account on the server and logs in through the login screen, as a person would. */
	public static String logIn() {
		final String name = newPhone();
		SERVER.addUser(name, "secret1");
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.ed_userName, name);
		type(login, R.id.ed_password, "secret1");
		tap(login, R.id.logins);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return name;
	}
}

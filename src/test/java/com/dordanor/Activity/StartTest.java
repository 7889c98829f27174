/*
 * Runs the splash and main screens under Robolectric against the shared SERVER, whose state the
 * tests read and change. The tests cover logging in again from saved preferences, the update check
 * with its prompt, download and install, receiver clean-up on destroy, and logging out with the
 * back key. Tests that wait on the app's requests call StartApp.trackNetwork before starting an
 * activity and StartApp.finishNetwork before asserting. The assertions rely on this order. A test
 * that changes a shared server field puts it back in a finally block, so later tests see the value
 * loaded at start.
 */
package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The splash screen, and MainActivity on start and at exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	/**
	 * The "user" preferences file is where the app keeps the account: these tests read client_uid,
	 * Password, expires_time and integration from it.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	@Test
	public void tapOnSplashOpensMain() {
		StartpageActivity splash = Robolectric.setupActivity(StartpageActivity.class);
		// Tapping the splash image must start MainActivity and finish the splash.
		AppTestSupport.tap(splash, R.id.im_startpage);
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLogsInAgainWithTheSavedAccount() throws Exception {
		String name = AppTestSupport.newPhone();
		// The points set here come back as the "30" checked at the second login.
		SERVER.addUser(name, "secret1").points = 30;
		StartApp.trackNetwork();
		// a saved password the server no longer takes: nothing is stored
		user().edit().putString("client_uid", name).putString("Password", "old123").commit();
		Robolectric.setupActivity(StartpageActivity.class);
		StartApp.finishNetwork();
		// expires_time is filled only by a good login, and the server's uuid stays empty because
		// no login went through.
		assertEquals("", user().getString("expires_time", ""));
		assertEquals("", SERVER.user(name).uuid);

		// client_uid is still saved from above, so only the password changes for the second
		// splash.
		user().edit().putString("Password", "secret1").commit();
		Robolectric.setupActivity(StartpageActivity.class);
		StartApp.finishNetwork();
		assertEquals("30", user().getString("integration", ""));
		assertNotEquals("", user().getString("expires_time", ""));
		assertEquals("secret1", user().getString("Password", ""));
		// A non-empty uuid on the server shows that the login sent one.
		assertNotEquals("", SERVER.user(name).uuid);
	}

	@Test
	public void mainPromptsUpdateOnlyWhenTheServerVersionDiffers() throws Exception {
		StartApp.trackNetwork();
		Robolectric.setupActivity(MainActivity.class);
		StartApp.finishNetwork();
		// While the server reports the version it loaded at start, no dialog holding R.id.gx may
		// show.
		assertNull(updateDialog());
		String version = SERVER.versionNumber;
		// Any version that differs, here "1.1", must bring up the update dialog.
		SERVER.versionNumber = "1.1";
		try {
			Robolectric.setupActivity(MainActivity.class);
			StartApp.finishNetwork();
			assertNotNull(updateDialog());
		} finally {
			SERVER.versionNumber = version;
		}
	}

	@Test
	public void mainInstallsAnUpdateSignedLikeTheAppFromItsOwnFolder() {
		// The server swaps "{base}" for its own base URL, so the download comes from the same
		// server.
		SERVER.replies.put("getphoneversion", "{\"VersionNumber\":\"1.1\",\"DownLoad\":\"{base}/download/update.apk\"}");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The install intent is expected to point at this file in the app's own files folder, not
		// at a fresh download.
		File apk = AccountTest.signedLikeTheApp(new File(main.getFilesDir(), "DordaNor.apk"));
		AccountTest.update();
		// The download runs off the main thread, so the test polls until an activity has been
		// started.
		AppTestSupport.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(Uri.fromFile(apk), Shadows.shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void mainClosesAFailedUpdateDownloadAndSaysSo() {
		// Port 1 on the local host is used as a download address that cannot succeed.
		SERVER.replies.put("getphoneversion", "{\"VersionNumber\":\"1.1\",\"DownLoad\":\"http://127.0.0.1:1/update.apk\"}");
		Robolectric.setupActivity(MainActivity.class);
		AccountTest.update();
		// Taken right after the update starts, the latest dialog is the progress bar that the
		// failure must close.
		Dialog bar = ShadowDialog.getLatestDialog();
		AppTestSupport.waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bar.isShowing());
	}

	@Test
	public void mainLeavesNoReceiverBehindWhenDestroyed() {
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// The app must unregister its MessageReceiver when it is destroyed; any such receiver
			// left registered fails the test.
			assertFalse(w.broadcastReceiver instanceof MainActivity.MessageReceiver);
		}
	}

	@Test
	public void backClearsUuidAndClosesEveryScreen() {
		final String name = AppTestSupport.logIn();
		assertNotEquals("", SERVER.user(name).uuid);
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// A second screen is opened so the test can check that back closes it as well as main.
		MyActivity my = Robolectric.setupActivity(MyActivity.class);
		// Only the key-down event is sent; that alone must start the exit.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppTestSupport.waitFor(() -> main.isFinishing());
		assertTrue(my.isFinishing());
		// Leaving clears the uuid on the server as well as closing the screens.
		assertEquals("", SERVER.user(name).uuid);
	}

	/**
	 * Only a showing dialog holding R.id.gx counts as the update prompt; any other dialog is
	 * ignored and null means none is up.
	 */
	private static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.gx) != null) {
				return d;
			}
		}
		return null;
	}
}

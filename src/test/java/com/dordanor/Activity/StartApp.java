package com.dordanor.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the app as Android would (README, "Start"): the stand-in server behind the proxy setting,
 * the manifest's launcher activity with the manifest's permissions granted, its network work
 * finished; then prints the screen's visible texts and saves a screenshot. A tap on the splash
 * image then opens the main screen, which is shown the same way. Not part of the default test
 * run (the name matches none of surefire's default patterns):
 *
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

	/**
	 * Runs the app's AsyncTasks one at a time, in the order they were started, as AsyncTask.execute() does on
	 * Android, so the runner can tell when the network work is done.
	 */
	private static final ThreadPoolExecutor NET = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on port " + AppTestSupport.SERVER.getPort());
		trackNetwork();
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Shadows.shadowOf(app).grantPermissions(
				pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		show(splash, "start");

		splash.findViewById(R.id.im_startpage).performClick();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		show(main, "main");
	}

	/** From here on the app's AsyncTasks run on NET (until the test ends). */
	static void trackNetwork() {
		ShadowPausedAsyncTask.overrideExecutor(NET);
	}

	/** Runs the main looper until every AsyncTask on NET has finished and delivered its result. */
	static void finishNetwork() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			long tasks = NET.getTaskCount();
			boolean done = tasks == NET.getCompletedTaskCount();
			ShadowLooper.idleMainLooper();
			if (done && tasks == NET.getTaskCount()) {
				return;
			}
		}
		throw new AssertionError("network work still running");
	}

	/** Lets the network work finish, prints the visible texts and saves a screenshot. */
	private static void show(Activity a, String name) throws Exception {
		finishNetwork();
		System.out.println("== " + a.getClass().getSimpleName());
		View decor = a.getWindow().getDecorView();
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// <build dir>/test-classes/robolectric.properties -> <build dir>/NAME.png
		File dir = new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
		File png = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png);
	}

	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

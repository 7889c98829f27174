/*
 * Robolectric tests that drive the account screens as a user would, typing into fields and tapping
 * views through the AppTestSupport helpers, against the StubServer shared by the sandbox. Most
 * tests make their own account with newPhone so server records don't collide. They then check the
 * outcome in up to three places: the latest toast, the private "user" SharedPreferences and the
 * server's record for that name. Screen changes are followed with next, which pops the intent an
 * activity started and sets up the target from it. Requests finish off the main thread, so results
 * are awaited with waitFor rather than asserted straight after a tap.
 */
package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.SERVER;
import static com.dordanor.Activity.AppTestSupport.logIn;
import static com.dordanor.Activity.AppTestSupport.newPhone;
import static com.dordanor.Activity.AppTestSupport.tap;
import static com.dordanor.Activity.AppTestSupport.type;
import static com.dordanor.Activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.dordanor.base.MyService;

import server.StubServer;

/** Log in, register, check in, my account, bind a phone, settings, password and privilege tiers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	// ------------------------------------------------------------------ log in

	@Test
	public void aTabOpensLoginAndTheRightPasswordLogsIn() {
		// Starting MainActivity logged out shows the notLogin panel, and tapping the train tab
		// starts LoginActivity. After login, the main screen shows the Logins panel only once a
		// pause and resume make it read the state again.
		String name = newPhone();
		SERVER.addUser(name, "secret1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.notLogin).getVisibility());
		tap(main.get(), R.id.tab_train);
		LoginActivity login = next(main.get(), LoginActivity.class);
		type(login, R.id.ed_userName, name);
		type(login, R.id.ed_password, "secret1");
		tap(login, R.id.logins);
		waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(name, user().getString("client_uid", ""));
		main.pause().resume();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.Logins).getVisibility());
		assertEquals(View.GONE, main.get().findViewById(R.id.notLogin).getVisibility());
	}

	/**
	 * logInWith resets toasts first, so each assertion reads that attempt's answer; the wrong
	 * password also leaves no client_uid stored.
	 */
	@Test
	public void loginRefusesAWrongPasswordAndAnEmptyName() {
		String name = newPhone();
		SERVER.addUser(name, "secret1");
		assertEquals("用户名或密码错误，不能登录！", logInWith(name, "secret2"));
		assertEquals("", user().getString("client_uid", ""));
		assertEquals("请输入用户名！", logInWith("", "secret1"));
	}

	/**
	 * The service, started for a logged-in user, must count one per second of main-looper time:
	 * three one-second idles have to give exactly 3.
	 */
	@Test
	public void theServiceCountsTheIdleSecondsOfALoggedInUser() {
		logIn();
		Robolectric.setupService(MyService.class);
		for (int s = 0; s < 3; s++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(3, MyService.timeUserInserc);
	}

	// ------------------------------------------------------------------ register

	@Test
	public void registerWithTheSmsCodeLandsLoggedInOnMain() {
		// A wrong code is refused before any account exists on the server. The right code then
		// registers, stores the phone as client_uid, starts MainActivity and keeps the typed
		// password on the server.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		tap(login, R.id.register);
		registerActivity reg = next(login, registerActivity.class);
		String phone = newPhone();
		String code = sendCode(reg, R.id.numbers, phone);
		type(reg, R.id.ed_yzm, wrong(code));
		type(reg, R.id.password, "abc123");
		type(reg, R.id.passwords, "abc123");
		tap(reg, R.id.register);
		waitForToast("输入验证码有误");
		assertNull(SERVER.user(phone));

		type(reg, R.id.ed_yzm, code);
		tap(reg, R.id.register);
		waitForToast("注册成功");
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertEquals(phone, user().getString("client_uid", ""));
		assertEquals("abc123", SERVER.user(phone).password);
	}

	/**
	 * Each case is answered without a request, since register reads the toast straight after the
	 * tap: mismatched entries, 5 characters and 21 characters are all refused.
	 */
	@Test
	public void registerChecksThePasswords() {
		registerActivity reg = Robolectric.setupActivity(registerActivity.class);
		type(reg, R.id.numbers, newPhone());
		type(reg, R.id.ed_yzm, "123456");
		assertEquals("两次输入密码不同", register(reg, "abc123", "abc124"));
		assertEquals("请输入密码（6-20个数字和字母组合）", register(reg, "abc12", "abc12"));
		assertEquals("请输入密码（6-20个数字和字母组合）", register(reg, "abcde12345abcde12345a", "abcde12345abcde12345a"));
		// 20 characters pass the length check; the next check wants a requested code
		assertEquals("未获取验证码", register(reg, "abcde12345abcde12345", "abcde12345abcde12345"));
	}

	// ------------------------------------------------------------------ check in, my account

	@Test
	public void checkInOnMainAddsPointsOncePerDay() {
		// A new account starts with no points, so one check-in leaves SIGN_POINTS both on screen
		// and in the stored integration value, and the label changes. The server total after the
		// second tap shows that nothing more was added.
		String name = logIn();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		tap(main, R.id.tx_bd);
		waitForToast("签到成功！");
		assertEquals(StubServer.SIGN_POINTS + "积分", text(main, R.id.tx_integration));
		assertEquals(String.valueOf(StubServer.SIGN_POINTS), user().getString("integration", ""));
		assertEquals("已签", text(main, R.id.tx_bd));

		// started again, the label reads 签到 until the day's sign state arrives; a tap then is
		// answered by the server
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().start().get();
		assertEquals("签到", text(again, R.id.tx_bd));
		tap(again, R.id.tx_bd);
		waitForToast("已签到！");
		assertEquals(StubServer.SIGN_POINTS, SERVER.user(name).points);
	}

	/**
	 * The points are set on the server before the screen opens, so 50 must come from its load; the
	 * wait also covers the avatar, whose bitmap arrives separately. Checking in here adds
	 * SIGN_POINTS to the 50 shown.
	 */
	@Test
	public void myAccountShowsNamePointsPhoneAvatarAndChecksIn() {
		String name = logIn();
		SERVER.user(name).points = 50;
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		tap(main, R.id.my);
		final MyActivity my = next(main, MyActivity.class);
		final ImageView avatar = (ImageView) my.findViewById(R.id.im_tx);
		waitFor(() -> "50积分".equals(text(my, R.id.tx_jf))
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 96);
		assertEquals(name, text(my, R.id.name));
		assertEquals("未绑定", text(my, R.id.tx_bd));
		assertEquals("签到", text(my, R.id.tx_qd));

		tap(my, R.id.tx_qdbj);
		waitFor(() -> (50 + StubServer.SIGN_POINTS + "积分").equals(text(my, R.id.tx_jf)));
		assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已签", text(my, R.id.tx_qd));
	}

	/**
	 * An empty JSON object as the points reply must end in the load-failure toast; AppTestSupport
	 * clears these overrides before each test.
	 */
	@Test
	public void myAccountSaysSoWhenThePointsFailToLoad() {
		SERVER.replies.put("getintegration", "{}");
		Robolectric.setupActivity(MyActivity.class);
		waitForToast("加载失败！");
	}

	// ------------------------------------------------------------------ bind a phone

	@Test
	public void bindAPhoneWithTheSmsCode() {
		// Binding follows the same wrong-then-right code pattern as registering. It stores the
		// phone on the server record and credits BIND_POINTS, which appear as the stored
		// integration value because the account started with none; the account screen shows the
		// bound label after a pause and resume.
		String name = logIn();
		ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
		tap(my.get(), R.id.bdsj);
		BdsjActivity bind = next(my.get(), BdsjActivity.class);
		String phone = newPhone();
		String code = sendCode(bind, R.id.ed_sjh, phone);
		type(bind, R.id.ed_yzm, wrong(code));
		tap(bind, R.id.preservation);
		waitForToast("输入验证码有误");

		type(bind, R.id.ed_yzm, code);
		tap(bind, R.id.preservation);
		waitFor(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, SERVER.user(name).phone);
		assertEquals(String.valueOf(StubServer.BIND_POINTS), user().getString("integration", ""));
		my.pause().resume();
		assertEquals("已绑定", text(my.get(), R.id.tx_bd));
	}

	/**
	 * Runs without logging in: a real code is requested first, then the bind reply is replaced by
	 * an empty object, which must give the failure toast and keep the screen open.
	 */
	@Test
	public void aBindReplyWithoutItsResultSaysTheBindingFailed() {
		BdsjActivity bind = Robolectric.setupActivity(BdsjActivity.class);
		type(bind, R.id.ed_yzm, sendCode(bind, R.id.ed_sjh, newPhone()));
		SERVER.replies.put("bindphone", "{}");
		tap(bind, R.id.preservation);
		waitForToast("绑定失败,请再次重新绑定");
		assertFalse(bind.isFinishing());
	}

	/**
	 * All three code screens use R.id.checking as the countdown button; only registerActivity
	 * takes the phone in R.id.numbers. Idling the looper for 30 seconds of scheduled time takes
	 * the label from 60s to 30s, so the countdown follows looper time.
	 */
	@Test
	public void codeButtonsCountDownTheRealSeconds() {
		for (Activity a : Arrays.asList(Robolectric.setupActivity(registerActivity.class),
				Robolectric.setupActivity(BdsjActivity.class), Robolectric.setupActivity(SqtqActivity.class))) {
			sendCode(a, a instanceof registerActivity ? R.id.numbers : R.id.ed_sjh, newPhone());
			assertEquals("60s", text(a, R.id.checking));
			ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
			assertEquals("30s", text(a, R.id.checking));
		}
	}

	// ------------------------------------------------------------------ settings

	@Test
	public void updateCheckComparesVersionsAndChecksTheDownload() {
		// The first check runs against the server's current version and must report the app up to
		// date. SERVER is static and shared across tests, so the raised version is put back in
		// finally. Both R.id.bbgx and R.id.tx_bbgx start the check.
		SzActivity sz = Robolectric.setupActivity(SzActivity.class);
		tap(sz, R.id.bbgx);
		waitForToast("您已经是最新版本");
		String version = SERVER.versionNumber;
		SERVER.versionNumber = "1.1";
		try {
			tap(sz, R.id.tx_bbgx);
			waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gx) != null);
			Dialog update = ShadowDialog.getLatestDialog();
			update.findViewById(R.id.gx).performClick();
			assertFalse(update.isShowing());
			// written to the app's own folder, then deleted: the stand-in's archive is not this app, signed alike
			final ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The wait ends once the progress dialog is closed with some progress and the file is
			// gone. Progress at max and no started activity then show that the download completed
			// but nothing was installed.
			final File apk = new File(sz.getFilesDir(), "DordaNor.apk");
			waitFor(() -> !bar.isShowing() && bar.getProgress() > 0 && !apk.exists());
			assertEquals(bar.getMax(), bar.getProgress());
			assertNull(Shadows.shadowOf(sz).getNextStartedActivity());
		} finally {
			SERVER.versionNumber = version;
		}
	}

	/**
	 * signedLikeTheApp runs before the tap, so the package manager already reads the download path
	 * as this app when the file arrives; the started intent must carry that file's URI.
	 */
	@Test
	public void anUpdateSignedLikeTheAppIsInstalledFromTheAppsOwnFolder() {
		SERVER.replies.put("getphoneversion", "{\"VersionNumber\":\"1.1\",\"DownLoad\":\"{base}/download/update.apk\"}");
		SzActivity sz = Robolectric.setupActivity(SzActivity.class);
		File apk = signedLikeTheApp(new File(sz.getFilesDir(), "DordaNor.apk"));
		tap(sz, R.id.bbgx);
		update();
		waitFor(() -> Shadows.shadowOf(sz).peekNextStartedActivity() != null);
		assertEquals(Uri.fromFile(apk), Shadows.shadowOf(sz).getNextStartedActivity().getData());
	}

	/**
	 * The dialog is captured before the failure toast, so the final check is on the progress
	 * dialog that the download opened.
	 */
	@Test
	public void aFailedUpdateDownloadClosesItsProgressAndSaysSo() {
		SERVER.replies.put("getphoneversion", "{\"VersionNumber\":\"1.1\",\"DownLoad\":\"http://127.0.0.1:1/update.apk\"}");
		SzActivity sz = Robolectric.setupActivity(SzActivity.class);
		tap(sz, R.id.bbgx);
		update();
		Dialog bar = ShadowDialog.getLatestDialog();
		waitForToast("加载失败！");
		assertFalse(bar.isShowing());
	}

	/**
	 * The local session is cleared before the screen finishes, while the server's uuid is cleared
	 * by a request that has to be awaited. The started MainActivity shows the logged-out panel.
	 */
	@Test
	public void logOutClearsTheSessionHereAndOnTheServer() {
		final String name = logIn();
		SzActivity sz = Robolectric.setupActivity(SzActivity.class);
		tap(sz, R.id.tcdl);
		assertTrue(sz.isFinishing());
		assertEquals("", user().getString("client_uid", ""));
		waitFor(() -> "".equals(SERVER.user(name).uuid));
		MainActivity main = next(sz, MainActivity.class);
		assertEquals(View.VISIBLE, main.findViewById(R.id.notLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.Logins).getVisibility());
	}

	// ------------------------------------------------------------------ change password

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		// After the change, the old password gets the login failure and the new one succeeds,
		// showing that the server stored the new password.
		String name = logIn();
		XgmmActivity x = Robolectric.setupActivity(XgmmActivity.class);
		type(x, R.id.old_pwd, "secret1");
		type(x, R.id.new_pwd, "abc123");
		type(x, R.id.news_pwd, "abc123");
		tap(x, R.id.preservation);
		waitFor(x::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的密码已经修改成功"));
		assertEquals("用户名或密码错误，不能登录！", logInWith(name, "secret1"));
		assertEquals("登录成功！", logInWith(name, "abc123"));
	}

	/**
	 * The server refuses a wrong old password with a toast. A 5-character new password is refused
	 * at once, since the toast is read right after the tap. The server password and the screen
	 * both stay as they were.
	 */
	@Test
	public void changePasswordRefusesAWrongOldOneAndAShortNewOne() {
		String name = logIn();
		XgmmActivity x = Robolectric.setupActivity(XgmmActivity.class);
		type(x, R.id.old_pwd, "secret9");
		type(x, R.id.new_pwd, "abc123");
		type(x, R.id.news_pwd, "abc123");
		tap(x, R.id.preservation);
		waitForToast("原密码不正确！");
		type(x, R.id.old_pwd, "secret1");
		type(x, R.id.new_pwd, "abc12");
		type(x, R.id.news_pwd, "abc12");
		tap(x, R.id.preservation);
		assertEquals("密码程度不能少于6位！", ShadowToast.getTextOfLatestToast());
		assertEquals("secret1", SERVER.user(name).password);
		assertFalse(x.isFinishing());
	}

	// ------------------------------------------------------------------ privilege tiers

	@Test
	public void applyingForATierIsRecordedAndShown() {
		// The first tier's button opens SqtqActivity, whose code field is R.id.tq_yzm rather than
		// R.id.ed_yzm. The server then holds exactly one application, and after a pause and resume
		// only the first tier's label has changed.
		String name = logIn();
		ActivityController<WDtqActivity> tiers = Robolectric.buildActivity(WDtqActivity.class).setup();
		assertEquals("申请开通", text(tiers.get(), R.id.tx_zybkt));
		tap(tiers.get(), R.id.tx_zybkt);
		SqtqActivity apply = next(tiers.get(), SqtqActivity.class);
		String phone = newPhone();
		String code = sendCode(apply, R.id.ed_sjh, phone);
		type(apply, R.id.tq_yzm, wrong(code));
		tap(apply, R.id.preservation);
		waitForToast("输入验证码有误");

		type(apply, R.id.tq_yzm, code);
		tap(apply, R.id.preservation);
		waitFor(apply::isFinishing);
		assertEquals(Arrays.asList("8:" + phone), SERVER.user(name).applications);
		tiers.pause().resume();
		assertEquals("已经申请", text(tiers.get(), R.id.tx_zybkt));
		assertEquals("申请开通", text(tiers.get(), R.id.tx_zzbkt));
	}

	/**
	 * The level is set on the server record, and each change is followed by a new login before the
	 * tier screen opens: auth 1 marks the first tier open and auth 2 the second.
	 */
	@Test
	public void tiersShowTheMemberLevelFromLogin() {
		String name = newPhone();
		SERVER.addUser(name, "secret1").auth = "1";
		assertEquals("登录成功！", logInWith(name, "secret1"));
		WDtqActivity tiers = Robolectric.setupActivity(WDtqActivity.class);
		assertEquals("已经开通", text(tiers, R.id.tx_zybkt));
		assertEquals("申请开通", text(tiers, R.id.tx_zzbkt));
		SERVER.user(name).auth = "2";
		assertEquals("登录成功！", logInWith(name, "secret1"));
		tiers = Robolectric.setupActivity(WDtqActivity.class);
		assertEquals("已经开通", text(tiers, R.id.tx_zzbkt));
	}

	// ------------------------------------------------------------------ helpers

	private static SharedPreferences user() {
		// Preferences from which the tests read client_uid and integration.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen the activity started last, set up from its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from its queue, so each started screen can be
		// taken only once; setting up from the intent passes its extras on.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the phone, taps 获取验证码 and returns the code the server sent. */
	private static String sendCode(final Activity a, int phoneField, String phone) {
		// The countdown label ending in s is taken as the sign that the code request went through;
		// the server's last code for that phone is read only after that.
		type(a, phoneField, phone);
		tap(a, R.id.checking);
		waitFor(() -> text(a, R.id.checking).endsWith("s"));
		return SERVER.lastCode(phone);
	}

	private static String wrong(String code) {
		// Returns a six-digit string that always differs from the given code.
		return "000000".equals(code) ? "111111" : "000000";
	}

	/** Waits for the update dialog and taps 更新, which starts the download. */
	static void update() {
		// Both conditions are checked because there may be no dialog yet, in which case
		// getLatestDialog returns null.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gx) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.gx).performClick();
	}

	/** Makes the package manager read the archive at this path as this app, signed as the installed one. */
	static File signedLikeTheApp(File apk) {
		// The same Signature array is given to the installed package and to the archive info for
		// the path, so comparing the two finds them equal.
		String name = RuntimeEnvironment.getApplication().getPackageName();
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		Signature[] signatures = { new Signature("0102") };
		pm.getInternalMutablePackageInfo(name).signatures = signatures;
		PackageInfo archive = new PackageInfo();
		archive.packageName = name;
		archive.signatures = signatures;
		pm.setPackageArchiveInfo(apk.getPath(), archive);
		return apk;
	}

	/** Logs in through the login screen and returns its answer. */
	private static String logInWith(String name, String password) {
		// Resetting toasts first makes the wait below end on this attempt's toast, not on one left
		// from earlier.
		ShadowToast.reset();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.ed_userName, name);
		type(login, R.id.ed_password, password);
		tap(login, R.id.logins);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Reads the toast without waiting, so it suits only checks that are answered before any
	 * request; the caller types the phone and code fields.
	 */
	private static String register(registerActivity reg, String password, String again) {
		type(reg, R.id.password, password);
		type(reg, R.id.passwords, again);
		tap(reg, R.id.register);
		return ShadowToast.getTextOfLatestToast();
	}
}

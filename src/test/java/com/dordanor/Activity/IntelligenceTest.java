/*
 * Robolectric tests that drive the intelligence tab of MainActivity and the detail screens it
 * starts, with the test server SERVER supplying every reply. A test usually logs in, opens the
 * tab, finds a page's fragment by its pager tag, waits for its list to fill, taps a row and then
 * builds the started activity from the intent that was recorded. Per-path overrides in
 * SERVER.replies and the server's user records (points, phone, watchlist) are shared state that a
 * test changes between steps to steer what the app sees next. ShadowToast is reset before a
 * failure is provoked, so an older toast cannot satisfy the wait.
 */
package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.SERVER;
import static com.dordanor.Activity.AppTestSupport.tap;
import static com.dordanor.Activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.fragment.jgcFragment;
import com.dordanor.fragment.jzhFragment;
import com.dordanor.net.Grouppzrd;
import com.dordanor.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The intelligence tab (pre-market analysis, hot spots, gold finger) and the pool/record detail pagers. */
@RunWith(RobolectricTestRunner.class)
public class IntelligenceTest extends AppTestSupport {

	// ---- helpers shared with TrainTest and LiveTest

	/** Starts MainActivity (already logged in) and taps one of its bottom tabs. */
	static MainActivity openTab(int tabId) {
		// setup() takes the activity through create, start and resume, so the tabs exist before
		// the tap.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, tabId);
		return main;
	}

	/** The fragment at a page of a tab's pager (FragmentAdapter tags them by pager id and position). */
	static Fragment page(MainActivity main, int pagerId, int index) {
		// Idling first lets pending fragment transactions and pager page creation run; until then
		// the tag lookup returns null.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + index);
	}

	/** Waits until a list of a fragment's view (perhaps in a header of another list) has rows. */
	static ListView rows(final Fragment f, final int id) {
		// The adapter's count includes header and footer views, so rows exist only when it is
		// larger than both together: with one header and no footer, a count of 1 still means no
		// data rows.
		waitFor(() -> {
			ListView l = (ListView) f.getView().findViewById(id);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount();
		});
		return (ListView) f.getView().findViewById(id);
	}

	/**
	 * A ListView has child views only for visible positions, so the list is scrolled first and the
	 * child index is relative to the first visible one, e.g. position 2 with first visible 1 is
	 * child 1.
	 */
	static void tapRow(final ListView list, final int position) {
		list.setSelection(position);
		waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
	 * start, and the target class is checked here.
	 */
	static Intent started(Activity a, Class<?> target) {
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(target.getName(), i.getComponent().getClassName());
		return i;
	}

	/** All texts of a view tree, with every row of its lists (also rows scrolled out of sight). */
	static String texts(View v) {
		// Each TextView adds its text and a newline, so callers can match exact sequences such as
		// "title\ndate\n".
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		// Rows are inflated from the adapter with no recycled view, so off-screen rows and header
		// rows count as well, and the ListView's own children are not walked, so shown rows are
		// not counted twice.
		if (v instanceof ListView) {
			ListAdapter rows = ((ListView) v).getAdapter();
			for (int i = 0; rows != null && i < rows.getCount(); i++) {
				sb.append(texts(rows.getView(i, null, (ViewGroup) v)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static String text(Activity a, int id) {
		// Throws if the id is absent or is not a TextView, which fails the test at that point.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs an existing account of the server in again (after a test changed its record). */
	static void logInAgain(String name) {
		// Success is detected by the login screen finishing, not by reading any stored state.
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		AppTestSupport.type(login, R.id.ed_userName, name);
		AppTestSupport.type(login, R.id.ed_password, "secret1");
		tap(login, R.id.logins);
		waitFor(() -> login.isFinishing());
	}

	/** Swipes a pager to a page (a swipe ends in setCurrentItem) and lets the page's request finish. */
	static void swipe(final ViewPager pager, int page, final String shows) {
		// The new page's request is asynchronous, so only the expected text proves it was
		// answered.
		pager.setCurrentItem(page);
		waitFor(() -> texts(pager).contains(shows));
	}

	// ---- pre-market analysis

	@Test
	public void preMarketDateOpensItsAnalysisAndSwipesToTheNextDate() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_intelligence);
		ListView dates = rows(page(main, R.id.id_page_intelligence, 0), R.id.pqfx_list);
		// The first row carries the newest date, and tapping it must pass that analysis's id "3"
		// as a string extra.
		assertTrue(texts(dates).startsWith("盘前分析\n2026-12-17\n"));
		tapRow(dates, 0);
		Intent i = started(main, PqfxActivity.class);
		assertEquals("3", i.getStringExtra("zzdInfoID"));

		PqfxActivity a = Robolectric.buildActivity(PqfxActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		// Only the opened date's text may be present on the first page; the next date's summary
		// appears after the swipe.
		waitFor(() -> texts(pager).contains("沪指在3380点附近震荡"));
		String first = texts(pager);
		assertTrue(first.contains("大盘研判") && first.contains("热点追踪") && first.contains("银行、电力护盘"));
		assertFalse(first.contains("指数缩量整理"));
		assertEquals("2026-12-17", text(a, R.id.tx_zzdDate));

		// Swiping right moves to the previous day, and the date in the header follows the page.
		swipe(pager, 1, "指数缩量整理，关注3350点支撑。");
		assertEquals("2026-12-16", text(a, R.id.tx_zzdDate));
	}

	@Test
	public void preMarketRefreshThatFailsKeepsTheDatesAndSaysSo() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_intelligence);
		Fragment f = page(main, R.id.id_page_intelligence, 0);
		rows(f, R.id.pqfx_list);
		ListView list = (ListView) f.getView().findViewById(R.id.pq_listview);
		// Both a truncated JSON body and a null override must end in the failure toast while the
		// old dates stay listed.
		for (String reply : new String[] { "{", null }) {
			SERVER.replies.put("getzzdinfos", reply);
			ShadowToast.reset();
			TrainTest.pullDown(list);
			waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(texts(list).contains("盘前分析\n2026-12-17\n"));
		}
	}

	// ---- hot spots

	@Test
	public void hotSpotsAreGroupedByDayAndOpenTheirText() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_intelligence);
		click(main.findViewById(R.id.tab_pzrd));
		ListView list = rows(page(main, R.id.id_page_intelligence, 1), R.id.rd_listview);
		// Exactly six data rows are expected once loading ends, beyond any list headers.
		waitFor(() -> list.getAdapter().getCount() == 6 + list.getHeaderViewsCount());
		// a day header (type 1, pinned) starts each day; the day's other items follow it
		String day = null;
		int headers = 0;
		for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
			Grouppzrd g = (Grouppzrd) list.getItemAtPosition(p);
			String d = Utils.getDateToString(ms(g.getRegTime())).substring(0, 10);
			assertEquals(d.equals(day) ? 0 : 1, g.getType());
			headers += g.getType();
			day = d;
		}
		assertTrue(headers > 1);

		// List positions include header views, so the item read and the row tapped are the same
		// one.
		Grouppzrd second = (Grouppzrd) list.getItemAtPosition(2);
		tapRow(list, 2);
		Intent i = started(main, NpzrdActivity.class);
		assertEquals(second.getLiveTitle(), i.getStringExtra("Rdbt"));
		NpzrdActivity a = Robolectric.buildActivity(NpzrdActivity.class, i).setup().get();
		waitFor(() -> text(a, R.id.tx_nr).length() > 0);
		assertEquals("交易急件：新能源车销量超预期", text(a, R.id.tx_bt));
		assertEquals("11月新能源车销量同比增长三成，比亚迪、宁德时代盘中走强。", text(a, R.id.tx_nr));
		// The expected times come from the same formatter the screen uses, cut to minutes for
		// tx_sj and to the day for tx_Rdsj.
		String when = Utils.getDateToString(1797474000000L);
		assertEquals(when.substring(0, 16), text(a, R.id.tx_sj));
		assertEquals(when.substring(0, 10), text(a, R.id.tx_Rdsj));
	}

	static long ms(String date) {
		// All non-digits are dropped, e.g. "/Date(1797474000000)/" becomes 1797474000000; a string
		// with no digits gives an empty number and parseLong throws.
		return Long.parseLong(date.replaceAll("[^0-9]", ""));
	}

	@Test
	public void oldHotSpotPagerShowsTheItemOfTheListExtrasAndSwipes() {
		SERVER.getPort(); // the stand-in server and the proxy setting, before the page asks
		Intent i = new Intent(RuntimeEnvironment.application, PzrdActivity.class);
		// as the hot-spot list puts them for its second item
		i.putExtra("djlist", "1");
		i.putExtra("Rdbt", "交易急件：新能源车销量超预期");
		i.putExtra("Rdsj", "/Date(1797474000000)/");
		i.putExtra("TeamLiveID", "2");
		PzrdActivity a = Robolectric.buildActivity(PzrdActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		waitFor(() -> texts(pager).contains("11月新能源车销量同比增长三成"));
		assertEquals("交易急件：新能源车销量超预期", text(a, R.id.tx_Rdbt));

		// Page 2 holds another item, and the header title and minute-precision time switch to that
		// item's values.
		swipe(pager, 2, "早盘北向资金净买入银行板块");
		assertEquals("晨会直曝：银行板块获资金增持", text(a, R.id.tx_Rdbt));
		assertEquals(Utils.getDateToString(1797468600000L).substring(0, 16), text(a, R.id.tx_Rdsjs));
	}

	@Test
	public void hotSpotPagerKeepsTheSwipedHeaderWhenTheScreenComesBack() {
		SERVER.getPort();
		Intent i = new Intent(RuntimeEnvironment.application, PzrdActivity.class);
		i.putExtra("djlist", "1");
		i.putExtra("Rdbt", "交易急件：新能源车销量超预期");
		i.putExtra("Rdsj", "/Date(1797474000000)/");
		ActivityController<PzrdActivity> c = Robolectric.buildActivity(PzrdActivity.class, i).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.view_pager);
		waitFor(() -> texts(pager).contains("11月新能源车销量同比增长三成"));
		swipe(pager, 2, "早盘北向资金净买入银行板块");
		// After the screen is stopped and comes back, the header must still show the swiped item,
		// not the one from the intent's extras.
		c.pause().stop().restart().resume();
		assertEquals("晨会直曝：银行板块获资金增持", text(c.get(), R.id.tx_Rdbt));
		assertEquals(Utils.getDateToString(1797468600000L).substring(0, 16), text(c.get(), R.id.tx_Rdsjs));
	}

	// ---- gold finger

	@Test
	public void goldFingerCostsPointsAndItsCardsEditTheWatchlist() {
		// logIn returns the account name, the key for that user's record on the server.
		String name = AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_intelligence);
		click(main.findViewById(R.id.tab_jsz));
		Fragment jsz = page(main, R.id.id_page_intelligence, 2);
		ListView past = rows(jsz, R.id.zyg_list);
		assertTrue(texts(past).contains("中国平安"));

		// The account starts short of points, so the view is refused with a toast and nothing is
		// started.
		click(jsz.getView().findViewById(R.id.djck));
		waitFor(() -> "积分不足，不能查看!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		// 250 points leave 50 after viewing, so one view costs 200, and the app's "user"
		// preferences must hold the new balance as text.
		SERVER.user(name).points = 250;
		click(jsz.getView().findViewById(R.id.djck));
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		JszActivity a = Robolectric.buildActivity(JszActivity.class, started(main, JszActivity.class)).setup().get();
		waitFor(() -> text(a, R.id.D_gpmc).length() > 0);
		// Card fields are joined in A to D order, name then code, so one string checks all eight
		// views.
		assertEquals("贵州茅台 600519 比亚迪 002594 中国平安 601318 隆基绿能 601012",
				text(a, R.id.A_gpmc) + " " + text(a, R.id.A_gpdm) + " " + text(a, R.id.B_gpmc) + " " + text(a, R.id.B_gpdm) + " "
						+ text(a, R.id.C_gpmc) + " " + text(a, R.id.C_gpdm) + " " + text(a, R.id.D_gpmc) + " " + text(a, R.id.D_gpdm));
		assertEquals("2026-12-17", text(a, R.id.A_time));
		assertEquals("估值回到中枢下方", text(a, R.id.A_title));
		assertEquals("", text(a, R.id.C_title));
		assertEquals(50, SERVER.user(name).points);
		assertEquals("50", a.getSharedPreferences("user", 0).getString("integration", ""));

		assertEquals("加自选", text(a, R.id.b_tx));
		// The same button toggles: its label flips between add and remove, and the server's
		// watchlist maps the code to the name and empties again on removal.
		tap(a, R.id.B_jzx);
		waitFor(() -> "删自选".equals(text(a, R.id.b_tx)));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("比亚迪", SERVER.user(name).watchlist.get("002594"));
		tap(a, R.id.B_jzx);
		waitFor(() -> "加自选".equals(text(a, R.id.b_tx)));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(SERVER.user(name).watchlist.isEmpty());
	}

	@Test
	public void goldFingerShowsANameWithoutBracketsAndSaysWhenTheReplyIsUnreadable() {
		SERVER.getPort();
		// All four cards get the same stock with a null description and IsCheck 0, so every card
		// is filled and D's code appearing means the whole reply was shown.
		StringBuilder json = new StringBuilder("{\"items\":{\"PokerDate\":\"2026-12-17\"");
		for (String c : new String[] { "A", "B", "C", "D" }) {
			json.append(",\"Poker" + c + "\":\"贵州茅台\",\"Poker" + c + "Line\":\"600519\",\"Poker" + c + "Desc\":null,\"IsCheck" + c + "\":0");
		}
		SERVER.replies.put("getjszinfo", json + "}}");
		JszActivity a = Robolectric.setupActivity(JszActivity.class);
		waitFor(() -> text(a, R.id.D_gpdm).length() > 0);
		assertEquals("贵州茅台", text(a, R.id.A_gpmc));

		// A reply with no items must give the load-failed toast rather than empty cards.
		SERVER.replies.put("getjszinfo", "{}");
		Robolectric.setupActivity(JszActivity.class);
		waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void goldFingerChargesOncePerDayAndOffersBindingUntilBound() {
		String name = AppTestSupport.logIn();
		// With exactly 200 points the first look succeeds and leaves 0; the second look on the
		// same day starts the screen again without needing points.
		SERVER.user(name).points = 200;
		MainActivity main = openTab(R.id.tab_intelligence);
		click(main.findViewById(R.id.tab_jsz));
		Fragment jsz = page(main, R.id.id_page_intelligence, 2);
		// An unbound account shows the bind label, and its row opens the binding screen.
		assertEquals("绑定手机", ((TextView) jsz.getView().findViewById(R.id.tx_bdxs)).getText().toString());
		click(jsz.getView().findViewById(R.id.layout_bdsj));
		started(main, BdsjActivity.class);

		// exactly 200 is enough; a second look the same day is free though the points are gone
		for (int look = 0; look < 2; look++) {
			click(jsz.getView().findViewById(R.id.djck));
			waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
			started(main, JszActivity.class);
			assertEquals(0, SERVER.user(name).points);
		}

		// The phone is set on the server record, so a fresh login is needed for the app to show
		// the bound state, after which the row opens nothing.
		SERVER.user(name).phone = "13700000000";
		logInAgain(name);
		MainActivity again = openTab(R.id.tab_intelligence);
		click(again.findViewById(R.id.tab_jsz));
		Fragment bound = page(again, R.id.id_page_intelligence, 2);
		assertEquals("手机已绑定", ((TextView) bound.getView().findViewById(R.id.tx_bdxs)).getText().toString());
		assertEquals("查看时间截止到24点", ((TextView) bound.getView().findViewById(R.id.tx2)).getText().toString());
		click(bound.getView().findViewById(R.id.layout_bdsj));
		assertNull(Shadows.shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void goldFingerRepliesWithoutItemsOrUnreadableShowAnEmptyListOrLoadFailed() {
		AppTestSupport.logIn();
		// An empty object for the past list gives an adapter with no rows, not a toast.
		SERVER.replies.put("getzyginfo", "{}");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		tap(main, R.id.tab_intelligence);
		click(main.findViewById(R.id.tab_jsz));
		Fragment jsz = page(main, R.id.id_page_intelligence, 2);
		ListView past = (ListView) jsz.getView().findViewById(R.id.zyg_list);
		waitFor(() -> past.getAdapter() != null);
		assertEquals(0, past.getAdapter().getCount());

		// A view reply without a result code is treated as a failed load and starts nothing.
		SERVER.replies.put("getjszinfo", "{}"); // no result code
		click(jsz.getView().findViewById(R.id.djck));
		waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		ShadowToast.reset();
		SERVER.replies.put("getzyginfo", "busy");
		// Pausing and resuming makes the page request its list again, now answered with a non-JSON
		// body.
		c.pause().resume(); // the page loads its list again
		waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void goldFingerReplyAfterLeavingTheScreenOpensNothing() throws Exception {
		String name = AppTestSupport.logIn();
		SERVER.user(name).points = 250;
		// StartApp.finishNetwork is called once the tab has loaded and again after the delayed
		// reply is released.
		StartApp.trackNetwork();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		tap(main, R.id.tab_intelligence);
		click(main.findViewById(R.id.tab_jsz));
		Fragment jsz = page(main, R.id.id_page_intelligence, 2);
		StartApp.finishNetwork();
		// the reply to the tap comes only after the screen is gone
		CountDownLatch gone = new CountDownLatch(1);
		// Port 0 lets the system choose a free port; the handler holds its answer until the latch
		// is released after the activity is destroyed, then replies with results 0.
		HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		late.createContext("/", ex -> {
			try {
				gone.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			byte[] b = "{\"results\":0}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		late.start();
		// Pointing the proxy port at this server routes the app's next request to it; the finally
		// block points it back at SERVER and stops this server even if a step throws, so later
		// tests are unaffected.
		System.setProperty("http.proxyPort", String.valueOf(late.getAddress().getPort()));
		try {
			jsz.getView().findViewById(R.id.djck).performClick();
			c.pause().stop().destroy();
			gone.countDown();
			StartApp.finishNetwork();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(SERVER.getPort()));
			late.stop(0);
		}
		// The reply arriving after destroy must not start the gold finger screen.
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}

	static void click(View v) {
		// Idling after the click runs any work the click posted to the main thread.
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	// ---- stock pool and gold records detail (started as jgcFragment / jzhFragment start them)

	/** Waits until a pager has its adapter and no loading dialog is up (the screen's requests are answered). */
	static void settled(Activity a, int pagerId) {
		// Both conditions are needed: the adapter shows the pager was built, and the hidden dialog
		// shows the requests were answered.
		waitFor(() -> ((ViewPager) a.findViewById(pagerId)).getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pagersWithoutItemsOrWithAnUnreadableReplyShowNoRowsAndNoCrash() {
		SERVER.getPort();
		Intent jgc = new Intent(RuntimeEnvironment.application, JgcActivity.class);
		jgc.putExtra("djlist", "0");
		jgc.putExtra("DateStr", "2026-12-17");
		// An empty list reply must settle without rows; "oops" must give the failure toast
		// instead.
		SERVER.replies.put("getgoldstockpool", "{}");
		settled(Robolectric.buildActivity(JgcActivity.class, jgc).setup().get(), R.id.view_pager);
		SERVER.replies.put("getgoldstockpool", "oops");
		Robolectric.buildActivity(JgcActivity.class, jgc).setup();
		waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
		// Removing the override restores the normal list, while the per-id reply "{}" leaves every
		// page without the stock names.
		SERVER.replies.remove("getgoldstockpool");
		SERVER.replies.put("getgoldstockpoolbyid", "{}");
		JgcActivity a = Robolectric.buildActivity(JgcActivity.class, jgc).setup().get();
		settled(a, R.id.view_pager);
		assertFalse(texts(a.findViewById(R.id.view_pager)).contains("比亚迪"));

		Intent jzh = new Intent(RuntimeEnvironment.application, JzhActivity.class);
		jzh.putExtra("djlist", "1");
		jzh.putExtra("GoldDateStr", "2026-12-10");
		SERVER.replies.put("getgoldinfobyid", "{}");
		// The gold record and hot-spot pagers must also settle on empty replies without crashing.
		settled(Robolectric.buildActivity(JzhActivity.class, jzh).setup().get(), R.id.jzh_pager);

		Intent pzrd = new Intent(RuntimeEnvironment.application, PzrdActivity.class);
		pzrd.putExtra("djlist", "0");
		pzrd.putExtra("Rdsj", "/Date(1797474000000)/");
		SERVER.replies.put("gethotspot", "{}");
		settled(Robolectric.buildActivity(PzrdActivity.class, pzrd).setup().get(), R.id.view_pager);
	}

	@Test
	public void stockPoolAndGoldRecordPagesShowADateAndSwipeToTheNeighbour() {
		SERVER.getPort();
		Intent jgc = new Intent(RuntimeEnvironment.application, JgcActivity.class);
		jgc.putExtra("djlist", "0");
		jgc.putExtra("DateStr", "2026-12-17");
		JgcActivity a = Robolectric.buildActivity(JgcActivity.class, jgc).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		// Each row shows code and name together, followed by its plan lines.
		waitFor(() -> texts(pager).contains("002594比亚迪"));
		assertTrue(texts(pager).contains("600036招商银行\n操作计划：\n回踩41元附近低吸"));
		// Swiping to page 1 opens the older pool date.
		swipe(pager, 1, "600900长江电力");
		assertEquals("2026-12-10", text(a, R.id.tx_DateTime));

		Intent jzh = new Intent(RuntimeEnvironment.application, JzhActivity.class);
		jzh.putExtra("djlist", "1");
		jzh.putExtra("ID", "1");
		jzh.putExtra("GoldDateStr", "2026-12-10");
		JzhActivity b = Robolectric.buildActivity(JzhActivity.class, jzh).setup().get();
		ViewPager records = (ViewPager) b.findViewById(R.id.jzh_pager);
		waitFor(() -> texts(records).contains("贵州茅台"));
		assertFalse(texts(records).contains("中国平安"));
		assertEquals("2026-12-10", text(b, R.id.tx_GoldDate));
		// Page 0 of the record pager holds the newer date, so swiping back to it shows other
		// stocks and 2026-12-17.
		swipe(records, 0, "中国平安");
		assertTrue(texts(records).contains("美的集团"));
		assertEquals("2026-12-17", text(b, R.id.tx_GoldDate));
	}

	@Test
	public void detailRowsLeaveAMissingCodeOrNameBlank() {
		// The pool row lacks a code and the second record row lacks a name; neither may be shown
		// as the text "null".
		SERVER.replies.put("getgoldstockpoolbyid", "{\"items\":[{\"CodeName\":\"招商银行\"}]}");
		SERVER.replies.put("getgoldinfobyid", "{\"items\":[{\"StockName\":\"贵州茅台\",\"StockCode\":\"600519\"},{\"StockCode\":\"601318\"}]}");
		Intent jgc = new Intent(RuntimeEnvironment.application, JgcActivity.class).putExtra("djlist", "0");
		JgcActivity a = Robolectric.buildActivity(JgcActivity.class, jgc).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		waitFor(() -> texts(pager).contains("招商银行"));
		assertFalse(texts(pager).contains("null"));

		Intent jzh = new Intent(RuntimeEnvironment.application, JzhActivity.class).putExtra("djlist", "0");
		JzhActivity b = Robolectric.buildActivity(JzhActivity.class, jzh).setup().get();
		ViewPager records = (ViewPager) b.findViewById(R.id.jzh_pager);
		waitFor(() -> texts(records).contains("601318"));
		// The pager's first child is taken to be the first page's ListView.
		ListAdapter rows = ((ListView) records.getChildAt(0)).getAdapter();
		// the second row drawn into the first one's view, as a scrolling list reuses it
		View second = rows.getView(1, rows.getView(0, null, records), records);
		assertEquals("", ((TextView) second.findViewById(R.id.tx_gpmc)).getText().toString());
		assertEquals("601318", ((TextView) second.findViewById(R.id.tx_gpdm)).getText().toString());
	}

	// ---- the stock pool and gold record lists (jgcFragment, jzhFragment)

	@Test
	public void poolAndRecordListsKeepTheirDatesWhenARefreshFails() {
		SERVER.getPort();
		Fragment[] pages = { new jgcFragment(), new jzhFragment() };
		int[] lists = { R.id.gc_listview, R.id.zh_listview }, dates = { R.id.jgc_list, R.id.jzh_list };
		String[] paths = { "getgoldstockpool", "getgoldinfo" };
		for (int i = 0; i < pages.length; i++) {
			// Each fragment is hosted alone in a plain FragmentActivity, without MainActivity's
			// pager.
			FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages[i]).commit();
			ListView shown = rows(pages[i], dates[i]);
			ListView list = (ListView) pages[i].getView().findViewById(lists[i]);
			String before = texts(list);
			// A failed refresh must leave the list's text exactly as before.
			SERVER.replies.put(paths[i], null);
			ShadowToast.reset();
			TrainTest.pullDown(list);
			waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(before, texts(list));
			// a reply without items: the lists are there, empty
			SERVER.replies.put(paths[i], "{}");
			TrainTest.pullDown(list);
			// After an empty reply the outer list keeps its two header views while the date list
			// inside them has no rows.
			waitFor(() -> list.getHeaderViewsCount() == 2 && shown.getAdapter().getCount() == 0);
		}
	}
}

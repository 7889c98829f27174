/*
 * Robolectric tests of MainActivity's home, questions and watchlist tabs and the screens they
 * open, run against the sandbox's StubServer. Most tests log in and seed that user's server
 * record, such as questions or watchlist entries. They then start MainActivity through start,
 * which wraps setup in StartApp.trackNetwork and finishNetwork. Rows are read by building views
 * from a list's adapter, and screens opened by a tap are set up from the popped intent by open.
 * Where request order matters, tests replace the AsyncTask executor with one that holds tasks, and
 * one test points the proxy at an HTTP server of its own.
 */
package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.SERVER;
import static com.dordanor.Activity.AppTestSupport.tap;
import static com.dordanor.Activity.AppTestSupport.type;
import static com.dordanor.Activity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The home tab (homepageFragment in MainActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	/**
	 * Opaque ARGB colors for rising (RED) and falling (GREEN) values, compared with
	 * getCurrentTextColor.
	 */
	private static final int RED = 0xFFF34E42, GREEN = 0xFF0B982C;

	/**
	 * Account name of the logged-in user, used to look up its server record.
	 */
	private String user;
	/**
	 * Kept so that tests can pause, stop, restart and resume the same main screen.
	 */
	private ActivityController<MainActivity> main;

	/** Logs in, then opens the main screen, whose first tab is the home tab. */
	private MainActivity home() {
		user = AppTestSupport.logIn();
		return start();
	}

	/** Starts MainActivity and lets its first loads (quote, sign state, page lists) finish. */
	private MainActivity start() {
		try {
			StartApp.trackNetwork();
			main = Robolectric.buildActivity(MainActivity.class).setup();
			StartApp.finishNetwork();
		} catch (InterruptedException e) {
			// The InterruptedException is rethrown unchecked so that callers need not declare it.
			throw new RuntimeException(e);
		}
		return main.get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the decor view, so any view in the window is found.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The menu a long press shows. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static int count(ListView list) {
		// Returns -1 before an adapter is set, so a wait for a row count cannot pass before the
		// list has loaded.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** The row the list shows at this position. */
	static View row(ListView list, int position) {
		// Builds a new row view with no recycled view. It is not the child the list shows, so any
		// state set through it is read back from that same object.
		return list.getAdapter().getView(position, null, list);
	}

	static View click(ListView list, int position) {
		View row = row(list, position);
		// The built row is handed to the item-click listener, with the position also used as the
		// id.
		list.performItemClick(row, position, position);
		return row;
	}

	static <T extends Activity> T open(Activity from, Class<T> expected) {
		// Pops the started intent and asserts its target before setting the screen up from it,
		// extras included.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static StubServer.Question question(String code, String name, String text, String answer) {
		StubServer.Question q = new StubServer.Question();
		q.code = code;
		q.name = name;
		q.question = text;
		q.time = System.currentTimeMillis();
		// The answer time is one minute after the question; with no answer, the answers list stays
		// empty.
		if (answer != null) {
			q.answers.add(new StubServer.Answer(answer, q.time + 60000));
		}
		return q;
	}

	@Test
	public void quoteStripShowsTheIndexInRed() {
		MainActivity a = home();
		TextView xj = (TextView) a.findViewById(R.id.h_xj);
		waitFor(() -> xj.getText().length() > 0);
		assertEquals("3386.52", xj.getText().toString());
		assertEquals("14.48    0.43%", text(a, R.id.h_zf));
		assertEquals(RED, xj.getCurrentTextColor());
		assertEquals(RED, ((TextView) a.findViewById(R.id.h_zf)).getCurrentTextColor());
	}

	@Test
	public void quoteStripRefreshesAndFallsGreen() throws Exception {
		MainActivity a = home();
		TextView xj = (TextView) a.findViewById(R.id.h_xj);
		waitFor(() -> "3386.52".equals(xj.getText().toString()));
		// the stand-in's index only rises: one reply with a lower price from a server of the test's own
		HttpServer falling = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 lets the system pick a free port. The reply's fields read as 3300.00 and 3372.04,
		// so the change is -72.04, and -72.04 / 3372.04 rounds to -2.14%.
		falling.createContext("/StockApi/AppService/GetSSHQInfoByCode", ex -> {
			byte[] b = "{\"items\":[{\"F002D\":3300000,\"F004D\":3372040}]}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		falling.start();
		// Only the proxy port changes, so the app's next quote request goes to this server.
		System.setProperty("http.proxyPort", String.valueOf(falling.getAddress().getPort()));
		try {
			// Two seconds of main-looper time are expected to let the next poll run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			waitFor(() -> "3300.00".equals(xj.getText().toString()));
		} finally {
			// The port is restored before the server stops, so later requests reach SERVER again.
			System.setProperty("http.proxyPort", String.valueOf(SERVER.getPort()));
			falling.stop(0);
		}
		assertEquals("-72.04    -2.14%", text(a, R.id.h_zf));
		assertEquals(GREEN, xj.getCurrentTextColor());
		assertEquals(GREEN, ((TextView) a.findViewById(R.id.h_zfs)).getCurrentTextColor());
	}

	@Test
	public void quoteRepliesWithoutItemsLeaveTheStripEmpty() throws Exception {
		// The first reply is an object without items and the second an empty items array. The
		// strip stays empty in both cases, the second time after finishNetwork has waited out a
		// further poll.
		SERVER.replies.put("getsshqinfobycode", "{}");
		MainActivity a = home();
		assertEquals("", text(a, R.id.h_xj));
		SERVER.replies.put("getsshqinfobycode", "{\"items\":[]}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		StartApp.finishNetwork();
		assertEquals("", text(a, R.id.h_xj));
	}

	@Test
	public void quotePollingStopsWhileTheScreenIsAwayAndStartsAgainOnReturn() throws Exception {
		MainActivity a = home();
		TextView xj = (TextView) a.findViewById(R.id.h_xj);
		waitFor(() -> "3386.52".equals(xj.getText().toString()));
		// The lower reply is served while the screen is stopped, yet four seconds of looper time
		// leave the old price, so no poll applied it. After restart and resume, the next poll
		// shows 3300.00.
		main.pause().stop();
		SERVER.replies.put("getsshqinfobycode", "{\"items\":[{\"F002D\":3300000,\"F004D\":3372040}]}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		StartApp.finishNetwork();
		assertEquals("3386.52", xj.getText().toString());
		main.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> "3300.00".equals(xj.getText().toString()));
	}

	@Test
	public void privilegeNoticesOpenWithTitleTimeAndText() {
		MainActivity a = home();
		ListView list = (ListView) a.findViewById(R.id.privilege_list);
		waitFor(() -> count(list) == 5); // the list's own header and four notices
		// Position 0 is the list's header, so the first notice is row 1.
		View pinned = row(list, 1), plain = row(list, 2);
		assertEquals("【置顶】", text(pinned, R.id.Sort));
		assertEquals("会员服务说明", text(pinned, R.id.InfoMsgTitle));
		assertEquals("2026-12-01 09:00", text(pinned, R.id.RegTime));
		assertEquals("", text(plain, R.id.Sort));
		assertEquals("12月17日操盘内参：权重股护盘", text(plain, R.id.InfoMsgTitle));

		// Clicking the plain notice opens its detail, and the server records that notice's id as
		// read for this user.
		click(list, 2);
		NprivilegeActivity n = open(a, NprivilegeActivity.class);
		waitFor(() -> text(n, R.id.tx_bt).length() > 0);
		assertEquals("12月17日操盘内参：权重股护盘", text(n, R.id.tx_bt));
		assertEquals("2026-12-17 08:40:00", text(n, R.id.tx_sj));
		assertTrue(text(n, R.id.tx_nr).startsWith("昨日两市成交温和放大"));
		assertTrue(SERVER.user(user).readNotices.contains(2));
	}

	@Test
	public void privilegeNoticesReplyWithoutItemsShowsAnEmptyList() {
		SERVER.replies.put("getpopuplistinfo", "{}");
		MainActivity a = home();
		ListView list = (ListView) a.findViewById(R.id.privilege_list);
		waitFor(() -> count(list) == 1); // the list's own header only
	}

	@Test
	public void myQuestionsMarkAnswersAndOpenThem() {
		// Questions are added before start so that the first load of the questions tab includes
		// them. The 3 rows are the header and the two questions, and only the answered one carries
		// the answered marker.
		user = AppTestSupport.logIn();
		SERVER.user(user).questions.add(question("600036", "招商银行", "银行股还能拿吗", null));
		SERVER.user(user).questions.add(question("600519", "贵州茅台", "茅台还能涨吗", "中长期看好，短线注意回调。"));
		MainActivity a = start();
		tap(a, R.id.tab_putquestions);
		ListView list = (ListView) a.findViewById(R.id.wdtw_list);
		waitFor(() -> count(list) == 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ytw_layout).getVisibility());
		assertEquals("", text(row(list, 1), R.id.tx_pd));
		View answered = row(list, 2);
		assertEquals("【已回】", text(answered, R.id.tx_pd));
		assertEquals("贵州茅台600519", text(answered, R.id.tx_gpmc));

		click(list, 2);
		putquestionsActivity q = open(a, putquestionsActivity.class);
		assertEquals("茅台还能涨吗", text(q, R.id.Question));
		ListView answers = (ListView) q.findViewById(R.id.hd_list);
		// The answers list has no header row, so its single answer is at position 0.
		assertEquals(1, count(answers));
		assertEquals("中长期看好，短线注意回调。", text(row(answers, 0), R.id.Answer));
	}

	@Test
	public void noQuestionsShowTheEmptyPanelWithItsLinkToAsk() {
		MainActivity a = home();
		tap(a, R.id.tab_putquestions);
		waitFor(() -> a.findViewById(R.id.ntw_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.ytw_layout).getVisibility());
		// The empty panel's link must open the ask screen, which open asserts.
		tap(a, R.id.tx_qtw);
		open(a, WytwActivity.class);
	}

	@Test
	public void repliesWithoutItemsShowTheEmptyPanels() {
		// All questions and watchlist loads get empty objects. The watchlist's questions list
		// exists only after the tab has added it, and include1 is then the visible empty panel.
		SERVER.replies.put("getstockquestionbyuidall", "{}");
		SERVER.replies.put("getmystock", "{}");
		SERVER.replies.put("getstockquestionbyuid", "{}");
		MainActivity a = home();
		tap(a, R.id.tab_putquestions);
		waitFor(() -> a.findViewById(R.id.ntw_layout).getVisibility() == View.VISIBLE);
		tap(a, R.id.tab_optional);
		waitFor(() -> a.findViewById(R.id.zxwt_list) != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.include1).getVisibility());
	}

	@Test
	public void askAQuestionFromTheHeader() {
		MainActivity a = home();
		tap(a, R.id.tab_putquestions);
		// The header's R.id.tx_bd changes its text with the tab; the optional tab shows a
		// different label in the watchlist tests.
		assertEquals("提问", text(a, R.id.tx_bd));
		tap(a, R.id.tx_bd);
		WytwActivity w = open(a, WytwActivity.class);
		ListView found = (ListView) w.findViewById(R.id.listView1);
		waitFor(() -> found.getAdapter() != null);
		// Typing part of a name shows the match list, and picking the single match fills both name
		// and code into the stock field.
		type(w, R.id.ed_hosname, "茅台");
		waitFor(() -> w.findViewById(R.id.class_sslist).getVisibility() == View.VISIBLE);
		assertEquals(1, count(found));
		click(found, 0);
		assertEquals("贵州茅台600519", text(w, R.id.ed_hosname));
		// The space typed into the question is dropped by the field.
		type(w, R.id.tw, "茅台 还能涨吗");
		assertEquals("茅台还能涨吗", text(w, R.id.tw));
		tap(w, R.id.submit);
		toast("提交成功！");
		waitFor(() -> w.isFinishing()); // once its stock is added
		// The server stores the question and also adds its stock to the watchlist, which is
		// awaited separately.
		StubServer.User u = SERVER.user(user);
		waitFor(() -> u.watchlist.containsKey("600519"));
		assertEquals("茅台还能涨吗", u.questions.get(0).question);

		// back on the home tab the question shows under my questions
		main.pause().stop().restart().resume();
		// Stopping and restarting the main screen reloads the questions; the 2 rows are the header
		// and the new question.
		ListView list = (ListView) a.findViewById(R.id.wdtw_list);
		waitFor(() -> count(list) == 2);
		assertEquals("茅台还能涨吗", text(row(list, 1), R.id.Question));
	}

	@Test
	public void askChecksStockAndLengthBeforeSending() {
		user = AppTestSupport.logIn();
		// Without a stock, the submit is refused at once. Opening with StockName and StockCode
		// extras fills the stock field, leaving only the empty question to be refused.
		WytwActivity none = Robolectric.setupActivity(WytwActivity.class);
		type(none, R.id.tw, "怎么看");
		tap(none, R.id.submit);
		assertEquals("不能提交，请输入股票代码或名称", ShadowToast.getTextOfLatestToast());

		// opened from a watchlist row: the stock comes with the intent
		Intent fromRow = new Intent().putExtra("StockName", "贵州茅台").putExtra("StockCode", "600519");
		WytwActivity w = Robolectric.buildActivity(WytwActivity.class, fromRow).setup().get();
		assertEquals("贵州茅台600519", text(w, R.id.ed_hosname));
		tap(w, R.id.submit);
		assertEquals("不能提交，请输入提问内容", ShadowToast.getTextOfLatestToast());

		// Twenty-five repeats of a two-character string give exactly 50 characters.
		String fifty = new String(new char[25]).replace("\0", "茅台");
		// Toasts are reset here so that the count below covers only the 51- and 50-character
		// submits.
		ShadowToast.reset();
		// At 51 characters the counter already reads 0 left, and the R.id.ts warning appears on
		// submit; at 50 the warning is gone and the submit goes through.
		type(w, R.id.tw, fifty + "吗");
		assertEquals("还可以输入0个字！", text(w, R.id.kszs));
		tap(w, R.id.submit);
		assertEquals(View.VISIBLE, w.findViewById(R.id.ts).getVisibility());

		type(w, R.id.tw, fifty);
		assertEquals("还可以输入0个字！", text(w, R.id.kszs));
		assertEquals(View.GONE, w.findViewById(R.id.ts).getVisibility());
		tap(w, R.id.submit);
		toast("提交成功！");
		assertEquals(1, ShadowToast.shownToastCount()); // the 51 characters were never sent
		assertEquals(1, SERVER.user(user).questions.size());
		assertEquals(fifty, SERVER.user(user).questions.get(0).question);
	}

	@Test
	public void askWithAClearedOrOtherStockTextAsksForTheStockAndClosesOnceItIsAdded() {
		user = AppTestSupport.logIn();
		Intent fromRow = new Intent().putExtra("StockName", "贵州茅台").putExtra("StockCode", "600519");
		WytwActivity w = Robolectric.buildActivity(WytwActivity.class, fromRow).setup().get();
		type(w, R.id.tw, "还能涨吗");
		// Clearing the stock text, or typing another name, is refused even though the intent
		// supplied a stock.
		for (String typed : new String[] { "", "平安银行" }) {
			ShadowToast.reset();
			type(w, R.id.ed_hosname, typed);
			tap(w, R.id.submit);
			assertEquals("不能提交，请输入股票代码或名称", ShadowToast.getTextOfLatestToast());
		}
		type(w, R.id.ed_hosname, "贵州茅台600519");
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTasks are collected instead of run, so each request is released by hand: first the
		// question, then the request that adds its stock. The screen finishes and hides the
		// loading dialog only after the second.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		tap(w, R.id.submit);
		held.remove(0).run(); // the question
		ShadowLooper.idleMainLooper();
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing()); // its stock is being added under the loading dialog
		held.remove(0).run();
		ShadowLooper.idleMainLooper();
		assertTrue(w.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(SERVER.user(user).watchlist.containsKey("600519"));
	}

	@Test
	public void watchlistShowsPricesMovesDeletesAndAsks() {
		user = AppTestSupport.logIn();
		StubServer.User u = SERVER.user(user);
		u.watchlist.put("000002", "万科A");
		u.watchlist.put("301560", "N众捷");
		u.watchlist.put("600519", "贵州茅台");
		// The second question's stock is not in the watchlist, and the questions list shows one
		// row: the question on a watched stock.
		u.questions.add(question("600519", "贵州茅台", "茅台还能涨吗", null));
		u.questions.add(question("000001", "平安银行", "不在自选里的问题", null));
		MainActivity a = start();
		tap(a, R.id.tab_optional);
		assertEquals("添加", text(a, R.id.tx_bd));
		// both lists are headers that the page adds once its replies are in
		waitFor(() -> a.findViewById(R.id.zxlb_list) != null && a.findViewById(R.id.zxwt_list) != null);
		// The three stock rows are asserted as falling, no-close and rising, in that order.
		ListView stocks = (ListView) a.findViewById(R.id.zxlb_list);
		ListView questions = (ListView) a.findViewById(R.id.zxwt_list);
		waitFor(() -> count(stocks) == 3 && count(questions) == 1);

		View falling = row(stocks, 0), noClose = row(stocks, 1), rising = row(stocks, 2);
		assertEquals("6.87", text(falling, R.id.tx_xj));
		assertEquals("-1.15%", text(falling, R.id.tx_zf));
		assertEquals(GREEN, ((TextView) falling.findViewById(R.id.tx_zf)).getCurrentTextColor());
		assertEquals("一一", text(noClose, R.id.tx_xj)); // previous close 0
		assertEquals("一一", text(noClose, R.id.tx_zf));
		assertEquals("1523.00", text(rising, R.id.tx_xj));
		assertEquals("0.74%", text(rising, R.id.tx_zf));
		assertEquals(RED, ((TextView) rising.findViewById(R.id.tx_zf)).getCurrentTextColor());
		assertEquals("贵州茅台600519 茅台还能涨吗", text(row(questions, 0), R.id.Question));

		// ask from a row
		View row = click(stocks, 2);
		// The clicked row's ask button starts WytwActivity with that row's code as StockCode.
		row.findViewById(R.id.layout_tw).performClick();
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(WytwActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("600519", ask.getStringExtra("StockCode"));

		// long press the last row: move it up
		stocks.getOnItemLongClickListener().onItemLongClick(stocks, rising, 2, 2);
		// The listener is called directly with the last row. The popup's move-up item swaps it
		// with the row above, which is checked on the adapter without any server wait.
		popup().findViewById(R.id.pv_tv_sy).performClick();
		assertEquals("贵州茅台", text(row(stocks, 1), R.id.StockName));
		assertEquals("N众捷", text(row(stocks, 2), R.id.StockName));

		// long press the first row: delete it (the first row has no move up)
		stocks.getOnItemLongClickListener().onItemLongClick(stocks, falling, 0, 0);
		// The first row's menu has no move-up item. Deleting it shows the toast, removes the stock
		// on the server and leaves two rows.
		View menu = popup();
		assertNull(menu.findViewById(R.id.pv_tv_sy));
		menu.findViewById(R.id.pv_tv_dels).performClick();
		toast("删除成功！");
		assertFalse(u.watchlist.containsKey("000002"));
		waitFor(() -> count(stocks) == 2);
		assertEquals("N众捷", text(row(stocks, 0), R.id.StockName));
	}

	@Test
	public void watchlistSortsByPriceAndChangeAndAsksFromAnUntappedRow() {
		user = AppTestSupport.logIn();
		StubServer.User u = SERVER.user(user);
		u.watchlist.put("000002", "万科A");
		u.watchlist.put("600519", "贵州茅台");
		u.watchlist.put("600036", "招商银行");
		MainActivity a = start();
		tap(a, R.id.tab_optional);
		waitFor(() -> a.findViewById(R.id.zxlb_list) != null);
		ListView stocks = (ListView) a.findViewById(R.id.zxlb_list);
		waitFor(() -> count(stocks) == 3);
		// The expected orders are fixed by the prices the server returns for these three stocks.
		tap(a, R.id.Layout_xj); // price, high to low
		assertEquals("贵州茅台招商银行万科A", text(row(stocks, 0), R.id.StockName) + text(row(stocks, 1), R.id.StockName)
				+ text(row(stocks, 2), R.id.StockName));
		tap(a, R.id.Layout_zf); // the next tap sorts up: change, low to high
		assertEquals("万科A贵州茅台招商银行", text(row(stocks, 0), R.id.StockName) + text(row(stocks, 1), R.id.StockName)
				+ text(row(stocks, 2), R.id.StockName));

		// the ask button of a row that was never tapped
		row(stocks, 0).findViewById(R.id.layout_tw).performClick();
		// The button works on a row that was never clicked, so the code comes from that row
		// itself.
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(WytwActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("000002", ask.getStringExtra("StockCode"));
	}

	@Test
	public void addAndRemoveStocksFromTheHeader() {
		MainActivity a = home();
		tap(a, R.id.tab_optional);
		tap(a, R.id.tx_bd);
		TjzxActivity t = open(a, TjzxActivity.class);
		ListView list = (ListView) t.findViewById(R.id.zx_list);
		// The search waits for the adapter so that the typed text has a list to filter.
		waitFor(() -> list.getAdapter() != null);
		type(t, R.id.ed_hosname, "茅台");
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(1, count(list));
		View row = row(list, 0);
		assertEquals("600519", text(row, R.id.gpdm));
		assertEquals("加自选", text(row, R.id.pd));
		// The same row view switches between the add and delete labels, and each tap changes the
		// server watchlist.
		row.findViewById(R.id.djzx).performClick();
		toast("添加成功！");
		assertEquals("删自选", text(row, R.id.pd));
		assertTrue(SERVER.user(user).watchlist.containsKey("600519"));
		row.findViewById(R.id.djzx).performClick();
		toast("删除成功！");
		assertEquals("加自选", text(row, R.id.pd));
		assertFalse(SERVER.user(user).watchlist.containsKey("600519"));
	}

	@Test
	public void twoQuickAddsEachAddTheirOwnRowWhileTheSearchNarrows() {
		user = AppTestSupport.logIn();
		TjzxActivity t = Robolectric.setupActivity(TjzxActivity.class);
		ListView list = (ListView) t.findViewById(R.id.zx_list);
		waitFor(() -> list.getAdapter() != null);
		type(t, R.id.ed_hosname, "银行");
		waitFor(() -> count(list) == 3);
		// the requests wait until both rows are tapped and the search has narrowed
		CountDownLatch hold = new CountDownLatch(1);
		// A single-thread executor whose first task blocks on the latch, so every AsyncTask given
		// to it queues until countDown.
		ExecutorService net = Executors.newSingleThreadExecutor();
		net.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		ShadowPausedAsyncTask.overrideExecutor(net);
		// Rows 0 and 2 are tapped, and the search narrows to one row before either request runs.
		// Each request still adds the stock of its own tapped row, under that stock's name.
		row(list, 0).findViewById(R.id.djzx).performClick();
		row(list, 2).findViewById(R.id.djzx).performClick();
		type(t, R.id.ed_hosname, "平安银行");
		waitFor(() -> count(list) == 1);
		hold.countDown();
		waitFor(() -> SERVER.user(user).watchlist.size() == 2);
		assertEquals("平安银行", SERVER.user(user).watchlist.get("000001"));
		assertEquals("招商银行", SERVER.user(user).watchlist.get("600036"));
		waitFor(() -> "删自选".equals(text(row(list, 0), R.id.pd)));
	}

	@Test
	public void stockSearchSaysSoWhenTheListFailsToLoadAndTakesAReplyWithoutItems() {
		// Both a null reply and the text x must end in the load-failure toast; toasts are reset
		// each time so that the wait sees the new one.
		for (String reply : new String[] { null, "x" }) {
			ShadowToast.reset();
			SERVER.replies.put("getcodeinfo", reply);
			Robolectric.setupActivity(TjzxActivity.class);
			toast("加载失败！");
		}
		// With an empty object the screen still gets a list, and a search then finds nothing and
		// shows R.id.ngp.
		SERVER.replies.put("getcodeinfo", "{}");
		TjzxActivity t = Robolectric.setupActivity(TjzxActivity.class);
		waitFor(() -> ((ListView) t.findViewById(R.id.zx_list)).getAdapter() != null);
		type(t, R.id.ed_hosname, "6005");
		waitFor(() -> t.findViewById(R.id.ngp).getVisibility() == View.VISIBLE);
	}

	@Test
	public void stockSearchMatchesCodeOrShortNameElseShowsTheEmptyPanel() {
		AppTestSupport.logIn();
		TjzxActivity t = Robolectric.setupActivity(TjzxActivity.class);
		ListView list = (ListView) t.findViewById(R.id.zx_list);
		View none = t.findViewById(R.id.ngp);
		waitFor(() -> list.getAdapter() != null);
		// A code prefix matches one stock, the letters zsyh match one by short name, and letters
		// matching nothing hide the list and show the empty panel.
		type(t, R.id.ed_hosname, "6005");
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(1, count(list));
		assertEquals("贵州茅台", text(row(list, 0), R.id.gpmc));
		type(t, R.id.ed_hosname, "zsyh");
		waitFor(() -> count(list) == 1 && "招商银行".equals(text(row(list, 0), R.id.gpmc)));
		type(t, R.id.ed_hosname, "zzzz");
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}

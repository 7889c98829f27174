/*
 * Robolectric tests for the live tab of MainActivity, run against the shared test SERVER, whose
 * per-method replies and per-account auth field each test may rewrite before acting. Each test
 * logs in, opens the tab and takes a ViewPager page by index: 0 is free live, 1 is paid live and 2
 * is operation picks. It waits for rows, then taps a row or pulls to refresh, and checks the
 * started intents, panel visibility, toasts and adapter or header counts. Tier cases depend on
 * logInWithTier changing the account on the server before the app logs in again. Null or "{}"
 * replies drive the failure and empty cases.
 */
package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.SERVER;
import static com.dordanor.Activity.AppTestSupport.waitFor;
import static com.dordanor.Activity.IntelligenceTest.click;
import static com.dordanor.Activity.IntelligenceTest.logInAgain;
import static com.dordanor.Activity.IntelligenceTest.openTab;
import static com.dordanor.Activity.IntelligenceTest.page;
import static com.dordanor.Activity.IntelligenceTest.rows;
import static com.dordanor.Activity.IntelligenceTest.started;
import static com.dordanor.Activity.IntelligenceTest.tapRow;
import static com.dordanor.Activity.IntelligenceTest.text;
import static com.dordanor.Activity.IntelligenceTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dordanor.fragment.spzbFragment;
import com.dordanor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The live tab (liveFragment): free live, paid live and operation picks. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTestSupport {

	/**
	 * Returns the visibility of the view with this id inside the fragment's own view. The fragment
	 * must already have created its view; otherwise getView() returns null and the call throws.
	 */
	static int shown(Fragment f, int id) {
		return f.getView().findViewById(id).getVisibility();
	}

	/** Logs in an account whose client_auth the server has set to the given tier. */
	static String logInWithTier(String auth) {
		// The account must exist before its server record can change. Logging in again with the
		// same name lets the app see the new auth value, because the first login ran before the
		// value was set.
		String name = AppTestSupport.logIn();
		SERVER.user(name).auth = auth;
		logInAgain(name);
		return name;
	}

	@Test
	public void freeLiveOpensATeacherWithBroadcastDatesAndTheirVideos() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_live);
		// Index 0 of the live pager is the free page; the instanceof check below pins it to
		// spzbFragment.
		Fragment free = page(main, R.id.id_page_live, 0);
		assertTrue(free instanceof spzbFragment);
		ListView teachers = rows(free, R.id.spzb_list);
		// (?s) lets . match newlines, so both teachers must appear in this order, each at the
		// start of a line, with anything between them.
		assertTrue(texts(teachers).matches("(?s)情报分析家\n.*股票研究院\n.*"));
		// This teacher appears only in the paid list (see the tier test), so its absence shows the
		// free list is not mixed with it.
		assertFalse(texts(teachers).contains("早市涨停王"));

		tapRow(teachers, 0);
		// Robolectric records a started activity without running it. The intent captured by
		// started() is therefore replayed into a fresh SpzbActivity.
		SpzbActivity a = Robolectric.buildActivity(SpzbActivity.class, started(main, SpzbActivity.class)).setup().get();
		ListView dates = (ListView) a.findViewById(R.id.sj_list);
		// The dates load asynchronously, so the test waits until the adapter is set and at least
		// one row is laid out.
		waitFor(() -> dates.getAdapter() != null && dates.getChildCount() > 0);
		assertEquals("情报分析家", text(a, R.id.tx_VideoTitle));
		assertEquals("王明", text(a, R.id.tx_TeacherName));
		assertEquals("情报分析家：十年A股研究经验，擅长宏观与政策解读。", text(a, R.id.tx_VideoDesc));
		// the 15th has no video and is left out
		assertEquals(Utils.getDateToString(1797469200000L).substring(0, 10) + "\n" + Utils.getDateToString(1797382800000L).substring(0, 10)
				+ "\n", texts(dates));

		// Row 1 is the second date listed; its intent must carry that broadcast's video URL and
		// the teacher's title as bdzstr.
		tapRow(dates, 1);
		Intent video = started(a, TgsdActivity.class);
		assertEquals(SERVER.baseUrl() + "/video/live/1002", video.getStringExtra("AppVideoUrl"));
		assertEquals("情报分析家", video.getStringExtra("bdzstr"));
		// on air: the live entry opens the room
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_zzzb).getVisibility());
		click(a.findViewById(R.id.layout_zzzb));
		assertEquals(SERVER.baseUrl() + "/video/room/1", started(a, TgsdActivity.class).getStringExtra("AppVideoUrl"));
	}

	@Test
	public void aTeacherWithoutBroadcastItemsShowsAnEmptyListAndNoCrash() {
		// A reply with no items for the broadcast-date request; the activity is then built
		// directly with the ID and VideoTitle extras instead of through the tab.
		SERVER.replies.put("gettouguvideolivelist", "{}");
		SpzbActivity a = Robolectric.buildActivity(SpzbActivity.class, new Intent().putExtra("ID", "1").putExtra("VideoTitle", "情报分析家"))
				.setup().get();
		ListView dates = (ListView) a.findViewById(R.id.sj_list);
		waitFor(() -> dates.getAdapter() != null);
		// The adapter must be set but empty, rather than left null.
		assertEquals(0, dates.getAdapter().getCount());
	}

	@Test
	public void freeLiveRefreshedDuringItsFirstLoadShowsItsTeachersOnce() {
		AppTestSupport.logIn();
		MainActivity main;
		// the server answers nothing until the pull is done
		synchronized (SERVER) {
			main = openTab(R.id.tab_live);
			// The pull is issued while the first load is still held by the lock, so two loads of
			// the same list overlap. Only two headers may remain afterwards; one more per load
			// would fail the count.
			TrainTest.pullDown((ListView) page(main, R.id.id_page_live, 0).getView().findViewById(R.id.mfzb_listview));
		}
		// After the lock is released, this waits until both loads have finished before the list is
		// inspected.
		TrainTest.tasksDone();
		ListView list = (ListView) page(main, R.id.id_page_live, 0).getView().findViewById(R.id.mfzb_listview);
		// its own pull header and the teachers
		assertEquals(2, list.getHeaderViewsCount());
	}

	@Test
	public void liveListsStayWithAMessageWhenARefreshFails() {
		logInWithTier("2");
		MainActivity main = openTab(R.id.tab_live);
		// rows waits for each page's teachers to load before switching pages, so the later pulls
		// refresh lists that already hold rows.
		rows(page(main, R.id.id_page_live, 0), R.id.spzb_list);
		click(main.findViewById(R.id.tab_sfzb));
		rows(page(main, R.id.id_page_live, 1), R.id.sfzb_list);
		// From here on this request gets a null reply, and each refresh below is followed by the
		// 加载失败！ toast.
		SERVER.replies.put("gettouguvideolive", null);
		for (int p = 0; p < 2; p++) {
			// Each page pulls on its own refresh list, which is not the same view as the row list
			// read by rows().
			ListView list = (ListView) page(main, R.id.id_page_live, p).getView().findViewById(p == 0 ? R.id.mfzb_listview : R.id.sfzb_listview);
			// The count is taken before each pull so the wait needs a new toast, not the one left
			// from the previous page.
			int toasts = ShadowToast.shownToastCount();
			TrainTest.pullDown(list);
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
			// The rows loaded before the failure must still be shown: 情报分析家 on the free page,
			// 早市涨停王 on the paid page.
			assertTrue(texts(list).contains(p == 0 ? "情报分析家" : "早市涨停王"));
		}
	}

	@Test
	public void liveRepliesWithoutItemsShowEmptyListsAndNoCrash() {
		// The reply is set before login so that even the first load of both pages gets no items.
		SERVER.replies.put("gettouguvideolive", "{}");
		logInWithTier("2");
		MainActivity main = openTab(R.id.tab_live);
		int[] lists = { R.id.spzb_list, R.id.sfzb_list };
		for (int p = 0; p < 2; p++) {
			Fragment f = page(main, R.id.id_page_live, p);
			int id = lists[p];
			// The paid page may not have inflated its list or set an adapter yet, so both
			// conditions are polled before counting.
			waitFor(() -> f.getView().findViewById(id) != null && ((ListView) f.getView().findViewById(id)).getAdapter() != null);
			assertEquals(0, ((ListView) f.getView().findViewById(id)).getAdapter().getCount());
		}
	}

	@Test
	public void paidLiveIsForTiersOneAndTwoOthersGetTheCallDialog() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_live);
		// tier 0: the paid page, made as the free page's neighbour, shows its panel and the dialog
		Fragment paid = page(main, R.id.id_page_live, 1);
		assertEquals(View.VISIBLE, shown(paid, R.id.zwqx_layout));
		assertEquals(View.GONE, shown(paid, R.id.yqx_layout));
		// For tier 0, opening the tab alone shows this dialog; no tap on the paid tab is needed.
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The hj button in the dialog starts an ACTION_CALL intent with a tel: URI, captured as
		// the next started activity.
		click(d.findViewById(R.id.hj));
		Intent call = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55550000", call.getDataString());

		for (String tier : new String[] { "1", "2" }) {
			// Each round logs in a new account with this tier and opens a new MainActivity, so
			// nothing carries over from the tier 0 screen.
			logInWithTier(tier);
			MainActivity m = openTab(R.id.tab_live);
			click(m.findViewById(R.id.tab_sfzb));
			Fragment f = page(m, R.id.id_page_live, 1);
			assertEquals(View.VISIBLE, shown(f, R.id.yqx_layout));
			ListView rooms = rows(f, R.id.sfzb_list);
			assertTrue(texts(rooms).matches("(?s)早市涨停王\n.*操盘狙击手\n.*行情追踪者\n.*实战策略师\n.*"));
			assertFalse(texts(rooms).contains("情报分析家"));
			// 进行中 counts as on air
			tapRow(rooms, 2);
			SpzbActivity a = Robolectric.buildActivity(SpzbActivity.class, started(m, SpzbActivity.class)).setup().get();
			assertEquals("行情追踪者", text(a, R.id.tx_VideoTitle));
			assertEquals("直播中", text(a, R.id.tx_VideoState));
			assertEquals(View.VISIBLE, a.findViewById(R.id.layout_zzzb).getVisibility());
			// operation picks: tier 2 only
			assertEquals("1".equals(tier) ? View.VISIBLE : View.GONE, shown(page(m, R.id.id_page_live, 2), R.id.zwqx_layout));
		}
	}

	@Test
	public void operationPicksStayWithAMessageWhenARefreshFails() {
		logInWithTier("2");
		MainActivity main = openTab(R.id.tab_live);
		click(main.findViewById(R.id.tab_smbj));
		Fragment picks = page(main, R.id.id_page_live, 2);
		// Waits for the closed picks to load, so the failed refresh has rows it must keep.
		rows(picks, R.id.old_listView);
		ListView list = (ListView) picks.getView().findViewById(R.id.newsm_listview);
		SERVER.replies.put("getoperateinfo", null);
		TrainTest.pullDown(list);
		waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(list).contains("招商银行") && texts(list).contains("长江电力"));
		// The refresh header's 正在刷新 text must be gone after the failure, not left showing.
		assertFalse(texts(list).contains("正在刷新"));
	}

	@Test
	public void operationPicksWithoutItemsShowEmptyListsAndNothingMore() {
		SERVER.replies.put("getoperateinfo", "{}");
		logInWithTier("2");
		MainActivity main = openTab(R.id.tab_live);
		click(main.findViewById(R.id.tab_smbj));
		ListView list = (ListView) page(main, R.id.id_page_live, 2).getView().findViewById(R.id.newsm_listview);
		// The footer is removed once the load ends with nothing more to fetch, which marks the
		// empty load as finished.
		waitFor(() -> list.getFooterViewsCount() == 0);
		// its own pull header, then the new and the closed picks
		assertEquals(3, list.getHeaderViewsCount());
	}

	@Test
	public void operationPicksShowNewOnesThenClosedOnesFiveMoreAtATime() {
		logInWithTier("2");
		MainActivity main = openTab(R.id.tab_live);
		click(main.findViewById(R.id.tab_smbj));
		Fragment picks = page(main, R.id.id_page_live, 2);
		// For tier 2 the picks page shows yqxs_layout.
		assertEquals(View.VISIBLE, shown(picks, R.id.yqxs_layout));
		ListView fresh = rows(picks, R.id.new_listView);
		ListView closed = rows(picks, R.id.old_listView);
		assertEquals(2, fresh.getAdapter().getCount());
		assertTrue(texts(fresh).contains("招商银行") && texts(fresh).contains("比亚迪"));
		// The first load lists every new pick but only five closed picks.
		assertEquals(5, closed.getAdapter().getCount());
		assertTrue(texts(closed).contains("长江电力"));
		// 五粮液 is not among the first five closed picks.
		assertFalse(texts(closed).contains("五粮液"));

		ListView list = (ListView) picks.getView().findViewById(R.id.newsm_listview);
		// Load-more is triggered on the outer list, which holds the new and closed pick lists as
		// headers. Each page of closed picks is added to the closed adapter.
		TrainTest.loadMore(list);
		// The second page brings two more closed picks: 5 + 2 = 7.
		waitFor(() -> closed.getAdapter().getCount() == 7);
		assertTrue(texts(closed).contains("宁德时代"));
		TrainTest.loadMore(list);
		// A further page with nothing in it removes the footer, and the count stays at 7.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(7, closed.getAdapter().getCount());
	}
}

package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.waitFor;
import static com.dordanor.Activity.IntelligenceTest.click;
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

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

/** The training tab: 投顾视点, 四步赢家 and 丛林培训 lists and the video page they open. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest extends AppTestSupport {

	/** Rows of a list besides its headers and footer. */
	static int count(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls the list to its top, drags it down past the refresh header and lets go. */
	static void pullDown(ListView list) {
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 200, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
		ShadowLooper.idleMainLooper();
	}

	/** Taps the 查看更多 footer at the end of the list. */
	static void loadMore(ListView list) {
		assertEquals(1, list.getFooterViewsCount());
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	/** Waits until the AsyncTasks started so far (run one at a time, as execute() runs them) are done. */
	static void tasksDone() {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor(done::get);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tgsdLoadsRefreshesLoadsMoreUntilTheEndAndOpensAVideo() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_train);
		ListView list = rows(page(main, R.id.id_page_train, 0), R.id.tgsd_list);
		// pageSize 10: ten rows asked for, the one without a video url left out
		waitFor(() -> count(list) == 9);
		assertTrue(texts(list).contains("早盘策略：银行股的防守价值"));
		assertFalse(texts(list).contains("尾盘抢筹的信号"));

		loadMore(list);
		waitFor(() -> count(list) == 11);
		assertTrue(texts(list).contains("复盘：本周热点回顾"));
		loadMore(list);
		// 30 rows asked for give no more than 20: the footer goes away
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(11, count(list));

		pullDown(list);
		waitFor(() -> count(list) == 9);

		tapRow(list, list.getHeaderViewsCount() + 1);
		Intent i = started(main, TgsdActivity.class);
		assertEquals("投顾视点", i.getStringExtra("bdzstr"));
		TgsdActivity video = Robolectric.buildActivity(TgsdActivity.class, i).setup().get();
		assertEquals("投顾视点", text(video, R.id.bdz));
		WebView web = (WebView) video.findViewById(R.id.Toweb1);
		assertEquals(AppTestSupport.SERVER.baseUrl() + "/video/train/102", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void tgsdRefreshAfterALoadMorePagesFromTheFirstTenAgain() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_train);
		ListView list = rows(page(main, R.id.id_page_train, 0), R.id.tgsd_list);
		waitFor(() -> count(list) == 9);
		loadMore(list);
		waitFor(() -> count(list) == 11);
		pullDown(list);
		waitFor(() -> count(list) == 9);
		// back at the first ten, with more behind them
		tasksDone();
		loadMore(list);
		waitFor(() -> count(list) == 11);
		// twenty asked for, not thirty: eleven against nine at ten, so more may come
		tasksDone();
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void trainListsWithoutItemsShowNoRowsAndNothingMore() {
		AppTestSupport.SERVER.replies.put("gettougutraininfo", "{}");
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_train);
		int[] tabs = { R.id.tab_tgsd, R.id.tab_sbyj, R.id.tab_clpx }, lists = { R.id.tgsd_list, R.id.sbyj_list, R.id.clpx_list };
		for (int p = 0; p < 3; p++) {
			click(main.findViewById(tabs[p]));
			ListView list = (ListView) page(main, R.id.id_page_train, p).getView().findViewById(lists[p]);
			waitFor(() -> list.getAdapter() != null && list.getFooterViewsCount() == 0);
			assertEquals(0, count(list));
		}
	}

	@Test
	public void sbyjAndClpxListsLoadTheirTypeAndOpenWithTheirTitle() {
		AppTestSupport.logIn();
		MainActivity main = openTab(R.id.tab_train);
		String[][] pages = { { "1", "四步赢家", "三季报业绩解读：银行板块", "/video/train/113" },
				{ "2", "丛林培训", "趋势策略训练营第一讲", "/video/train/119" } };
		int[] tabs = { R.id.tab_sbyj, R.id.tab_clpx }, lists = { R.id.sbyj_list, R.id.clpx_list };
		for (int p = 0; p < 2; p++) {
			click(main.findViewById(tabs[p]));
			Fragment f = page(main, R.id.id_page_train, Integer.parseInt(pages[p][0]));
			ListView list = rows(f, lists[p]);
			waitFor(() -> count(list) == 3);
			assertTrue(texts(list).contains(pages[p][2]));
			assertFalse(texts(list).contains("早盘策略"));
			// three rows, fewer than a page: nothing more to load
			waitFor(() -> list.getFooterViewsCount() == 0);
			ListAdapter before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			pullDown(list);
			waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before);
			assertEquals(3, count(list));

			tapRow(list, list.getHeaderViewsCount());
			Intent i = started(main, TgsdActivity.class);
			assertEquals(pages[p][1], i.getStringExtra("bdzstr"));
			assertEquals(AppTestSupport.SERVER.baseUrl() + pages[p][3], i.getStringExtra("AppVideoUrl"));
		}
	}
}

/*
 * Robolectric tests, with native graphics, for QuotationActivity (opened from the home tab) and
 * the stock detail HqxqActivity. bars() taps a chart-cycle tab, checks which fragment class is now
 * in zs_fragment and waits for its ohlc bars. draw() renders the chart view into a fixed 800 by
 * 600 bitmap, and columns() counts pixel columns of a given colour kind, so the drawing is checked
 * by pixels. page() finds a ViewPager's page fragments by the tag FragmentPagerAdapter gives them.
 * Tests that need other server replies set them before the activity starts, so its first requests
 * already get them.
 */
package com.dordanor.Activity;

import static com.dordanor.Activity.AppTestSupport.tap;
import static com.dordanor.Activity.AppTestSupport.waitFor;
import static com.dordanor.Activity.HomeTest.click;
import static com.dordanor.Activity.HomeTest.count;
import static com.dordanor.Activity.HomeTest.open;
import static com.dordanor.Activity.HomeTest.row;
import static com.dordanor.Activity.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.fragment.rkFragment;
import com.dordanor.fragment.sfFragment;
import com.dordanor.fragment.wrFragment;
import com.dordanor.fragment.ykFragment;
import com.dordanor.fragment.zkFragment;
import com.dordanor.net.OHLCEntity;
import com.dordanor.utils.CalendarView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** QuotationActivity, opened from the home tab's 行情, and the stock detail (HqxqActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotesTest extends AppTestSupport {

	/**
	 * The fixed drawing size; the panel split at H * 6 / 10 and every column threshold below
	 * derive from it.
	 */
	private static final int W = 800, H = 600;

	private static HqxqActivity detail() {
		AppTestSupport.logIn();
		// The stock's name and code come only from these extras; the title is expected to show
		// them as "贵州茅台  600519".
		Intent i = new Intent().putExtra("StockName", "贵州茅台").putExtra("StockCode", "600519");
		return Robolectric.buildActivity(HqxqActivity.class, i).setup().get();
	}

	/** The bars the chart fragment now shown got from the server, once they came. */
	private static List<OHLCEntity> bars(HqxqActivity h, int tab, Class<?> expected) {
		// tap switches the cycle, and the fragment in zs_fragment must then be exactly the
		// expected class, not a subclass.
		tap(h, tab);
		Fragment f = h.getSupportFragmentManager().findFragmentById(R.id.zs_fragment);
		assertEquals(expected, f.getClass());
		// The bars arrive asynchronously, so the list is polled until it is non-empty and then
		// read again.
		waitFor(() -> !ohlc(f).isEmpty());
		return ohlc(f);
	}

	private static List<OHLCEntity> ohlc(Fragment f) {
		// Picks the ohlc field by the fragment's class. A fragment that is neither rkFragment nor
		// zkFragment goes through the ykFragment cast.
		return f instanceof rkFragment ? ((rkFragment) f).ohlc : f instanceof zkFragment ? ((zkFragment) f).ohlc
				: ((ykFragment) f).ohlc;
	}

	/** The page at this index of a ViewPager whose pages are the activity's fragments. */
	private static View page(QuotationActivity q, int index) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the page without reaching the adapter.
		return q.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_hqzx + ":" + index).getView();
	}

	/** The chart of the fragment now shown, drawn at W x H. */
	private static Bitmap draw(View chart) {
		// The chart is measured at exactly W by H and laid out before drawing; without this step a
		// view that was never laid out may have zero size.
		chart.measure(MeasureSpec.makeMeasureSpec(W, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(H, MeasureSpec.EXACTLY));
		chart.layout(0, 0, W, H);
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// A white background has equal channels, so it never counts as candle or purple.
		b.eraseColor(Color.WHITE);
		chart.draw(new Canvas(b));
		return b;
	}

	/** Columns between the rows top and bottom holding a pixel of the colour kind: 'c' candle red or green, 'p' purple. */
	private static int columns(Bitmap b, int top, int bottom, char kind) {
		int n = 0;
		for (int x = 0; x < W; x++) {
			for (int y = top; y < bottom; y++) {
				int p = b.getPixel(x, y), r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
				// Candle means red exceeds green and blue by more than 50, or green exceeds red
				// and blue by more than 40. Purple means blue exceeds green by more than 40 and
				// red exceeds green by more than 30. Pure red (255,0,0) is a candle pixel; grey
				// (128,128,128) matches neither kind.
				boolean hit = kind == 'c' ? (r - g > 50 && r - bl > 50) || (g - r > 40 && g - bl > 40)
						: bl - g > 40 && r - g > 30;
				if (hit) {
					n++;
					// One hit is enough, so each column is counted at most once.
					break;
				}
			}
		}
		return n;
	}

	/** The candles cover most of the upper panel's width (the upper panel is the top 60%). */
	private static void assertCandlesDrawn(HqxqActivity h) {
		Bitmap b = draw(h.findViewById(R.id.my_charts_view));
		// This scans rows 20 to 359 (H * 6 / 10 = 360) and needs more than 400 of the 800 columns
		// to hold candle colour.
		int cols = columns(b, 20, H * 6 / 10, 'c');
		assertTrue("candle columns " + cols, cols > W / 2);
	}

	@Test
	public void homeQuotationTabOpensQuotesAndAStock() {
		AppTestSupport.logIn();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(a, R.id.tab_quotation);
		QuotationActivity q = open(a, QuotationActivity.class);
		assertEquals("行情中心", text(q, R.id.text_bt));
		ListView list = (ListView) q.findViewById(R.id.hqzx_list);
		waitFor(() -> count(list) == 15);
		assertEquals("贵州茅台", text(row(list, 10), R.id.gpmc));
		click(list, 10);
		HqxqActivity h = open(q, HqxqActivity.class);
		assertEquals("贵州茅台  600519", text(h, R.id.gpmc));
	}

	@Test
	public void stockDetailDrawsEachCycleFromTheServer() {
		HqxqActivity h = detail();
		// The tab_fs cycle shows sfFragment, and its first and last bars are checked by their
		// TDATE.
		List<OHLCEntity> day = bars(h, R.id.tab_fs, sfFragment.class);
		assertEquals(240, day.size()); // a full day of minute bars
		assertEquals("202612170931", day.get(0).getTDATE());
		assertEquals("202612171500", day.get(239).getTDATE());
		assertCandlesDrawn(h);

		List<OHLCEntity> five = bars(h, R.id.tab_wr, wrFragment.class);
		assertEquals(60, five.size()); // five days of 20-minute bars
		assertEquals("202612110950", five.get(0).getTDATE());
		assertCandlesDrawn(h);

		List<OHLCEntity> days = bars(h, R.id.tab_rk, rkFragment.class);
		assertEquals(60, days.size());
		assertEquals("20261217", days.get(59).getTDATE());
		assertEquals("11.93", days.get(59).getF004N());
		assertCandlesDrawn(h);

		List<OHLCEntity> weeks = bars(h, R.id.tab_zk, zkFragment.class);
		assertEquals(18, weeks.size());
		assertEquals("20260821", weeks.get(0).getTDATE());
		assertCandlesDrawn(h);

		List<OHLCEntity> months = bars(h, R.id.tab_yk, ykFragment.class);
		assertEquals(5, months.size());
		assertCandlesDrawn(h);

		// the lower panel opens on MACD (two lines); its KDJ tab adds the purple J line
		View chart = h.findViewById(R.id.my_charts_view);
		// lowerTop = 360 + 50 = 410, so the purple scan starts below the strip that holds the
		// lower panel's tabs.
		int lowerTop = H * 6 / 10 + 50;
		// With MACD shown, no column below row 410 holds purple.
		assertEquals(0, columns(draw(chart), lowerTop, H, 'p'));
		long t = SystemClock.uptimeMillis();
		// A single ACTION_UP at (400, 386), 26 px under the panel border, selects the KDJ tab; no
		// ACTION_DOWN is sent before it.
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, W / 2, H * 6 / 10 + 26, 0));
		// Once KDJ is drawn, purple covers more than half the lower panel's width.
		assertTrue(columns(draw(chart), lowerTop, H, 'p') > W / 2);
	}

	@Test
	public void chartRepliesWithoutRowsShowNoBarsAndUnreadableOnesSayLoadFailed() throws Exception {
		// The empty reply is set before the activity opens, so the detail's first chart request
		// also gets it.
		SERVER.replies.put("vdal2", "{}");
		// From here the AsyncTasks run on one tracked thread, so finishNetwork can wait until they
		// end and deliver their results.
		StartApp.trackNetwork();
		HqxqActivity h = detail();
		StartApp.finishNetwork();
		// Clears any toasts from opening the activity, so the count below covers only the tab
		// taps.
		ShadowToast.reset();
		int[] tabs = { R.id.tab_rk, R.id.tab_zk, R.id.tab_yk };
		for (int tab : tabs) {
			tap(h, tab);
			StartApp.finishNetwork();
			// An empty reply leaves the bar list empty.
			assertTrue(ohlc(h.getSupportFragmentManager().findFragmentById(R.id.zs_fragment)).isEmpty());
		}
		// An empty reply shows no toast, unlike the unreadable replies below.
		assertEquals(0, ShadowToast.shownToastCount());
		// not JSON, and a row without its prices
		for (String reply : new String[] { "busy", "{\"Table\":[{}]}" }) {
			SERVER.replies.put("vdal2", reply);
			for (int tab : tabs) {
				// Reset before each tap, so the latest toast must come from this tab's request.
				ShadowToast.reset();
				tap(h, tab);
				StartApp.finishNetwork();
				assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void stockDetailInfoTabsF10AndTrendDialog() {
		HqxqActivity h = detail();
		assertEquals("贵州茅台  600519", text(h, R.id.gpmc));
		tap(h, R.id.text_hdy);
		// The tapped tab's text takes this colour.
		assertEquals(0xFFF34E42, ((TextView) h.findViewById(R.id.text_hdy)).getCurrentTextColor());
		tap(h, R.id.text_f10);
		assertEquals(0xFFF34E42, ((TextView) h.findViewById(R.id.text_f10)).getCurrentTextColor());
		// Tapping text_f10 takes the colour from text_hdy and gives text_hdy the other colour.
		assertEquals(0xFF2B2B2B, ((TextView) h.findViewById(R.id.text_hdy)).getCurrentTextColor());
		tap(h, R.id.gsgk);
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());

		// The test waits for the shown chart's bars before tapping layout_zs.
		waitFor(() -> !ohlc(h.getSupportFragmentManager().findFragmentById(R.id.zs_fragment)).isEmpty());
		tap(h, R.id.layout_zs);
		Dialog trend = ShadowDialog.getLatestDialog();
		assertTrue(trend.isShowing());
		// im_fush closes the trend dialog.
		trend.findViewById(R.id.im_fush).performClick();
		assertFalse(trend.isShowing());
	}

	@Test
	public void superShortPageCalendarPicksADay() {
		AppTestSupport.logIn();
		QuotationActivity q = Robolectric.setupActivity(QuotationActivity.class);
		tap(q, R.id.tab_yjxg);
		assertEquals("一键选股", text(q, R.id.text_bt));
		tap(q, R.id.tab_cjdd);
		assertEquals("超级短打", text(q, R.id.text_bt));
		// Page 2 of the quotation pager is the 超级短打 page.
		View cjdd = page(q, 2);

		press(cjdd, R.id.rqxz);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView month = (TextView) d.findViewById(R.id.calendarCenter);
		Calendar c = Calendar.getInstance();
		// Formatted as year, a dash and a two-digit month (month 3 shows as 03). Calendar.MONTH
		// counts from 0, hence the + 1.
		assertEquals(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), month.getText().toString());
		// One step right, then two left, leaves the calendar one month before the current one.
		// Calendar.add handles the year change, as the view must.
		d.findViewById(R.id.calendarRight).performClick();
		c.add(Calendar.MONTH, 1);
		assertEquals(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1), month.getText().toString());
		d.findViewById(R.id.calendarLeft).performClick();
		d.findViewById(R.id.calendarLeft).performClick();
		c.add(Calendar.MONTH, -2);
		String shown = String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		assertEquals(shown, month.getText().toString());

		// tap the 15th of the month shown
		CalendarView cal = (CalendarView) d.findViewById(R.id.calendar);
		// The tap position is computed from the view's size, so the calendar must already be laid
		// out.
		assertTrue(cal.getWidth() > 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday, so minus 1 gives the 1st's column. Adding 14 moves
		// two rows down to the 15th. If the 1st is a Wednesday (4), the cell is 3 + 14 = 17.
		int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + 14;
		// The tap goes to the centre of the cell on a grid of seven columns and seven rows, the
		// first row above the days. For cell 17 that is column 3 and row 2: x = 3.5 * width / 7
		// and y = 3.5 * height / 7.
		float x = (cell % 7 + 0.5f) * cal.getWidth() / 7, y = (cell / 7 + 1.5f) * cal.getHeight() / 7;
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// The picked day appears on the page as year-month-15. With no data for it a 暂无数据 toast is
		// shown, and the dialog closes.
		assertEquals(shown + "-15", text(cjdd, R.id.rqxz).trim());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
	}

	@Test
	public void dragonPageDatesOpenWithOneTapAlsoAfterAPick() {
		AppTestSupport.logIn();
		QuotationActivity q = Robolectric.setupActivity(QuotationActivity.class);
		tap(q, R.id.tab_qlj);
		// Page 3 of the quotation pager is the 擒龙诀 page.
		View qlj = page(q, 3);
		ListView dates = (ListView) qlj.findViewById(R.id.rq_list);
		press(qlj, R.id.rqxz);
		// The first press both opens the date list and loads its four dates.
		waitFor(() -> count(dates) == 4);
		// Picking a date hides the list. The next press shows it again and the one after that
		// hides it, so a pick does not cost an extra tap.
		click(dates, 1);
		assertEquals(View.GONE, dates.getVisibility());
		press(qlj, R.id.rqxz);
		assertEquals(View.VISIBLE, dates.getVisibility());
		press(qlj, R.id.rqxz);
		assertEquals(View.GONE, dates.getVisibility());
	}

	@Test
	public void dragonPageRepliesWithoutItemsShowEmptyLists() {
		// All three requests of the page get empty replies before it opens.
		SERVER.replies.put("getqljploys", "{}");
		SERVER.replies.put("getqljtotals", "{}");
		SERVER.replies.put("getqljstockdates", "{}");
		AppTestSupport.logIn();
		QuotationActivity q = Robolectric.setupActivity(QuotationActivity.class);
		tap(q, R.id.tab_qlj);
		View qlj = page(q, 3);
		ListView strategies = (ListView) qlj.findViewById(R.id.dq_list), totals = (ListView) qlj.findViewById(R.id.lz_list);
		waitFor(() -> count(strategies) == 0 && count(totals) == 0);
		ListView dates = (ListView) qlj.findViewById(R.id.rq_list);
		press(qlj, R.id.rqxz);
		// The date list also stays empty when opened.
		waitFor(() -> count(dates) == 0);
	}

	@Test
	public void dragonPageListsStrategiesAndReloadsThemForAPickedDate() {
		AppTestSupport.logIn();
		QuotationActivity q = Robolectric.setupActivity(QuotationActivity.class);
		tap(q, R.id.tab_qlj);
		assertEquals("擒龙诀", text(q, R.id.text_bt));
		View qlj = page(q, 3);
		ListView strategies = (ListView) qlj.findViewById(R.id.dq_list), totals = (ListView) qlj.findViewById(R.id.lz_list);
		// The default day gives two strategies and three totals.
		waitFor(() -> count(strategies) == 2 && count(totals) == 3);
		assertEquals("权重护盘，仓位五成，关注银行、电力。", text(row(strategies, 0), R.id.TotalTitle));
		assertEquals("本月累计：策略12次，成功9次", text(row(totals, 0), R.id.TotalTitle));

		ListView dates = (ListView) qlj.findViewById(R.id.rq_list);
		press(qlj, R.id.rqxz); // one tap opens the dates
		waitFor(() -> count(dates) == 4);
		assertEquals(View.VISIBLE, dates.getVisibility());
		// Picking the third date writes it into rqxz, hides the list and reloads the strategies
		// for that day, which has one.
		click(dates, 2);
		assertEquals("2026-12-15", text(qlj, R.id.rqxz));
		assertEquals(View.GONE, dates.getVisibility());
		waitFor(() -> count(strategies) == 1);
		assertEquals("光伏价格企稳，关注产业链龙头。", text(row(strategies, 0), R.id.TotalTitle));
	}

	/**
	 * Idling the main looper runs the work the click posted, such as showing a dialog, before the
	 * caller asserts.
	 */
	private static void press(View root, int id) {
		root.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}

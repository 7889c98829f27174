/*
 * Shows one stock's detail screen, titled from the StockName and StockCode extras, with two
 * separate groups of five tabs. The upper group goes through onClick: each tab passes its fragment
 * and index to replace, which calls changeTabState to color the labels and set newTabIndex, picks
 * a slide direction by comparing that with oldTabIndex, and swaps the fragment in the zs_fragment
 * container. The lower group is a ViewPager over fragmentList: each header label's txListener
 * selects its page, and MyOnPageChangeListener recolors the labels when the page changes. onCreate
 * runs initView, which adds the first upper fragment, and then InitViewPager.
 */
package com.dordanor.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordanor.Adapter.FragmentAdapter;
import com.dordanor.base.BaseFragmentActivity;
import com.dordanor.fragment.f10Fragment;
import com.dordanor.fragment.ggtgdpFragment;
import com.dordanor.fragment.rkFragment;
import com.dordanor.fragment.sfFragment;
import com.dordanor.fragment.wrFragment;
import com.dordanor.fragment.ykFragment;
import com.dordanor.fragment.zkFragment;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情
 */
public class HqxqActivity extends BaseFragmentActivity implements View.OnClickListener {
	Button btn_back;
	LinearLayout fush, layout_jd, layout_zs;
	/** ViewPager */
	private ViewPager mPageVp;
	/**
	 * ARGB label colors shared by both tab groups: the pressed color marks the selected label and
	 * the normal color marks all the others.
	 */
	private int tabPressedColor = 0xFFF34E42;
	private int tabNormalColor = 0xFF2B2B2B;
	TextView gpmc;
	String StockName, StockCode;
	private TextView text_fs, text_wr, text_rk, text_zk, text_yk, text_tgdp,
			text_hdy, text_xw, text_gg, text_f10;

	private LinearLayout tab_fs, tab_wr, tab_rk, tab_zk, tab_yk, tab_tgdp,
			tab_hdy, tab_xw, tab_gg, tab_f10;

	ScrollView scrollView1;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * Fragments for the upper tab group, in the same order as tab_fs, tab_wr, tab_rk, tab_zk and
	 * tab_yk, so the list index is also the tab index passed to replace.
	 */
	private List<Fragment> fragmentArry;
	/**
	 * changeTabState writes newTabIndex before the transaction is built, and replace copies it
	 * into oldTabIndex after the commit, so each call can tell whether the user moved right or
	 * left.
	 */
	private int oldTabIndex = 0;
	private int newTabIndex = 0;
	private int bmpW;// 动画图片宽度
	private int offset;// 动画图片偏移量
	/**
	 * Page selected most recently in the ViewPager; onPageSelected uses it as the start of the
	 * translation and then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/** Tab页面列表 */
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hqxq);
		// 判断是否联网
		String ip = GetData.GetDevieIp(HqxqActivity.this);
		// A "-1" from GetData.GetDevieIp is taken to mean no connection, but only a toast is shown
		// and setup carries on.
		if ("-1".equals(ip)) {
			ToastUtils.show(HqxqActivity.this, "您已断开网络连接");

		}
		Intent intent = getIntent();
		// Either extra may be null; initView writes the title only when the name is present.
		StockName = intent.getStringExtra("StockName");
		StockCode = intent.getStringExtra("StockCode");
		initView();

		InitViewPager();

	}

	private void initView() {
		gpmc = (TextView) findViewById(R.id.gpmc);
		if (StockName != null)
			gpmc.setText(StockName + "  " + StockCode);

		layout_jd = (LinearLayout) findViewById(R.id.layout_jd);
		// Makes layout_jd focusable even in touch mode and gives it focus, so initial focus lands
		// on it and not on another view in the layout.
		layout_jd.setFocusable(true);
		layout_jd.setFocusableInTouchMode(true);
		layout_jd.requestFocus();

		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		layout_zs = (LinearLayout) findViewById(R.id.layout_zs);
		layout_zs.setOnClickListener(this);

		tab_fs = (LinearLayout) findViewById(R.id.tab_fs);
		tab_wr = (LinearLayout) findViewById(R.id.tab_wr);
		tab_rk = (LinearLayout) findViewById(R.id.tab_rk);
		tab_zk = (LinearLayout) findViewById(R.id.tab_zk);
		tab_yk = (LinearLayout) findViewById(R.id.tab_yk);

		tab_tgdp = (LinearLayout) findViewById(R.id.tab_tgdp);
		tab_hdy = (LinearLayout) findViewById(R.id.tab_hdy);
		tab_xw = (LinearLayout) findViewById(R.id.tab_xw);
		tab_gg = (LinearLayout) findViewById(R.id.tab_gg);
		tab_f10 = (LinearLayout) findViewById(R.id.tab_f10);

		tab_tgdp.setOnClickListener(this);
		tab_hdy.setOnClickListener(this);
		tab_xw.setOnClickListener(this);
		tab_gg.setOnClickListener(this);
		tab_f10.setOnClickListener(this);

		tab_fs.setOnClickListener(this);
		tab_wr.setOnClickListener(this);
		tab_rk.setOnClickListener(this);
		tab_zk.setOnClickListener(this);
		tab_yk.setOnClickListener(this);
		// ************************************************************
		text_fs = (TextView) findViewById(R.id.text_fs);
		text_wr = (TextView) findViewById(R.id.text_wr);
		text_rk = (TextView) findViewById(R.id.text_rk);
		text_zk = (TextView) findViewById(R.id.text_zk);
		text_yk = (TextView) findViewById(R.id.text_yk);

		text_tgdp = (TextView) findViewById(R.id.text_tgdp);
		text_hdy = (TextView) findViewById(R.id.text_hdy);
		text_xw = (TextView) findViewById(R.id.text_xw);
		text_gg = (TextView) findViewById(R.id.text_gg);
		text_f10 = (TextView) findViewById(R.id.text_f10);

		// Each lower header label gets its own listener holding a fixed page index from 0 to 4,
		// matching the order of fragmentList, instead of going through onClick.
		text_tgdp.setOnClickListener(new txListener(0));
		text_hdy.setOnClickListener(new txListener(1));
		text_xw.setOnClickListener(new txListener(2));
		text_gg.setOnClickListener(new txListener(3));
		text_f10.setOnClickListener(new txListener(4));

		fragmentArry = new ArrayList<Fragment>();
		fragmentArry.add(new sfFragment());
		fragmentArry.add(new wrFragment());
		fragmentArry.add(new rkFragment());
		fragmentArry.add(new zkFragment());
		fragmentArry.add(new ykFragment());
		manager = getSupportFragmentManager();
		// The first fragment is shown with add and without changeTabState, so the upper labels
		// keep their layout colors until a tab is tapped, and oldTabIndex already matches it at 0.
		transaction = manager.beginTransaction();
		transaction.add(R.id.zs_fragment, fragmentArry.get(0));
		transaction.commit();
	}

	/**
	 * 替换Fragment
	 * 
	 * @param contentId
	 * @param fragment
	 * @param index
	 */
	private void replace(int contentId, Fragment fragment, int index) {
		// Tapping the tab whose fragment is already shown does nothing; the first fragment counts
		// as added from the start, so tapping tab_fs at launch is ignored.
		if (!fragment.isAdded()) {
			FrameLayout frame = (FrameLayout) this
					.findViewById(R.id.zs_fragment);
			frame.removeAllViews();
			// Must run before the comparison below, because it is what writes newTabIndex.
			changeTabState(index);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// Example: moving from tab 1 to tab 3 gives 3 > 1, so the new fragment enters from the
			// right and the old one leaves to the left; moving from 3 back to 1 uses the opposite
			// pair.
			if (newTabIndex > oldTabIndex) {
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_left_exit);
			} else {
				fragmentTransaction.setCustomAnimations(
						R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_right_exit);
			}
			fragmentTransaction.replace(contentId, fragment).commit();
			// Recorded only after the commit, so the next call compares against the tab now on
			// screen.
			oldTabIndex = newTabIndex;
		}
	}

	/**
	 * 改变tab状态
	 * 
	 * @param index
	 */
	private void changeTabState(int index) {
		// Colors exactly one of the five upper labels; an index outside 0 to 4 still sets
		// newTabIndex but leaves every color as it was.
		newTabIndex = index;
		switch (index) {
		case 0:
			text_fs.setTextColor(tabPressedColor);
			text_wr.setTextColor(tabNormalColor);
			text_rk.setTextColor(tabNormalColor);
			text_zk.setTextColor(tabNormalColor);
			text_yk.setTextColor(tabNormalColor);

			break;
		case 1:
			text_fs.setTextColor(tabNormalColor);
			text_wr.setTextColor(tabPressedColor);
			text_rk.setTextColor(tabNormalColor);
			text_zk.setTextColor(tabNormalColor);
			text_yk.setTextColor(tabNormalColor);

			break;
		case 2:
			text_fs.setTextColor(tabNormalColor);
			text_wr.setTextColor(tabNormalColor);
			text_rk.setTextColor(tabPressedColor);
			text_zk.setTextColor(tabNormalColor);
			text_yk.setTextColor(tabNormalColor);

			break;
		case 3:
			text_fs.setTextColor(tabNormalColor);
			text_wr.setTextColor(tabNormalColor);
			text_rk.setTextColor(tabNormalColor);
			text_zk.setTextColor(tabPressedColor);
			text_yk.setTextColor(tabNormalColor);
			break;
		case 4:
			text_fs.setTextColor(tabNormalColor);
			text_wr.setTextColor(tabNormalColor);
			text_rk.setTextColor(tabNormalColor);
			text_zk.setTextColor(tabNormalColor);
			text_yk.setTextColor(tabPressedColor);
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化ViewPager相应信息，把设定好的Fragment加入到PagerAdapter
	 * 
	 */
	public void InitViewPager() {
		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
		fragmentList = new ArrayList<Fragment>();

		Fragment ggtgdpFg = new ggtgdpFragment();
		// Four of the five pages are separate instances of ggtgdpFragment, and only the last page
		// uses f10Fragment.
		Fragment hdyFg = new ggtgdpFragment();
		Fragment xwFg = new ggtgdpFragment();
		Fragment ggFg = new ggtgdpFragment();
		Fragment f10Fg = new f10Fragment();

		fragmentList.add(ggtgdpFg);
		fragmentList.add(hdyFg);
		fragmentList.add(xwFg);
		fragmentList.add(ggFg);
		fragmentList.add(f10Fg);

		// Page order here must match the indices given to txListener and the cases in
		// onPageSelected.
		mPageVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
				fragmentList));
		// The listener is attached only after this call, so it does not run for the initial page,
		// and the lower labels keep their layout colors until the page first changes.
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPageVp.setCurrentItem(index);
		}
	}

	/**
	 * Keeps the lower header labels in step with the pager, whether a page was reached by swiping
	 * or by tapping a label.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 动画图片偏移量
		 */
		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resetting all five labels first leaves exactly one highlighted after the switch
			// below.
			resetTextView();
			switch (position) {
			case 0:
				text_tgdp.setTextColor(tabPressedColor);
				break;
			case 1:
				text_hdy.setTextColor(tabPressedColor);
				break;
			case 2:
				text_xw.setTextColor(tabPressedColor);
				break;
			case 3:
				text_gg.setTextColor(tabPressedColor);
				break;
			case 4:
				text_f10.setTextColor(tabPressedColor);
				break;

			default:
				break;
			}
			// Describes a horizontal shift from the previous page's slot to the new one: with one
			// = 120, going from page 1 to page 3 runs from 120 to 360 pixels. currIndex is updated
			// right after, so the next change starts from here.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
		}

		private void resetTextView() {
			text_tgdp.setTextColor(tabNormalColor);
			text_hdy.setTextColor(tabNormalColor);
			text_xw.setTextColor(tabNormalColor);
			text_gg.setTextColor(tabNormalColor);
			text_f10.setTextColor(tabNormalColor);

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public void onClick(View v) {
		// Handles the two back controls, the layout_zs dialog and the upper tabs; the lower header
		// labels use txListener instead.
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		// 走势
		case R.id.layout_zs:
			View view = View.inflate(HqxqActivity.this, R.layout.dialog_zs,
					null);
			ImageView im_fush = (ImageView) view.findViewById(R.id.im_fush);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					HqxqActivity.this);
			// After the dialog is shown, its window is resized to the full width and the height of
			// its content, centered.
			final AlertDialog dialog = builder.setView(view).show();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();

			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(params);
			dialog.setCanceledOnTouchOutside(true);
			// The im_fush image inside the dialog closes it, and so does a tap outside it.
			im_fush.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.tab_fs:

			// Each upper tab passes the fragment and the index at the same position in
			// fragmentArry.
			replace(R.id.zs_fragment, fragmentArry.get(0), 0);
			break;
		case R.id.tab_wr:
			replace(R.id.zs_fragment, fragmentArry.get(1), 1);
			break;
		case R.id.tab_rk:
			replace(R.id.zs_fragment, fragmentArry.get(2), 2);
			break;
		case R.id.tab_zk:
			replace(R.id.zs_fragment, fragmentArry.get(3), 3);
			break;
		case R.id.tab_yk:
			replace(R.id.zs_fragment, fragmentArry.get(4), 4);
			break;
		default:
			break;
		}
	}
}

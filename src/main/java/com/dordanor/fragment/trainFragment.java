/*
 * Hosts three swipeable child fragments behind a row of three text tabs, keeping tab colors and
 * indicator bars in step with the selected page. onCreateView inflates the layout once, then loads
 * stored user fields, wires the tabs and builds the pager, in that order. onResume refreshes the
 * stored fields and the device ip read by the page listener. Tapping a tab moves the pager, and
 * the page change restyles the tabs and shows a toast when ip is "-1".
 */
package com.dordanor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Adapter.FragmentAdapter;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.view.ViewPager;

import java.util.ArrayList;

public class trainFragment extends Fragment {
	private int currIndex;// 当前页卡编号
	private int bmpW;// 横线图片宽度
	private int offset;// 图片移动的偏移量
	private int tabPressedColor = 0xFFF34E42;
	private int tabNormalColor = 0xFF2B2B2B;
	private int vsNormalColor = 0xffebebeb;
	private View mView = null;
	private ArrayList<Fragment> fragmentListz = new ArrayList<Fragment>();
	private ViewPager mPageVpz;
	private TextView tab_tgsd, tab_sbyj, tab_clpx;
	private TextView tx_bd;
	private View vs_tgsd, vs_sbyj, vs_clpx;
	String client_uid, client_auth;
	String fPState, professionalIsApply, vipIsApply;
	TextView tx_integration;
	/**
	 * Filled in onResume from GetData; until then it is null, which never equals "-1", so no
	 * offline toast appears.
	 */
	String ip;
	String integration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView != null) {
			// 注意要做两次非空判断,否则第二次会报错的
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.activity_train, container, false);
			// iniDate must run before initView, which reads integration for the header text.
			iniDate();
			initView();
			InitViewPager();
		}
		return mView;
	}

	@Override
	public void onResume() {
		// Refreshed on every resume, so the offline check in onPageSelected reflects the current
		// connection; the stored user fields are reread too.
		ip = GetData.GetDevieIp(getActivity());
		iniDate();
		super.onResume();

	}

	private void iniDate() {
		SharedPreferences sp = getActivity().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		client_uid = sp.getString("client_uid", "");
		client_auth = sp.getString("client_auth", "");
		fPState = sp.getString("fPState", "");
		professionalIsApply = sp.getString("professionalIsApply", "");
		vipIsApply = sp.getString("vipIsApply", "");
		integration = sp.getString("integration", "");
	}

	private void initView() {
		// Looked up in the host activity's view, not mView, so the activity layout must contain
		// tx_integration and tx_bd or later calls on them fail with a null pointer.
		tx_integration = (TextView) getActivity().findViewById(R.id.tx_integration);
		tx_integration.setText(integration+"积分");
		tab_tgsd = (TextView) mView.findViewById(R.id.tab_tgsd);
		tab_sbyj = (TextView) mView.findViewById(R.id.tab_sbyj);
		tab_clpx = (TextView) mView.findViewById(R.id.tab_clpx);
		vs_tgsd = mView.findViewById(R.id.vs_tgsd);
		vs_sbyj = mView.findViewById(R.id.vs_sbyj);
		vs_clpx = mView.findViewById(R.id.vs_clpx);

		// Page 0 starts selected, so only its indicator bar is visible before any page change.
		vs_tgsd.setVisibility(View.VISIBLE);
		vs_sbyj.setVisibility(View.GONE);
		vs_clpx.setVisibility(View.GONE);
		tx_bd = (TextView) getActivity().findViewById(R.id.tx_bd);
		// Indexes 0 to 2 match the order in which fragments are added in InitViewPager.
		tab_tgsd.setOnClickListener(new txListener(0));
		tab_sbyj.setOnClickListener(new txListener(1));
		tab_clpx.setOnClickListener(new txListener(2));
	}

	public void InitViewPager() {
		mPageVpz = (ViewPager) mView.findViewById(R.id.id_page_train);
		tgsdFragment tgsdFg = new tgsdFragment();
		sbyjFragment sbyjFg = new sbyjFragment();
		clpxFragment clpxFg = new clpxFragment();
		fragmentListz = new ArrayList<Fragment>();
		// List order sets page indexes: 0 tgsdFragment, 1 sbyjFragment, 2 clpxFragment, matching
		// the tab indexes and the onPageSelected cases.
		fragmentListz.add(tgsdFg);
		fragmentListz.add(sbyjFg);
		fragmentListz.add(clpxFg);

		mPageVpz.setAdapter(new FragmentAdapter(getActivity()
				.getSupportFragmentManager(), fragmentListz));
		// Page 0 is set before the listener is attached, so this selection cannot reach
		// onPageSelected; initView has already styled the first tab.
		mPageVpz.setCurrentItem(0);
		mPageVpz.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/*** 头标点击监听 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; restyling happens in onPageSelected once the page changes.
			mPageVpz.setCurrentItem(index);

		}
	};

	/** 页卡切换监听 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is constructed, from the values offset and bmpW hold at
		 * that moment.
		 */
		private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// All three tabs are reset first, so exactly one tab is highlighted after each switch.
			resetTextView();
			switch (arg0) {
			case 0:
				tx_bd.setText("电话");
				tab_tgsd.setTextColor(tabPressedColor);
				vs_tgsd.setBackgroundColor(tabPressedColor);
				vs_tgsd.setVisibility(View.VISIBLE);
				if("-1".equals(ip)){ToastUtils.show(getActivity(), "您已断开网络连接");}
				break;
			case 1:
				tx_bd.setText("电话");
				tab_sbyj.setTextColor(tabPressedColor);
				vs_sbyj.setBackgroundColor(tabPressedColor);
				vs_sbyj.setVisibility(View.VISIBLE);
				if("-1".equals(ip)){ToastUtils.show(getActivity(), "您已断开网络连接");}
				break;
			case 2:
				tx_bd.setText("电话");
				tab_clpx.setTextColor(tabPressedColor);
				vs_clpx.setBackgroundColor(tabPressedColor);
				vs_clpx.setVisibility(View.VISIBLE);
				if("-1".equals(ip)){ToastUtils.show(getActivity(), "您已断开网络连接");}
				break;
			}
			// Moves from the previous tab's x position to the new one, by one step per page;
			// currIndex is updated right after, so the next switch starts from here.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(200);
		}

		/** 重置顶部栏颜色 */
		private void resetTextView() {
			tab_tgsd.setTextColor(tabNormalColor);
			tab_sbyj.setTextColor(tabNormalColor);
			tab_clpx.setTextColor(tabNormalColor);
			vs_tgsd.setBackgroundColor(vsNormalColor);
			vs_sbyj.setBackgroundColor(vsNormalColor);
			vs_clpx.setBackgroundColor(vsNormalColor);
			vs_tgsd.setVisibility(View.GONE);
			vs_sbyj.setVisibility(View.GONE);
			vs_clpx.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a call dialog from view_bdqx: the number is the text of rx, hj places the call, and
	 * qx or a tap outside closes the dialog.
	 */
	private void dialog() {

		View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
		TextView rx = (TextView) view.findViewById(R.id.rx);
		TextView hj = (TextView) view.findViewById(R.id.hj);
		TextView qx = (TextView) view.findViewById(R.id.qx);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();// 必须在setContentView之前
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		// Read once when the dialog opens; the call uses whatever text rx holds at that moment.
		final String phone = rx.getText().toString().trim();
		hj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
				// permission.
				Intent intents = new Intent(Intent.ACTION_CALL);
				intents.setData(Uri.parse("tel:" + phone));
				startActivity(intents);
				dialog.dismiss();
			}
		});

		qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

}

/*
 * Shows a paged list of pool groups and loads the detail rows for whichever page is current.
 * onCreate reads djlist, the starting page index as text, and DateStr, then initView checks the
 * connection, wires the controls, attaches the page listener and starts getdate. getdate fetches
 * the group list in the background, parses its "items" into arys, installs XJgcxqAdapter and moves
 * to page djlist. Each later page selection builds xUrl from that page's ID and runs xgetdata,
 * which parses the detail rows and passes them to the adapter. Both loaders share progressDialog.
 */
package com.dordanor.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Adapter.XJgcxqAdapter;
import com.dordanor.Adapter.jgcAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Groupjgc;
import com.dordanor.net.Jgcxqlist;
import com.dordanor.utils.CustomViewPager;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精工池详情
 */
public class JgcActivity extends BaseActivity implements View.OnClickListener {
	Button btn_back;
	LinearLayout fush, wwl;
	String ID;
	String xUrl;
	TextView tx_DateTime;
	private CustomViewPager viewPager;
	private XJgcxqAdapter XJgcxqAdapter;
	private jgcAdapter adapters;
	/**
	 * onPageSelected indexes this list by page position, so it has to stay in the same order as
	 * the adapter's pages.
	 */
	public ArrayList<Groupjgc> arys = new ArrayList<Groupjgc>();
	public ArrayList<Jgcxqlist> xarys = new ArrayList<Jgcxqlist>();
	private int RedColor = 0xFFF34E42;
	private int GrayColor = 0xFFAAAAAA;
	String djlist, DateStr;
	/**
	 * Shared by both loaders: created on demand in onPreExecute, then dismissed and cleared in
	 * onPostExecute, so the next load builds a new one.
	 */
	CustomProgressDialog progressDialog;
	String urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jgc);
		Intent intent = getIntent();
		djlist = intent.getStringExtra("djlist");
		DateStr = intent.getStringExtra("DateStr");
		

		initView();
	}

	private void initView() {
		wwl = (LinearLayout) findViewById(R.id.wwl);
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);
		// 判断是否联网
		String ip = GetData.GetDevieIp(JgcActivity.this);
		if ("-1".equals(ip)) {
			ToastUtils.show(JgcActivity.this, "您已断开网络连接");
			// The retry layout is shown when there is no connection, but the fetch below still
			// runs.
			wwl.setVisibility(View.VISIBLE);
		} else {
			wwl.setVisibility(View.GONE);
		}

		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		tx_DateTime = (TextView) findViewById(R.id.tx_DateTime);
		tx_DateTime.setText(DateStr);

		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		iniDate();
	}

	private void iniDate() {
		urls = "http://core.stockpool.example/core/AppService/GetGoldStockPool";
		getdate();
	}

	private void getdate() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							JgcActivity.this, this);
					progressDialog.setMessage("努力加载中...");
				}
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// When result is null nothing is parsed, and the pager keeps whatever adapter it
				// already had.
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						arys = gs.fromJson(
								jsonObject.optString("items"),
								new TypeToken<ArrayList<Groupjgc>>() {
								}.getType());
						// An absent or empty "items" can parse to null, so it is replaced with an
						// empty list before it reaches the adapter.
						if (arys == null) {
							arys = new ArrayList<Groupjgc>();
						}
						XJgcxqAdapter = new XJgcxqAdapter(JgcActivity.this, arys);
						viewPager.setAdapter(XJgcxqAdapter);
						// djlist must hold a decimal page index; the JSONException handler does
						// not cover a failed parse here.
						viewPager.setCurrentItem(Integer
								.parseInt(djlist));
						// setCurrentItem calls onPageSelected only when the page actually changes,
						// so for page 0 the details are loaded here.
						if ("0".equals(djlist) && !arys.isEmpty()) {
							int tempID = arys.get(0).getID();
							tx_DateTime.setText(arys.get(0).getDate());
							xUrl = "http://core.stockpool.example/core/AppService/GetGoldStockPoolByID?id="
									+ tempID;
							xgetdata();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.show(JgcActivity.this, "加载失败！");
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the UI thread; the response text is handed to onPostExecute on the UI
				// thread.
				return Utils.urlOfGet(urls);
			}
		};
		asys.execute();
	}

	private void xgetdata() {
		final String url = xUrl;
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							JgcActivity.this, this);
					progressDialog.setMessage("努力加载中...");
				}
				progressDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						xarys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Jgcxqlist>>() {
								}.getType());
						// Copied into a fresh list so setname gets an empty list, not null, when
						// parsing yields null.
						ArrayList<Jgcxqlist> xaryss = new ArrayList<Jgcxqlist>();
						if (xarys != null) {
							xaryss.addAll(xarys);
						}
						// Depends on getdate having created the adapter; both callers run only
						// after the adapter has been set.
						XJgcxqAdapter.setname(xaryss);
						XJgcxqAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(url);
			}
		};
		asys.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		// 网络状态
		case R.id.wwl:
			// Reruns initView, which checks the connection again, rewires the views and fetches
			// the list again.
			JgcActivity.this.initView();

			break;
		default:
			break;
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Reads the group at the selected position, so arys has to hold at least as many
			// entries as the adapter has pages.
			int tempID = arys.get(position).getID();
			tx_DateTime.setText(arys.get(position).getDate());
			// Overwritten on every selection; each request takes the value it had when it was
			// started, so it asks for its own page's ID.
			xUrl = "http://core.stockpool.example/core/AppService/GetGoldStockPoolByID?id="
					+ tempID;
			xgetdata();
		}

	}

}

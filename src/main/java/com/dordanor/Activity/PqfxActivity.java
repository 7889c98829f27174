/*
 * Shows a swipeable set of entries: a list request fills the pager, and each selected page
 * triggers a second request for that entry's details, which go into the same adapter. The
 * launching intent supplies the header date and the start index djlist, and the page listener
 * keeps the header date in step with the selected entry. Both requests run as AsyncTasks that
 * share one progress dialog field. The detail request relies on the adapter created by the list
 * request, so the list must load first.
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

import com.dordanor.Adapter.XPqfxxqAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Grouppqfx;
import com.dordanor.net.pqfxlist;
import com.dordanor.utils.CustomViewPager;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘前分析
 */
public class PqfxActivity extends BaseActivity implements View.OnClickListener{
	private CustomViewPager viewPager;
	Button btn_back;
	int currentIndex;
	String zzdInfoID;
	String zzdDate;
	private XPqfxxqAdapter XPqfxxqAdapter;
	/**
	 * Entries from the list request; onPageSelected indexes into this list by page position, so it
	 * must match the adapter's pages.
	 */
	public ArrayList<Grouppqfx> arys = new ArrayList<Grouppqfx>();
	/**
	 * Detail rows for the selected entry, replaced by each detail response.
	 */
	public ArrayList<pqfxlist> xarys = new ArrayList<pqfxlist>();
	CustomProgressDialog progressDialog;
	String urls;
	String xUrl;
	List<String> items=new ArrayList<String>();
	String djlist;
	private int RedColor = 0xFFF34E42;
	private int GrayColor = 0xFFAAAAAA;
	TextView tx_zzdDate;
	String zzdInfoIDStr;
	LinearLayout fush;
	LinearLayout noNetworkLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pqfx);
		Intent intent =getIntent();
		zzdInfoID=intent.getStringExtra("zzdInfoID");
		zzdDate=intent.getStringExtra("zzdDate");
		djlist = intent.getStringExtra("djlist");
		initView();
	}
	@Override
	protected void onResume() {
		// Because initView ends in loadData, the list is requested again on every resume, not only
		// on creation.
		initView();
		super.onResume();
	}
	private void initView() {
		noNetworkLayout = (LinearLayout) findViewById(R.id.wwl);
		noNetworkLayout.setVisibility(View.GONE);
		noNetworkLayout.setOnClickListener(this);
		// A result of "-1" is treated as no network; the overlay and toast appear, but loading
		// still goes ahead below.
		String  ip =  GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
			noNetworkLayout.setVisibility(View.VISIBLE);
		}else{
			noNetworkLayout.setVisibility(View.GONE);
		}
		fush=(LinearLayout) findViewById(R.id.fush);
		btn_back=(Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		tx_zzdDate=(TextView) findViewById(R.id.tx_zzdDate);
		tx_zzdDate.setText(zzdDate);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		loadData();

	}
	private void loadData() {
		urls="http://core.stockapp.example/core/AppService/GetZzdInfos";
		getdata();

	}
	private void getdata() {
		AsyncTask<Void, Integer,String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog field is shared with the detail request and set back to null after
				// each response, so the next request builds a fresh dialog.
				if(progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(PqfxActivity.this,this);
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
					try {

						JSONObject jsonObject;
						jsonObject = new JSONObject(result);
						// Only the "items" array is parsed; any other keys in the response are
						// ignored.
						arys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Grouppqfx>>(){}.getType());
						try {
							XPqfxxqAdapter=new XPqfxxqAdapter(PqfxActivity.this,arys);
							viewPager.setAdapter(XPqfxxqAdapter);
							// The start index comes from the intent, and a non-numeric djlist, or
							// "0" with an empty list, ends in the catch below. For a nonzero index
							// the page listener fetches that page's details. Index 0 is already
							// current, so no page change fires, and the first entry's details are
							// fetched here instead.
							viewPager.setCurrentItem(Integer.parseInt(djlist));
							if("0".equals(djlist)){
								int tempID = arys.get(0).getZzdInfoID();
								tx_zzdDate.setText(arys.get(0).getZzdDate());
								xUrl="http://core.stockapp.example/core/AppService/GetZzdDetailes?id="+tempID;
								xgetdate();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(urls);
			}
		};
		asys.execute();

	}
	private void xgetdate() {
		AsyncTask<Void, Integer,String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(PqfxActivity.this,this);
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
					try {

						JSONObject jsonObject;
						jsonObject = new JSONObject(result);
						xarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<pqfxlist>>(){}.getType());
						// Needs the adapter built by getdata; the new rows are handed to it and
						// the pager is redrawn.
						XPqfxxqAdapter.setname(xarys);
						XPqfxxqAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(xUrl);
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
		// Tapping the no-network overlay reruns initView, which checks the connection again and
		// reloads the list.
		case R.id.wwl:
			initView();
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
		public void onPageSelected(int i) {
			currentIndex=i;
			// Takes the header date and detail id from entry i, so i must be a valid index into
			// arys.
			int tempID = arys.get(i).getZzdInfoID();
			tx_zzdDate.setText(arys.get(i).getZzdDate());
			xUrl="http://core.stockapp.example/core/AppService/GetZzdDetailes?id="+tempID;
			xgetdate();
		}
	}
}

/*
 * Shows a swipeable set of entries: a list request fills the pager, and each selected page
 * triggers a detail request whose first item sets the title, the two date labels and the adapter's
 * content text. The launching intent supplies the first title, a timestamp string and the start
 * index djlist. The timestamp is reduced to digits and formatted once in onCreate, and the length
 * of that formatted text is later reused to cut detail dates. Both AsyncTasks share one progress
 * dialog field, created when null and cleared after each response.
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

import com.dordanor.Adapter.XPzrdxqAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Grouppzrd;
import com.dordanor.net.Grouppzrdxq;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘中热点
 */
public class PzrdActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private LinearLayout viewPagerContainer;
	private XPzrdxqAdapter XPzrdxqAdapter;
	Button btn_back;
	String djlist;
	CustomProgressDialog progressDialog;
	TextView tx_Rdbt ;
	TextView tx_Rdsj;
	TextView tx_Rdsjs;
	String Rdbt,Rdsj;
	String rdDateText;
	String TeamLiveID;
	String Pz_ID;
	/**
	 * Replaced by each list response and kept non-null; onPageSelected reads the TeamLiveID of the
	 * entry at the selected position.
	 */
	public ArrayList<Grouppzrd> arys = new ArrayList<Grouppzrd>();
	private ArrayList<Grouppzrdxq> xarys = new ArrayList<Grouppzrdxq>();
	String urls,xUrl;
	LinearLayout fush;
	private int RedColor = 0xFFF34E42;
	private int GrayColor = 0xFFAAAAAA;
	String rdDates,rdTitles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pzrd);
		String  ip =  GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		Intent intent =getIntent();
		Rdbt=intent.getStringExtra("Rdbt");
		Rdsj=intent.getStringExtra("Rdsj");
		djlist = intent.getStringExtra("djlist");	
		TeamLiveID = intent.getStringExtra("TeamLiveID");
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		// Strips every non-digit, so "ab12c3" becomes "123". Rdsj must be present and hold at
		// least one digit, because a null string throws here and an empty result makes parseLong
		// throw.
		String result = p.matcher(Rdsj).replaceAll("").trim();
		// Besides heading the first bind, rdDateText sets the cut length that xgetdate applies to
		// detail dates.
		rdDateText = Utils.getDateToString(Long.parseLong(result));
		initView();
		// Loading runs once from onCreate. initView runs again on every resume and only rebinds
		// views; the intent texts head the first bind, so a resume keeps the header of the page
		// shown.
		loadData();
	}
	@Override
	protected void onResume() {
		initView();
		super.onResume();
	}
	private void initView() {

		fush=(LinearLayout) findViewById(R.id.fush);
		btn_back=(Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tx_Rdbt = (TextView) findViewById(R.id.tx_Rdbt);
		tx_Rdsj = (TextView) findViewById(R.id.tx_Rdsj);
		tx_Rdsjs = (TextView) findViewById(R.id.tx_Rdsjs);
		// On the first call both date labels show the same full text; detail responses later give
		// them different cuts.
		if (viewPager == null) {
			tx_Rdbt.setText(Rdbt);
			tx_Rdsj.setText(rdDateText);
			tx_Rdsjs.setText(rdDateText);
		}

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPagerContainer = (LinearLayout) findViewById(R.id.pager_layout);

		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	private void loadData() {
		urls="http://core.stockapp.example/core/AppService/GetHotSpot";
		getdate();
	}
	private void getdate() {
		AsyncTask<Void, Integer,String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(PzrdActivity.this,this);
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
						arys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Grouppzrd>>(){}.getType());
						// Gson yields null when "items" is missing, since optString then returns
						// an empty string; an empty list keeps the adapter and the isEmpty check
						// below working.
						if(arys == null){
							arys = new ArrayList<Grouppzrd>();
						}
						XPzrdxqAdapter=new XPzrdxqAdapter(PzrdActivity.this,arys);
						viewPager.setAdapter(XPzrdxqAdapter);
						// djlist must parse as an integer. Only JSONException is caught here, so a
						// NumberFormatException is not caught by this block.
						viewPager.setCurrentItem(Integer.parseInt(djlist));
						// Index 0 is already the current page, so no page change fires; the first
						// entry's details are requested here, and only if an entry exists. Other
						// indexes reach the detail request through the page listener.
						if("0".equals(djlist) && !arys.isEmpty()){
							int tempID = arys.get(0).getTeamLiveID();
							xUrl="http://core.stockapp.example/core/AppService/GetHotSpotByID?id="+tempID;
							xgetdate();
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
		// Copies the URL so this task fetches the id chosen for this call, even if a later page
		// selection overwrites xUrl before the background step runs.
		final String url = xUrl;
		AsyncTask<Void, Integer,String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(PzrdActivity.this,this);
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
						xarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Grouppzrdxq>>(){}.getType());
						try {
							// Only the first detail item is used. An empty or null list, or a
							// failed date parse, lands in the inner catch before any label or
							// adapter update.
							String xtx = ""+xarys.get(0).getLiveContent();
							String Rdsj = ""+xarys.get(0).getRegTime();
							String regEx = "[^0-9]";
							Pattern p = Pattern.compile(regEx);
							String resultS = p.matcher(Rdsj).replaceAll("").trim();
							String xSJ = Utils.getDateToString(Long.parseLong(resultS));
							// xny keeps the first rdDateText.length() - 3 characters of xSJ. For
							// example, a 19-character rdDateText keeps xSJ's first 16 characters,
							// and an xSJ shorter than that throws into the catch. ny keeps the
							// first ten characters.
							String xny = xSJ.substring(0, rdDateText.length()-3);
							String ny = xSJ.substring(0, 10);
							tx_Rdbt.setText(""+xarys.get(0).getLiveTitle());
							tx_Rdsj.setText(ny);
							tx_Rdsjs.setText(xny);
							// The adapter exists by now, because detail requests start only from
							// getdate's response or from a page selection, and both come after the
							// adapter is set.
							XPzrdxqAdapter.setname(xtx);
							XPzrdxqAdapter.notifyDataSetChanged();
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
				return Utils.urlOfGet(url);
			}
		};
		asys.execute();

	}

	@Override
	public void onClick(View v) {
		// Both the fush area and the back button close the screen.
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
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
			// Page positions map one-to-one onto arys, which backs the adapter, so i is an index
			// into arys.
			int tempID = arys.get(i).getTeamLiveID();
			xUrl="http://core.stockapp.example/core/AppService/GetHotSpotByID?id="+tempID;
			xgetdate();
		}

	}
}

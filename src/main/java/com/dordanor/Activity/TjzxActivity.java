/*
 * Runs a stock search screen: on creation it fetches the user's stock code list in the background
 * and wraps it in a ZxGpListAdapter. Each text change in the search field filters that adapter
 * with the trimmed, uppercased query, and the adapter reports the match count through the feedBack
 * callback, which shows either the list or the no-result panel. The clear icon empties the field,
 * and the empty-text branch then hides the list, the panel and the icon.
 */
package com.dordanor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dordanor.Adapter.ZxGpListAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Code;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TjzxActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	LinearLayout fush;
	Button btn_back;
	ListView zx_list;
	LinearLayout ngp;
	private ZxGpListAdapter adapter;
	private ZxGpListAdapter adapters;
	public ArrayList<Code> ary =new ArrayList<Code>();
	public ArrayList<Code> arys =new ArrayList<Code>();
	String client_uid;
	String ssurl;
	EditText ed_hosname;
	ImageView sc;
	String ypdx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjzx);
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		SharedPreferences mySharedPreferences=getSharedPreferences("user",Activity.MODE_PRIVATE);
		client_uid =mySharedPreferences.getString("client_uid", "");
		// Fetching before initView still works: onPostExecute runs on the UI thread only after
		// onCreate returns, by which time the views have been found.
		iniSsdate();
		initView();
	}


	private void initView() {
		fush=(LinearLayout) findViewById(R.id.fush);
		btn_back=(Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		ed_hosname=(EditText) findViewById(R.id.ed_hosname);
		ed_hosname.addTextChangedListener(this);
		zx_list=(ListView) findViewById(R.id.zx_list);
		// The list, no-result panel and clear icon all start hidden and appear only once the user
		// types.
		zx_list.setVisibility(View.GONE);
		ngp=(LinearLayout) findViewById(R.id.ngp);  
		ngp.setVisibility(View.GONE);
		sc=(ImageView) findViewById(R.id.sc);
		sc.setVisibility(View.GONE);
		sc.setOnClickListener(this);
		zx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
	}
	/**
	 * 数据
	 */
	private void iniSsdate() {
		// The code parameter is left empty and the uid is empty when nobody is logged in.
		ssurl="http://core.stock.example/StockApi/AppService/GetCodeInfo?code=&uid="+client_uid;
		ssgetdates();
	}
	/**
	 *加载数据
	 */
	private void ssgetdates() {
		AsyncTask<Void, Integer, String> asy = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject=new JSONObject(result);
						// Gson can yield null here, for example when "items" is absent and
						// optString returns an empty string, so null is replaced by an empty list
						// to give the adapter and filter a list.
						ary= gs.fromJson(jsonObject.optString("items"),new TypeToken<ArrayList<Code>>() {}.getType());
						if (ary == null) {
							ary = new ArrayList<Code>();
						}
						try {
							adapter = new ZxGpListAdapter(TjzxActivity.this, ary,client_uid);
							// The callback is registered through a static call on the adapter
							// class, not on this adapter instance.
							ZxGpListAdapter.setFeedBack(feed);
							zx_list.setAdapter(adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.show(TjzxActivity.this, "加载失败！");
					}
				} else {
					ToastUtils.show(TjzxActivity.this, "加载失败！");
				}
			}
			@Override
			protected String doInBackground(Void... arg0) {
				return Utils.urlOfGet(ssurl);
			}
		};
		asy.execute();
	}
	/**
	 * Receives the filtered match count: a positive n shows the list, and zero shows the no-result
	 * panel, e.g. n = 0 for a query that matches no code.
	 */
	ZxGpListAdapter.feedBack feed = new ZxGpListAdapter.feedBack() {
		//改变背景
		@Override
		public void chahageBg(int n) {
			System.out.println("n:"+n);
			if (n > 0) {
				ngp.setVisibility(View.GONE);
				zx_list.setVisibility(View.VISIBLE);
			} else {
				ngp.setVisibility(View.VISIBLE);
				zx_list.setVisibility(View.GONE);
			}
		}
	};
	
	@SuppressLint("DefaultLocale") @Override
	public void afterTextChanged(Editable s) {
		System.out.println("s.toString():"+s.toString());
		if ("".equals(s.toString())) {
			zx_list.setVisibility(View.GONE);
			sc.setVisibility(View.GONE);
			ngp.setVisibility(View.GONE);
		} else {
			sc.setVisibility(View.VISIBLE);
			if (adapter != null) {
				ypdx = ed_hosname.getText().toString().trim();
				String hosNameStr = ypdx.toUpperCase();
				try {
					adapter.getFilter(ary).filter(hosNameStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if ("".equals(s)) {
				zx_list.setVisibility(View.GONE);
				ngp.setVisibility(View.GONE);
				sc.setVisibility(View.GONE);
			} else {
				sc.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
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
		case R.id.sc:
			// Setting empty text triggers afterTextChanged, which hides the list, the no-result
			// panel and this clear icon.
			ed_hosname.setText("");
			break;

		default:
			break;
		}
		
	}
	
}

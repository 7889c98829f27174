/*
 * Shows a pull-to-refresh, pull-to-load-more list of training videos fetched over HTTP. Paging
 * never changes pageIndex: each load-more raises pageSize by 10 and reloads the list from the
 * start. getdate fetches urls, keeps only rows that have a video URL, and rebuilds the adapter. It
 * then calls qgetdate, which fetches qurls the same way and compares row counts to switch
 * load-more on or off. Tapping a row opens TgsdActivity with that row's video URL and greys its
 * title.
 */
package com.dordanor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Activity.TgsdActivity;
import com.dordanor.Adapter.clpxAdapter;
import com.dordanor.net.Grouptrain;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xg.maxwin.view.GListView;

public class clpxFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Kept across view recreation; only the first onCreateView reads preferences and runs
	 * initView, and later calls return this same view.
	 */
	private View mView=null;
	LinearLayout yqx_layout;
	LinearLayout zwqx_layout;
	GListView clpx_list;
	CustomProgressDialog progressDialog;
	private clpxAdapter adapters;
	String urls,qurls;
	/**
	 * arys holds the filtered rows of the latest main fetch and feeds the adapter; qarys holds the
	 * filtered rows of the comparison fetch.
	 */
	public ArrayList<Grouptrain> arys = new ArrayList<Grouptrain>();
	public ArrayList<Grouptrain> qarys = new ArrayList<Grouptrain>();
	private int HeiseColor = 0xff333333;
	/**
	 * Title colour given to a row once it has been tapped.
	 */
	private int GrayColor  = 0xff999999;
	
	String client_uid,client_auth;//UID和AUTH值
	
	/**
	 * Since pageIndex is always 1, this is the total number of rows requested, not the size of one
	 * page.
	 */
	int pageSize;//本次请求条数
	int qpageSize;//上一次请求条数
	int pate = 0;
	int End,Row,Total;
	String EndStr,RowStr,TotalStr;
	String startDay,endDay,startDayStr,endDayStr;
	int end = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//加载布局
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			// A view that still has a parent cannot be returned and attached again, so it is
			// detached first.
			if (parent != null) {
				parent.removeView(mView);
			}
		}else{
			mView=inflater.inflate(R.layout.fragment_clpx, container, false);
			//获取UID和AUTH值
			SharedPreferences preferences=getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
			client_uid=preferences.getString("client_uid", "");
			client_auth=preferences.getString("client_auth", "");
			//寻找控件
			initView();
		}
		return mView;
	}
	
	private void initView() {
		yqx_layout=(LinearLayout) mView.findViewById(R.id.yqx_layout);
		yqx_layout.setVisibility(View.VISIBLE);
		zwqx_layout=(LinearLayout) mView.findViewById(R.id.zwqx_layout);
		zwqx_layout.setVisibility(View.GONE);
		
		clpx_list=(GListView) mView.findViewById(R.id.clpx_list);
		pageSize = 10;
		urls = "http://core.service.example/core/appservice/GetTouGuTrainInfo?pageSize="+pageSize+"&pageIndex=1&typeID=4";
		// The first comparison request is built from pageSize + 10, so here it asks for 20 rows.
		qurls = "http://core.service.example/core/appservice/GetTouGuTrainInfo?pageSize="+(pageSize+10)+"&pageIndex=1&typeID=4";
		try {
			getdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		clpx_list.setPullLoadEnable(true);
		clpx_list.setPullRefreshEnable(true);
		clpx_list.setTranscriptMode(clpx_list.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		clpx_list.setXListViewListener(new GListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				try {
					pageSize = 10;
					// Refresh resets paging to the same 10-row and 20-row pair that initView
					// builds, then keeps the list anchored to the top.
					urls="http://core.service.example/core/appservice/GetTouGuTrainInfo?pageSize=10&pageIndex=1&typeID=4";
					qurls="http://core.service.example/core/appservice/GetTouGuTrainInfo?pageSize=20&pageIndex=1&typeID=4";
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				clpx_list.setStackFromBottom(false);
			}
			
			@Override
			public void onLoadMore() {
				// For example, 10 becomes 20 and qpageSize becomes 10, so urls asks for 20 rows
				// and qurls for 10. Anchoring to the bottom keeps the newly added rows in view.
				pageSize+=10;
				qpageSize=pageSize-10;
				urls="http://core.service.example/core/appservice/GetTouGuTrainInfo?pageSize="+pageSize+"&pageIndex=1&typeID=4";
				qurls="http://core.service.example/core/appservice/GetTouGuTrainInfo?pageSize="+qpageSize+"&pageIndex=1&typeID=4";
				try {
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				clpx_list.setStackFromBottom(true);
			}
		});
		
		clpx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
                try {
                    TextView VideoTitle=(TextView) arg1.findViewById(R.id.videotitle);
					// The position is lowered by one before indexing, so position 1 maps to the
					// first row. A tap whose index falls outside the list throws and is caught
					// below.
					Grouptrain gt = adapters
							.getList().get(arg2 - 1);
					Intent intent = new Intent(getActivity(),
							TgsdActivity.class);
					intent.putExtra("AppVideoUrl", gt.getAppVideoUrl() + "");
					intent.putExtra("bdzstr", "丛林培训");
					startActivity(intent);
					// Marks the row as tapped and greys the title in the tapped row view at once,
					// without rebuilding the adapter.
					arys.get(arg2 - 1).setZdpd(1);
					VideoTitle.setTextColor(GrayColor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	private void getdate() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is nulled after each dismiss, so every load creates and shows a new
				// one.
				if (progressDialog == null) {
	                //创建ProgressDialog对象
					progressDialog = CustomProgressDialog.createDialog(getActivity(),this);
					//设置ProgressDialog 提示信息
					progressDialog.setMessage("努力加载中...");
				}
				progressDialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(urls);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The pull indicators are stopped only while a dialog exists, and again after a
				// successful parse.
				if (progressDialog != null) {
					progressDialog.dismiss();
					clpx_list.stopRefresh();
					clpx_list.stopLoadMore();
					progressDialog = null;
				}
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// optString gives an empty string when "items" is missing, and Gson
						// returns null for empty input, which is why the null check follows.
						arys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Grouptrain>>() {
								}.getType());
						if (arys == null) {
							arys = new ArrayList<Grouptrain>();
						}
						ArrayList<Grouptrain> aryss = new ArrayList<Grouptrain>();
						for (int i = 0; i < arys.size(); i++) {
							// A null URL concatenated with "" becomes "null", so rows without a
							// URL are dropped. A row whose URL is literally "null" is dropped too.
							if (!"null".equals(arys.get(i).getAppVideoUrl() + "")) {
								aryss.add(arys.get(i));
							}
						}
						arys = new ArrayList<Grouptrain>();
						arys.addAll(aryss);
						try {
							if ("0".equals(arys.size() + "")) {
								clpx_list.stopRefresh();
								clpx_list.stopLoadMore();
							} else {
		    					clpx_list.stopRefresh();
		    					clpx_list.stopLoadMore();
							}
							System.out.println("this is ary:"+arys.size());
							// Each load builds a new adapter. qgetdate starts only after this, so
							// the comparison reads the new size of arys.
							adapters = new clpxAdapter(
									getActivity(), arys);
							Log.i("llc", "");
							clpx_list.setAdapter(adapters);
							qgetdate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		asys.execute();
	}
	
	/**
	 * Fetches the previous, smaller page size (after the first load or a refresh, the next larger
	 * one) and compares filtered counts. Equal counts mean the last load-more added nothing, or
	 * there is nothing more to add, so load-more is turned off. For example, 15 rows at size 30
	 * and 15 rows at size 20 turn it off.
	 */
	private void qgetdate() {
		// Runs without a progress dialog; only the load-more switch depends on its result.
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(qurls);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						qarys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Grouptrain>>() {
								}.getType());
						if (qarys == null) {
							qarys = new ArrayList<Grouptrain>();
						}
						ArrayList<Grouptrain> qaryss = new ArrayList<Grouptrain>();
						for (int i = 0; i < qarys.size(); i++) {
							if (!"null".equals(qarys.get(i).getAppVideoUrl() + "")) {
								qaryss.add(qarys.get(i));
							}
						}
						qarys = new ArrayList<Grouptrain>();
						qarys.addAll(qaryss);
						try {
							// A null response or unparsable JSON skips this step, so load-more
							// keeps its previous state.
							String xsize = arys.size() + "";
							String qsize = qarys.size() + "";
							if (xsize.equals(qsize)) {
								clpx_list.setPullLoadEnable(false);
							} else {
								clpx_list.setPullLoadEnable(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		asys.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}

}

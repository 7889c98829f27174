/*
 * Shows a pull-to-refresh, pull-to-load-more list of training video entries that are fetched as
 * JSON over HTTP GET, and opens a playback screen when an entry is tapped. Paging grows the
 * requested pageSize in steps of ten while always asking for page 1, so each load replaces the
 * whole list. getdate fetches urls, drops entries without a video url, rebuilds the adapter, then
 * chains qgetdate. qgetdate fetches qurls and compares the two filtered counts to switch load-more
 * on or off. urls, qurls and pageSize are shared state, set before each getdate call.
 */
package com.dordanor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Activity.TgsdActivity;
import com.dordanor.Adapter.trainAdapter;
import com.dordanor.net.Grouptrain;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xg.maxwin.view.GListView;

public class tgsdFragment extends Fragment implements View.OnClickListener{
	/**
	 * Inflated once and kept across onCreateView calls, so the list, adapter and fetched data
	 * survive the fragment's view being recreated.
	 */
	private View mView = null;
	GListView tgsd_list;
	private trainAdapter adapters;
	CustomProgressDialog progressDialog;
	String client_uid, client_auth;
	/**
	 * Current filtered list backing the adapter; each successful getdate replaces it whole, and
	 * item clicks index into it.
	 */
	public ArrayList<Grouptrain> arys = new ArrayList<Grouptrain>();
	/**
	 * Filtered result of the qurls request, used only for its size in qgetdate.
	 */
	public ArrayList<Grouptrain> qarys = new ArrayList<Grouptrain>();
	private int HeiseColor = 0xff333333;
	private int GrayColor = 0xff999999;
	String urls, qurls;
	int pate, End, Row, Total;
	/**
	 * pageSize is the item count asked for by urls; after a load-more, qpageSize is the count for
	 * qurls, ten below pageSize.
	 */
	int pageSize, qpageSize;
	String startDay, endDay, startDayStr, endDayStr, RowStr, EndStr, TotalStr;
	int end = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView != null) {
			// 注意要做两次非空判断,否则第二次会报错的
			ViewGroup parent = (ViewGroup) mView.getParent();
			// A cached view still attached to the previous container must be detached first,
			// because Android refuses to add a view that already has a parent.
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_tgsd, container, false);
			// Read from the private "user" preferences only when the view is first inflated.
			SharedPreferences sp = getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
			client_uid = sp.getString("client_uid", "");
			client_auth = sp.getString("client_auth", "");
			initView();
		}
		return mView;
	}

	private void initView() {
		tgsd_list = (GListView) mView.findViewById(R.id.tgsd_list);

		pageSize=10;
		// The first fetch asks for ten items and the check fetch asks for twenty, both at page 1.
		// If both return the same filtered count, there is nothing beyond the first ten.
		urls = "http://core.csstock.cn/core/appservice/GetTouGuTrainInfo?pageSize="+pageSize+"&pageIndex=1&typeID=1";
		qurls = "http://core.csstock.cn/core/appservice/GetTouGuTrainInfo?pageSize="+(pageSize+10)+"&pageIndex=1&typeID=1";
		try {
			// Starts the asynchronous load; the adapter is only set in onPostExecute, so the list
			// stays empty until the response arrives.
			getdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tgsd_list.setPullLoadEnable(true);
		tgsd_list.setPullRefreshEnable(true);

		tgsd_list.setXListViewListener(new GListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				
				try {
					// Refresh resets to the initial sizes of 10 and 20, discarding any growth from
					// earlier load-mores.
					pageSize=10;
					urls = "http://core.csstock.cn/core/appservice/GetTouGuTrainInfo?pageSize="+10+"&pageIndex=1&typeID=1";
					qurls = "http://core.csstock.cn/core/appservice/GetTouGuTrainInfo?pageSize="+20+"&pageIndex=1&typeID=1";
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				tgsd_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				tgsd_list.setStackFromBottom(false);
			}

			@Override
			public void onLoadMore() {
				// Example: from 10, a load-more asks urls for 20 items and qurls for 10; a second
				// load-more asks for 30 and 20.
				pageSize+=10;
				qpageSize=pageSize-10;
				urls = "http://core.csstock.cn/core/appservice/GetTouGuTrainInfo?pageSize="+pageSize+"&pageIndex=1&typeID=1";
				qurls = "http://core.csstock.cn/core/appservice/GetTouGuTrainInfo?pageSize="+qpageSize+"&pageIndex=1&typeID=1";
				
				try {
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
				tgsd_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				// Stacking from the bottom keeps the newly added rows in view after a load-more,
				// while refresh stacks from the top.
				tgsd_list.setStackFromBottom(true);
			}
		});
		
		tgsd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				try {

					TextView VideoTitle = (TextView) view.findViewById(R.id.videotitle);
					// Positions are one ahead of list indexes, so position 1 is arys index 0; the
					// item is flagged with setZdpd(1) and its title greyed at once.
					arys.get(position-1).setZdpd(1);

					VideoTitle.setTextColor(GrayColor);
					Grouptrain map = adapters.getList().get(position-1);
					Intent intent = new Intent(getActivity(),TgsdActivity.class);
					intent.putExtra("AppVideoUrl", ""+map.getAppVideoUrl());
					intent.putExtra("bdzstr", ""+"投顾视点");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	private void getdate(){
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void,Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created only when absent; onPostExecute dismisses and nulls it, so
				// each load shows a fresh one.
				if(progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(getActivity(),this);
					progressDialog.setMessage("努力加载中...");
				}
					progressDialog.show();
				}
			
			@Override
			protected String doInBackground(Void... params) {
				// Runs on a worker thread; a null result skips all the list updates below.
				return Utils.urlOfGet(urls);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					tgsd_list.stopRefresh();
					tgsd_list.stopLoadMore();
					progressDialog = null;
				}
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);

					try  {
						 JSONObject jsonObject = new JSONObject(result);
						// optString gives an empty string when "items" is missing, and Gson
						// returns null for that, which the next check replaces with an empty list.
						arys = gs.fromJson(jsonObject.optString("items"),new TypeToken<ArrayList<Grouptrain>>() {}.getType());
						if (arys == null) {
							arys = new ArrayList<Grouptrain>();
						}

						// keep only entries that have a video url
						ArrayList<Grouptrain> aryss= new ArrayList<Grouptrain>();
						for (int i = 0; i < arys.size(); i++) {
							// Concatenating with an empty string turns a null url into "null", so
							// entries with a null url and entries whose url is literally "null"
							// are both dropped.
							if (!"null".equals(arys.get(i).getAppVideoUrl()+ "")) {
								aryss.add(arys.get(i));
							}
						}
						arys= new ArrayList<Grouptrain>();
						arys.addAll(aryss);
						try {
							if("0".equals(""+arys.size())){
								tgsd_list.stopRefresh();
								tgsd_list.stopLoadMore();
							}else{
								tgsd_list.stopRefresh();
								tgsd_list.stopLoadMore();
							}
								
							System.out.println("this is ary:" + arys.size());
							// A new adapter is built on every load, so the list shows exactly the
							// latest filtered response rather than adding to the old one.
							adapters = new trainAdapter(getActivity(), arys);
							tgsd_list.setAdapter(adapters);
							// Chained here so the count check runs only after arys holds the new
							// filtered list.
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
	 * Loads the previous page size (after the first load or a refresh, the next one) to decide
	 * whether more items can be loaded.
	 */
	private void qgetdate(){
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void,Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(Void... params) {
				// Uses qurls as set just before the getdate call that chained this one.
				return Utils.urlOfGet(qurls);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);

					try  {
						 JSONObject jsonObject = new JSONObject(result);
						// Parsed and filtered exactly as in getdate, so the two counts are
						// comparable.
						qarys = gs.fromJson(jsonObject.optString("items"),new TypeToken<ArrayList<Grouptrain>>() {}.getType());
						if (qarys == null) {
							qarys = new ArrayList<Grouptrain>();
						}
						ArrayList<Grouptrain> qaryss= new ArrayList<Grouptrain>();
						for (int i = 0; i < qarys.size(); i++) {
							if (!"null".equals(qarys.get(i).getAppVideoUrl()+ "")) {
								qaryss.add(qarys.get(i));
							}
						}
						qarys= new ArrayList<Grouptrain>();
						qarys.addAll(qaryss);
						try {
							
							String xsize = ""+arys.size();
							String qsize = ""+qarys.size();
							// Equal counts mean both requests returned the same number of playable
							// entries, for example 7 and 7 after asking for 10 and 20, so
							// pull-to-load is turned off; any difference turns it back on.
							if(xsize.equals(qsize)){
								tgsd_list.setPullLoadEnable(false);
							}else{
								tgsd_list.setPullLoadEnable(true);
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
		v.getId();
		
	}



}

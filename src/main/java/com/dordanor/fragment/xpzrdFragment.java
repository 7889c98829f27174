/*
 * Shows a pull-to-refresh list of records fetched as JSON from a fixed URL, with a header row
 * inserted wherever a new date first appears. onCreateView builds the view once and calls
 * initView, which starts the first load and wires the refresh, load-more and item-click listeners.
 * Every load goes through getdate: an AsyncTask fetches the response off the main thread,
 * onPostExecute parses its "items" array into arys, and iDtate rebuilds list_all, list_show and
 * map_IsHead and installs a new adapter. The click handler reads list_show and the adapter, so it
 * relies on a load having finished first.
 */
package com.dordanor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dordanor.Activity.NpzrdActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.PzrdNAdapter;
import com.dordanor.net.Grouppzrd;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.dordanor.view.PinnedSectionListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class xpzrdFragment extends Fragment {
	/**
	 * Kept across onCreateView calls so the list, adapter and listeners are built only once per
	 * fragment instance.
	 */
	private View mView = null;
	private PinnedSectionListView xlistview;
	private Handler handler;
	/**
	 * Raw records from the latest response, replaced by each successful parse and read by iDtate.
	 */
	public ArrayList<Grouppzrd> arys = new ArrayList<Grouppzrd>();
	private ArrayList<Grouppzrd> list_all;
	/**
	 * Rows actually displayed, in response order, with a title row placed where each date first
	 * appears.
	 */
	private ArrayList<Grouppzrd> list_show;
	/**
	 * Maps each date key to the list_show index of its title row; passed to the adapter together
	 * with list_show.
	 */
	public HashMap<String, Integer> map_IsHead;
	private PzrdNAdapter adapter;
	String urls, client_uid;

	CustomProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that still has a parent cannot be attached to another container, so the cached
		// view is detached from its old one before being returned again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		} else {
			mView = inflater.inflate(R.layout.fragment_pzrd, container, false);
			handler = new Handler();
			xlistview = (PinnedSectionListView) mView
					.findViewById(R.id.rd_listview);
			initView();
		}
		return mView;
	}

	public final static int ITEM = 0;
	/**
	 * Type value that iDtate sets on each date header row.
	 */
	public final static int TITLE = 1;

	private void initView() {
		urls = "http://core.quotes.example/core/AppService/GetHotSpot";
		try {
			// getdate only starts an AsyncTask, so this stopRefresh runs before any data arrives;
			// the task ends the refresh state itself in onPostExecute.
			getdate();
			xlistview.stopRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		xlistview.setPullLoadEnable(false);// 设置不显示FootView
		xlistview.setPullRefreshEnable(true);// 设置下拉刷新

		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				urls = "http://core.quotes.example/core/AppService/GetHotSpot";
				try {
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onLoadMore() {
				urls = "http://core.quotes.example/core/AppService/GetHotSpot";
				try {
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					// The code treats list position 1 as element 0, so clicking position 3 marks
					// and opens element 2; Zdpd is set to 1 and the list redrawn before the detail
					// screen starts.
					list_show.get(position - 1).setZdpd(1);
					adapter.notifyDataSetChanged();
					Grouppzrd map = adapter.getList().get(position - 1);

					Intent intent = new Intent(getActivity(), NpzrdActivity.class);
					// Every extra is a string: djlist carries the raw list position, not the
					// adjusted index, and a null field becomes the text "null" through
					// concatenation.
					intent.putExtra("djlist", "" + position);
					intent.putExtra("Rdbt", "" + map.getLiveTitle());
					intent.putExtra("Rdsj", "" + map.getRegTime());
					intent.putExtra("TeamLiveID", "" + map.getTeamLiveID());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Ends both the refresh and load-more states and sets a fixed last-refresh label; called once
	 * the new adapter is in place.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime("刚刚");
	}

	/**
	 * Each call builds and starts a new AsyncTask that reads urls, so that field must be set
	 * first; overlapping calls share the single progressDialog field.
	 */
	private void getdate() {

		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created lazily and reused while a load runs; onPostExecute resets
				// the field to null so the next load creates a fresh one.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							getActivity(), this);
					progressDialog.setMessage("努力加载中...");
				}
				progressDialog.show();

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The list's refresh and load-more states are ended only inside this check, so
				// when two loads overlap only the first to finish reaches them.
				if (progressDialog != null) {
					progressDialog.dismiss();
					xlistview.stopRefresh();
					xlistview.stopLoadMore();
					progressDialog = null;
				}
				// A null result skips parsing and leaves the current rows on screen.
				if(result!=null){
					Gson gs = new Gson();
					System.out.println(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);

						// If "items" is absent, optString gives an empty string and Gson returns
						// null, so the size call below throws into the inner catch and the old
						// rows stay.
						arys = gs.fromJson(
								jsonObject.optString("items"),
								new TypeToken<ArrayList<Grouppzrd>>() {
								}.getType());
						try{
							System.out.println("this is ary:"+arys.size());
							iDtate();
						}catch(Exception e){
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			// Rebuilds the display lists from arys. Example: three records whose date keys are A,
			// A, B give list_show [title A, second A record, title B] and map_IsHead {A=0, B=2}.
			private void iDtate() {

					list_all = new ArrayList<Grouppzrd>();
					list_show = new ArrayList<Grouppzrd>();
					map_IsHead = new HashMap<String, Integer>();
					// 初始化数据
					for (int i = 0; i < arys.size(); i++) {
						// Fresh objects are filled field by field, so list_all holds its own
						// copies of the four copied fields.
						Grouppzrd pzrdBean = new Grouppzrd();
						pzrdBean.setRegTime(arys.get(i).getRegTime());
						pzrdBean.setLiveTitle(arys.get(i).getLiveTitle());
						pzrdBean.setZdpd(arys.get(i).getZdpd());
						pzrdBean.setTeamLiveID(arys.get(i).getTeamLiveID());
						list_all.add(pzrdBean);
					}

					// 创建指定正则表达式的 Pattern 对象
					Pattern p = Pattern.compile("[^0-9]");
					// 循环遍历list
					for (int i = 0; i < list_all.size(); i++) {
						Grouppzrd pzrdBean = list_all.get(i);
						// 使用 Pattern 对象创建 Matcher 对象
						Matcher m = p.matcher(pzrdBean.getRegTime());
						// Stripping non-digits turns "/Date(1500000000000)/" into "1500000000000";
						// a RegTime with no digits leaves an empty string, and parseLong then
						// throws.
						String map_key = m.replaceAll("").trim();

						// The long is formatted by Utils.getDateToString and cut to its first ten
						// characters as the date key; a shorter string makes substring throw, and
						// both failures reach the catch around the iDtate call.
						String ny = (Utils
								.getDateToString(Long.parseLong(map_key))
								.substring(0, 10));
						// The first record seen for a key is added only as a TITLE-typed copy;
						// later records with the same key are added as they are.
						if (!map_IsHead.containsKey(ny)) {
							// 如果map中不包含key为ny的元素
							Grouppzrd titleBean = new Grouppzrd();
							titleBean.setRegTime(pzrdBean.getRegTime());
							titleBean.setLiveTitle(pzrdBean.getLiveTitle());
							titleBean.setZdpd(pzrdBean.getZdpd());
							titleBean.setTeamLiveID(pzrdBean.getTeamLiveID());
							titleBean.setType(TITLE);
							list_show.add(titleBean);// 把当前数据加入要显示的数据集
							// 把key（日期）和value（在数据集中显示的位置）加入map
							map_IsHead.put(ny, list_show.size() - 1);
						} else {// 反之，如果包含
							list_show.add(pzrdBean);
						}
					}

					// 创建适配器
					adapter = new PzrdNAdapter(getActivity(), list_show,map_IsHead);
					// 绑定数据
					xlistview.setAdapter(adapter);

					onLoad();

			}

			@Override
			protected String doInBackground(Void... params) {
				// Runs on a worker thread; its result goes to onPostExecute on the main thread,
				// where null is ignored.
				return Utils.urlOfGet(urls);

			}

		};

		asys.execute();

	}

}

/*
 * Shows a server-loaded list inside the header of a pull-to-refresh XListView, gated by the stored
 * client_auth value. Preferences are read once, when the view is first inflated. If client_auth is
 * not "2", a notice layout is shown together with a dialog that offers to place a phone call. Each
 * load (first, refresh or load-more) removes the header, fetches, and adds the header back in
 * onPostExecute on both success and failure. Tapping an item in the header list marks it, redraws
 * the list and opens JzhActivity with the item's index, ID and date.
 */
package com.dordanor.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.Toast;

import com.dordanor.Activity.JzhActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.jzhAdapter;
import com.dordanor.net.Groupjzh;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class jzhFragment extends Fragment implements View.OnClickListener {
	String urls;
	private View mView = null;
	private jzhAdapter adapters;
	private jzhAdapter adapterss;
	ListViewForScrollView jzh_list;
	LinearLayout yqx_layout;
	LinearLayout zwqx_layout;

	View TopView;

	String client_uid;
	String client_auth;
	String professionalIsApply;
	String vipIsApply;
	CustomProgressDialog progressDialog;
	public ArrayList<Groupjzh> arys = new ArrayList<Groupjzh>();
	private XListView xlistview;
	public ArrayList<Groupjzh> aryss = new ArrayList<Groupjzh>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the cached view and detaches it from its previous container. Because of this
		// reuse, the preferences below are read only on first creation.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_jzh, container, false);

			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("user", 0);
			client_uid = sharedPreferences.getString("client_uid", "");
			client_auth = sharedPreferences.getString("client_auth", "");
			professionalIsApply = sharedPreferences.getString(
					"professionalIsApply", "");
			vipIsApply = sharedPreferences.getString("vipIsApply", "");
			initView();
		}
		return mView;
	}

	private void initView() {
		yqx_layout = (LinearLayout) mView.findViewById(R.id.yqx_layout);
		// Both layouts start hidden; the client_auth check then makes exactly one of them visible.
		yqx_layout.setVisibility(View.GONE);
		zwqx_layout = (LinearLayout) mView.findViewById(R.id.zwqx_layout);
		zwqx_layout.setVisibility(View.GONE);
		// "2" is the only value that shows the granted layout; any other value, including a
		// missing one, opens the call dialog immediately.
		if ("2".equals(client_auth)) {
			yqx_layout.setVisibility(View.VISIBLE);
			zwqx_layout.setVisibility(View.GONE);
		} else {
			yqx_layout.setVisibility(View.GONE);
			zwqx_layout.setVisibility(View.VISIBLE);
			dialog();
		}
		xlistview = (XListView) mView.findViewById(R.id.zh_listview);
		// The outer list gets an adapter over aryss; the loaded items are shown by jzh_list inside
		// TopView, which is added as a header.
		adapterss = new jzhAdapter(getActivity(), aryss);
		xlistview.setAdapter(adapterss);
		LayoutInflater inflaters = LayoutInflater.from(getActivity());
		// Inflated with no parent so it can be added as a header; jzh_list lives inside it.
		TopView = inflaters.inflate(R.layout.view_jzh_lb, null);
		jzh_list = (ListViewForScrollView) TopView.findViewById(R.id.jzh_list);
		urls = "http://core.stockservice.example/core/AppService/GetGoldInfo";
		try {
			getdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only pull-to-refresh is enabled, although onLoadMore would reload in the same way.
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Removing the header before reloading keeps onPostExecute's addHeaderView from
				// stacking a second copy.
				xlistview.removeHeaderView(TopView);
				urls = "http://core.stockservice.example/core/AppService/GetGoldInfo";
				try {
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore() {
				xlistview.removeHeaderView(TopView);
				urls = "http://core.stockservice.example/core/AppService/GetGoldInfo";
				try {
					getdate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		jzh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// adapters was built over arys, so both lookups use the same index into the
					// same list. Errors such as an out-of-range position are caught and logged.
					arys.get(arg2).setZdpd(1);
					adapters.notifyDataSetChanged();
					Groupjzh map = adapters.getList().get(arg2);
					Intent intent = new Intent(getActivity(), JzhActivity.class);
					// All extras are sent as strings; concatenation turns a null ID or date into
					// "null".
					intent.putExtra("djlist", "" + arg2);
					intent.putExtra("ID", "" + map.getGoldID());
					intent.putExtra("GoldDateStr", "" + map.getGoldDate());
					startActivity(intent);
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
				// Same create-once-per-load dialog as above; the refresh and load-more spinners
				// are stopped only when a dialog was showing.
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
				if (progressDialog != null) {
					progressDialog.dismiss();
					xlistview.stopRefresh();
					xlistview.stopLoadMore();
					progressDialog = null;
				}
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						arys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Groupjzh>>() {
								}.getType());
						if (arys == null) {
							arys = new ArrayList<Groupjzh>();
						}
						try {
							System.out.println("this is ary:" + arys.size());
							adapters = new jzhAdapter(getActivity(), arys);
							Log.i("llc", "");
							jzh_list.setAdapter(adapters);
							xlistview.addHeaderView(TopView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure is turned into a null result, so the shared failure
						// branch below re-adds the header and shows the toast.
						result = null;
					}
				}
				if (result == null) {
					// The header removed for the reload comes back with the list as it was.
					xlistview.addHeaderView(TopView);
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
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

	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls through to default.
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void dialog() {
		View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
		TextView rx = (TextView) view.findViewById(R.id.rx);
		TextView hj = (TextView) view.findViewById(R.id.hj);
		TextView qx = (TextView) view.findViewById(R.id.qx);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		// Set after show(), once the dialog's window exists, so the custom layout replaces the
		// default content.
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// the phone number to call is taken from the dialog's text
		final String phone = rx.getText().toString().trim();
		hj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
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

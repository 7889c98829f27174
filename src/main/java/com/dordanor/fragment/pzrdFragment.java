/*
 * Loads hot-spot entries from the server and shows them in an inner list that sits as a header
 * view on top of a pull-to-refresh XListView. initView runs once per fragment view: it gives the
 * outer list an adapter over the still-empty aryss, inflates TopView with its inner listView1, and
 * starts getdate. Each response replaces arys, puts a new adapter on listView1 and adds TopView as
 * the outer list's header. A refresh removes that header before fetching again. Tapping an inner
 * row marks the entry and opens NpzrdActivity with its title, time and id.
 */
package com.dordanor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dordanor.Activity.NpzrdActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.PzrdTimelineAdapter;
import com.dordanor.net.Grouppzrd;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class pzrdFragment extends Fragment implements OnClickListener {
    private View mView = null;

    private XListView xlistview;

    /**
     * timelineAdapter drives the inner listView1 and is rebuilt on each response; timelineAdapters
     * is built once over aryss for the outer list.
     */
    private PzrdTimelineAdapter timelineAdapter;
    private PzrdTimelineAdapter timelineAdapters;
    CustomProgressDialog progressDialog;
    String client_uid;
    private static final String LAYOUT_INFLATER_SERVICE = null;

    /**
     * arys is replaced by each parsed response and is the list the click handler marks; nothing in
     * this class adds to aryss, so the outer adapter keeps an empty list.
     */
    public ArrayList<Grouppzrd> arys = new ArrayList<Grouppzrd>();
    public ArrayList<Grouppzrd> aryss = new ArrayList<Grouppzrd>();

    ListViewForScrollView listView1;
    List<String> data;
    String urls;
    View TopView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment's view is recreated, the existing view is reused: it is detached from
        // its old parent first, since a view can have only one parent, and initView is not run
        // again, so no new request starts.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }
        mView = inflater.inflate(R.layout.fragment_pzrd, container, false);
        initView();
        return mView;
    }

    private void initView() {
        xlistview = (XListView) mView.findViewById(R.id.rd_listview);
        timelineAdapters = new PzrdTimelineAdapter(getActivity(), aryss);
        xlistview.setAdapter(timelineAdapters);

        // Inflated with no parent; it becomes visible only when a getdate result adds it as a
        // header.
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pzlb, null);
        listView1 = (ListViewForScrollView) TopView.findViewById(R.id.listView1);

        urls = "http://core.app-server.example/core/AppService/GetHotSpot";
        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        xlistview.setPullLoadEnable(false);

        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // The header is removed before refetching because a successful response adds it
                // again; without this it would be added once more per refresh.
                xlistview.removeHeaderView(TopView);
                urls = "http://core.app-server.example/core/AppService/GetHotSpot";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                // Repeats the refresh steps exactly, since the same address is fetched either way.
                xlistview.removeHeaderView(TopView);
                urls = "http://core.app-server.example/core/AppService/GetHotSpot";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        listView1.setOnItemClickListener(new OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions are used directly because listView1 has no header rows; the item is
                // marked in arys and read back through timelineAdapter, which was built on that
                // list. A tap before timelineAdapter exists throws and is only printed.
                try {
                    //设置点动模式
                    arys.get(position)
                            .setZdpd(1);
                    timelineAdapter.notifyDataSetChanged();
                    Grouppzrd map = timelineAdapter.getList().get(position);
                    Intent intent = new Intent(getActivity(), NpzrdActivity.class);
                    // djlist carries the tapped row's position as text, for example "2" for the
                    // third row.
                    intent.putExtra("djlist", "" + position);
                    intent.putExtra("Rdbt", map.getLiveTitle() + "");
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
     * getdate
     */
    private void getdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                // Created lazily and reused while it exists; the response handler clears it so the
                // next request makes a new one.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(
                            getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // The pull indicators are stopped only when the dialog still exists.
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If items is absent, optString gives an empty string and Gson returns
                        // null; arys.size() then throws inside the inner try, so neither the inner
                        // adapter nor the header is set.
                        arys = gs.fromJson(jsonObject.optString("items"),
                                new TypeToken<ArrayList<Grouppzrd>>() {
                                }.getType());
                        try {
                            System.out.println("this is ary:" + arys.size());

                            timelineAdapter = new PzrdTimelineAdapter(getActivity(), arys);
                            Log.i("llc", "");
                            listView1.setAdapter(timelineAdapter);
                            // Added last, so TopView appears only after its inner list has an
                            // adapter.
                            xlistview.addHeaderView(TopView);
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
                // Reads urls when the task runs, after initView or a listener has set it.
                return Utils.urlOfGet(urls);
            }

        };
        asys.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}

/*
 * Shows a pull-to-refresh list of training videos and opens a video screen when an item is tapped.
 * initView builds two URLs that differ only in pageSize. getdate fetches urls, drops entries
 * without a video URL, binds a new adapter, then chains qgetdate. qgetdate fetches qurls, filters
 * it the same way and enables load-more only when the two filtered counts differ. Refresh and
 * load-more just rewrite pageSize, urls and qurls before calling getdate. Every request uses
 * pageIndex 1, so a growing pageSize is what brings in more items.
 */
package com.dordanor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Activity.TgsdActivity;
import com.dordanor.Adapter.sbyjAdapter;
import com.dordanor.net.Grouptrain;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xg.maxwin.view.GListView;

public class sbyjFragment extends Fragment implements View.OnClickListener {
    private View mView = null;
    CustomProgressDialog progressDialog;
    GListView sbyj_list;
    String urls, qurls;
    /**
     * Holds the filtered items of the last urls response; qgetdate compares its size with qarys,
     * so arys must be filled before qgetdate's result is handled.
     */
    public ArrayList<Grouptrain> arys = new ArrayList<Grouptrain>();
    public ArrayList<Grouptrain> qarys = new ArrayList<Grouptrain>();
    private sbyjAdapter adapters;
    private int HeiseColor = 0xFF333333;// 黑色
    private int GrayColor = 0xFF999999;// 灰色
    int Total;// 总条数
    int Row;// 起始条数
    int End;// 结束条数
    /** 当前页数 */
    int pate;
    /** 每页个数 */
    int pageSize, qpageSize;
    String TotalStr, RowStr, EndStr, startDayStr, startDay, endDay, endDayStr;
    String client_uid, client_auth;
    int end = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A kept root view is detached from its previous parent before it is returned, because
        // Android throws when a view that still has a parent is added again. Preferences and
        // initView run only on the first inflation, so the list and its listeners are set up once.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_sbyj, container, false);
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user",
                    Context.MODE_PRIVATE);
            // Both values fall back to an empty string when the preferences hold no entry.
            client_uid = sharedPreferences.getString("client_uid", "");
            client_auth = sharedPreferences.getString("client_auth", "");
            initView();
        }
        return mView;
    }

    private void initView() {
        sbyj_list = (GListView) mView.findViewById(R.id.sbyj_list);
        pageSize = 10;
        urls = "http://core.stockapp.example/core/appservice/" + "GetTouGuTrainInfo?pageSize=" + pageSize + "&pageIndex=1&typeID=2";
        // qurls asks for 10 more items than urls (20 vs 10); if both filtered counts match, the
        // service has nothing beyond the first page and qgetdate turns load-more off.
        qurls = "http://core.stockapp.example/core/appservice/" + "GetTouGuTrainInfo?pageSize=" + (pageSize + 10) + "&pageIndex=1&typeID=2";
        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sbyj_list.setPullLoadEnable(true);
        sbyj_list.setPullRefreshEnable(true);
        sbyj_list.setXListViewListener(new GListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // ALWAYS_SCROLL makes the list scroll to its end whenever its data changes.
                sbyj_list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);// 设置Mode
                sbyj_list.setStackFromBottom(false);
                // Refresh asks for the first 10 items again and sets the pageSize field back to 10,
                // so a later load-more grows from there.
                pageSize = 10;
                urls = "http://core.stockapp.example/core/appservice/" + "GetTouGuTrainInfo?pageSize=" + 10 + "&pageIndex=1&typeID=2";
                qurls = "http://core.stockapp.example/core/appservice/" + "GetTouGuTrainInfo?pageSize=" + 20 + "&pageIndex=1&typeID=2";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                sbyj_list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);// 设置TranscriptMode
                sbyj_list.setStackFromBottom(false);
                // Example: after the first load pageSize is 10, so this requests 20 on urls and 10
                // on qurls; a second load-more requests 30 and 20. The whole range is fetched
                // again each time rather than appended.
                pageSize = pageSize + 10;
                qpageSize = pageSize - 10;
                urls = "http://core.stockapp.example/core/appservice/" + "GetTouGuTrainInfo?pageSize=" + pageSize + "&pageIndex=1&typeID=2";
                qurls = "http://core.stockapp.example/core/appservice/" + "GetTouGuTrainInfo?pageSize=" + qpageSize + "&pageIndex=1&typeID=2";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sbyj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                try {

                    TextView VideoTitle = (TextView) arg1.findViewById(R.id.videotitle);// 视屏标题
                    // The clicked position minus one indexes the data, so position 1 maps to index
                    // 0; an out-of-range position throws and is caught below, so only the stack
                    // trace is printed.
                    arys.get(arg2 - 1).setZdpd(1);
                    VideoTitle.setTextColor(GrayColor);
                    @SuppressWarnings("unchecked")
                    Grouptrain map = adapters.getList().get(arg2 - 1);
                    Intent intent = new Intent(getActivity(), TgsdActivity.class);
                    intent.putExtra("AppVideoUrl", "" + map.getAppVideoUrl());
                    intent.putExtra("bdzstr", "四步赢家");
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
                // The dialog is created lazily and cleared after dismissal, so every getdate call
                // shows a fresh one.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(),
                            this);
                    progressDialog.setMessage("努力加载中...");
                }

                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // The pull indicators are stopped together with the dialog, so they end even
                    // when result is null or parsing fails.
                    sbyj_list.stopRefresh();
                    sbyj_list.stopLoadMore();
                    progressDialog = null;
                }

                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        arys = gs.fromJson((jsonObject.optString("items")),
                                new TypeToken<ArrayList<Grouptrain>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<Grouptrain>();
                        }
                        ArrayList<Grouptrain> aryss = new ArrayList<Grouptrain>();
                        for (int i = 0; i < arys.size(); i++) {
                            // Appending an empty string turns a null video URL into the text null,
                            // so this check drops both missing URLs and the literal string null;
                            // the filtered list then replaces arys.
                            if (!"null".equals(arys.get(i).getAppVideoUrl() + "")) {
                                aryss.add(arys.get(i));
                            }
                        }
                        arys = new ArrayList<Grouptrain>();
                        arys.addAll(aryss);
                        try {
                            if ("0".equals(arys.size() + "")) {
                                sbyj_list.stopRefresh();
                                sbyj_list.stopLoadMore();
                            } else {
                                sbyj_list.stopRefresh();
                                sbyj_list.stopLoadMore();
                            }

                            System.out.println("this is ary:" + arys.size());
                            // A new adapter is bound on every response, so the list shows exactly
                            // the fetched range instead of adding to earlier rows.
                            adapters = new sbyjAdapter(getActivity(), arys);
                            Log.i("llc", "");
                            sbyj_list.setAdapter(adapters);
                            // qgetdate is started only after arys holds the filtered items,
                            // because its comparison reads arys when its own response arrives.
                            qgetdate();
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

    /**
     * Fetches the smaller page (qurls; after the first load or a refresh, the next larger page) and
     * filters it the same way as getdate. Equal filtered counts mean the larger request brought
     * nothing new, so load-more is switched off. Example:
     * urls returns 8 usable items and qurls returns 8, so load-more is disabled. If urls returns
     * 15 and qurls returns 10, it stays enabled.
     */
    private void qgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result skips all processing, so load-more keeps whatever state it had
                // before.
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Same parsing, null handling and filtering as getdate, applied to the
                        // items key of the qurls response.
                        qarys = gs.fromJson((jsonObject.optString("items")),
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
                            String xsize = arys.size() + "";
                            String qsize = qarys.size() + "";
                            // Comparing the decimal strings gives the same outcome as comparing
                            // the two counts directly.
                            if (xsize.equals(qsize)) {
                                sbyj_list.setPullLoadEnable(false);
                            } else {
                                sbyj_list.setPullLoadEnable(true);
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
                return Utils.urlOfGet(qurls);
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

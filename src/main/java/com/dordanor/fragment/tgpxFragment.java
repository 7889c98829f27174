/*
 * Shows a paged list of training videos from a remote service, loaded by pull-to-refresh and
 * pull-to-load-more, and opens a video screen for a tapped row. initView picks which of two
 * layouts to show from the saved client_auth value, builds the two request addresses and calls
 * getdate. getdate loads the visible page and, only after it succeeds, calls qgetdate, which loads
 * a second page size and compares the two filtered counts to decide whether loading more stays
 * enabled. Both requests keep only rows that have a video address.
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

import com.dordanor.Activity.R;
import com.dordanor.Activity.TgsdActivity;
import com.dordanor.Adapter.tgpxAdapter;
import com.dordanor.net.Grouptrain;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xg.maxwin.view.GListView;

/**
 * 投顾培训
 */
public class tgpxFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached root view, inflated once and reused across onCreateView calls.
     */
    private View mView = null;
    CustomProgressDialog progressDialog;

    GListView tgpx_list;
    /**
     * urls is the page shown in the list; qurls is the comparison page fetched by qgetdate after
     * it.
     */
    String urls, qurls;
    /**
     * Rows shown in the list, replaced by a new filtered list on every successful load and shared
     * with adapters.
     */
    public ArrayList<Grouptrain> arys = new ArrayList<Grouptrain>();

    /**
     * Filtered rows of the comparison request; only their count is used.
     */
    public ArrayList<Grouptrain> qarys = new ArrayList<Grouptrain>();
    int end = 1;
    private tgpxAdapter adapters;
    String client_uid, client_auth, fPState, professionalIsApply, vipIsApply;
    /**
     * pageSize grows by 10 on each load-more and goes back to 10 on refresh; every request asks
     * for page index 1 with this size, so a larger page returns all earlier rows too.
     */
    int pageSize, qpageSize;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused view is detached from its old parent first, because a view can be attached to
        // only one parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // Runs only on the first call, so preferences are read and initView runs once per
            // fragment instance.
            mView = inflater.inflate(R.layout.fragment_tgpx, container, false);
            SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);

            client_uid = sp.getString("client_uid", "");
            client_auth = sp.getString("client_auth", "");
            fPState = sp.getString("fPState", "");
            professionalIsApply = sp.getString("professionalIsApply", "");
            vipIsApply = sp.getString("vipIsApply", "");
            initView();
        }
        return mView;

    }


    LinearLayout yqx_layout, zwqx_layout;

    private void initView() {
        yqx_layout = (LinearLayout) mView.findViewById(R.id.yqx_layout);
        yqx_layout.setVisibility(View.GONE);
        zwqx_layout = (LinearLayout) mView.findViewById(R.id.zwqx_layout);
        zwqx_layout.setVisibility(View.GONE);
        // client_auth "1" or "2" shows yqx_layout; any other value shows zwqx_layout and opens the
        // call dialog.
        if ("2".equals(client_auth)) {
            yqx_layout.setVisibility(View.VISIBLE);
            zwqx_layout.setVisibility(View.GONE);
        } else if ("1".equals(client_auth)) {
            yqx_layout.setVisibility(View.VISIBLE);
            zwqx_layout.setVisibility(View.GONE);
        } else {
            yqx_layout.setVisibility(View.GONE);
            zwqx_layout.setVisibility(View.VISIBLE);
            dialog();
        }
        pageSize = 10;
        // First pass: the list asks for 10 rows and the comparison request for 20.
        urls = "http://core.stock-service.example/core/appservice/GetTouGuTrainInfo?pageSize=" + pageSize + "&pageIndex=1&typeID=3";
        qurls = "http://core.stock-service.example/core/appservice/GetTouGuTrainInfo?pageSize=" + (pageSize + 10) + "&pageIndex=1&typeID=3";
        try {
            // getdate is started before tgpx_list is assigned; execute() runs onPreExecute at once
            // but onPostExecute later on the main thread, after initView has returned and the list
            // exists.
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tgpx_list = (GListView) mView.findViewById(R.id.tgpx_list);

        tgpx_list.setPullLoadEnable(true);
        tgpx_list.setPullRefreshEnable(true);
        tgpx_list.setXListViewListener(new GListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                try {
                    // Refresh resets to the first 10 rows with a comparison size of 20, the same
                    // as the initial load.
                    pageSize = 10;
                    urls = "http://core.stock-service.example/core/appservice/GetTouGuTrainInfo?pageSize=10&pageIndex=1&typeID=3";
                    qurls = "http://core.stock-service.example/core/appservice/GetTouGuTrainInfo?pageSize=20&pageIndex=1&typeID=3";
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tgpx_list.setTranscriptMode(GListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);//要设置滚动的位置
                // Stacking from the top keeps the refreshed list at its first row.
                tgpx_list.setStackFromBottom(false);
            }

            @Override
            public void onLoadMore() {
                // From pageSize 10 this gives pageSize 20 and qpageSize 10, so urls asks for 20
                // rows and qurls for 10; the next load-more gives 30 and 20.
                pageSize = pageSize + 10;
                qpageSize = pageSize - 10;
                urls = "http://core.stock-service.example/core/appservice/GetTouGuTrainInfo?pageSize=" + pageSize + "&pageIndex=1&typeID=3";
                qurls = "http://core.stock-service.example/core/appservice/GetTouGuTrainInfo?pageSize=" + qpageSize + "&pageIndex=1&typeID=3";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tgpx_list.setTranscriptMode(GListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);//要设置滚动的位置
                // Stacking from the bottom keeps the view at the end, where the newly loaded rows
                // appear.
                tgpx_list.setStackFromBottom(true);
            }
        });
        tgpx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // position - 1: the list has a header row
                    arys.get(position - 1).setZdpd(1);
                    // Tapping the header gives index -1, which throws and is caught below, so no
                    // screen opens.
                    adapters.notifyDataSetChanged();

                    Grouptrain map = adapters.getList().get(position - 1);
                    // Opens TgsdActivity with the row's video address and a fixed label; a null
                    // address is sent as the text "null".
                    Intent tgsd = new Intent(getActivity(), TgsdActivity.class);
                    tgsd.putExtra("AppVideoUrl", "" + map.getAppVideoUrl());
                    tgsd.putExtra("bdzstr", "特供培训");
                    startActivity(tgsd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches urls on a worker thread with a progress dialog shown; on success it replaces the
     * list's adapter and then starts qgetdate, so a failed or unparsable first request skips the
     * comparison and leaves the load-more setting as it was.
     */
    private void getdate() {

        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created only when none exists; onPostExecute sets it to null, so
                // each load builds a new one.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);
                if (progressDialog != null) {
                    // The pull indicators are stopped here only when a dialog existed.
                    progressDialog.dismiss();
                    tgpx_list.stopRefresh();
                    tgpx_list.stopLoadMore();
                    progressDialog = null;
                }
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Parses the "items" field into Grouptrain rows; a null from Gson, for
                        // instance when the field is absent, becomes an empty list.
                        arys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Grouptrain>>() {
                        }.getType());
                        if (arys == null) {
                            arys = new ArrayList<Grouptrain>();
                        }

                        ArrayList<Grouptrain> aryss = new ArrayList<Grouptrain>();
                        for (int i = 0; i < arys.size(); i++) {
                            // Rows whose video address joins to the text "null" are dropped, which
                            // covers a null address, so every shown row has a value to pass to
                            // TgsdActivity.
                            if (!"null".equals("" + arys.get(i).getAppVideoUrl())) {
                                aryss.add(arys.get(i));
                            }

                        }
                        arys = new ArrayList<Grouptrain>();
                        arys.addAll(aryss);

                        try {
                            System.out.println("this is ary:" + arys.size());
                            if ("0".equals("" + arys.size())) {
                                tgpx_list.stopRefresh();
                                tgpx_list.stopLoadMore();
                            } else {
                                tgpx_list.stopRefresh();
                                tgpx_list.stopLoadMore();
                            }
                            // A new adapter is set on each load, so the click handler works on the
                            // latest rows.
                            adapters = new tgpxAdapter(getActivity(), arys);
                            Log.i("llc", "");
                            tgpx_list.setAdapter(adapters);


                            // Started here so the comparison runs only after arys holds the new
                            // filtered rows.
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
     * Fetches qurls and compares its filtered row count with that of the list just loaded, turning
     * pull-to-load-more off when they match.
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
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Same parse and filter rules as getdate, applied to the comparison rows.
                        qarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Grouptrain>>() {
                        }.getType());
                        if (qarys == null) {
                            qarys = new ArrayList<Grouptrain>();
                        }

                        ArrayList<Grouptrain> qaryss = new ArrayList<Grouptrain>();
                        for (int i = 0; i < qarys.size(); i++) {
                            if (!"null".equals("" + qarys.get(i).getAppVideoUrl())) {
                                qaryss.add(qarys.get(i));
                            }

                        }
                        qarys = new ArrayList<Grouptrain>();
                        qarys.addAll(qaryss);

                        try {
                            String xsize = arys.size() + "";
                            String qsize = qarys.size() + "";
                            // The counts are compared as text, which matches integer equality
                            // here. For example, 7 shown rows and 7 comparison rows turn loading
                            // more off, while 10 and 14 leave it on.
                            if (xsize.equals(qsize)) {
                                tgpx_list.setPullLoadEnable(false);
                            } else {
                                tgpx_list.setPullLoadEnable(true);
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

    }

    /**
     * Shows a dialog with a custom layout whose call button dials the number printed in its rx
     * text view and whose other button closes it.
     */
    private void dialog() {
        final String phone;
        View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
        TextView rx = (TextView) view.findViewById(R.id.rx);
        TextView hj = (TextView) view.findViewById(R.id.hj);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The custom layout replaces the window content only after show(), so the order of these
        // two calls matters.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The number is read once when the dialog opens, with surrounding spaces trimmed.
        phone = rx.getText().toString().trim();
        hj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL dials straight away rather than opening the dialer, which needs the
                // CALL_PHONE permission.
                Intent intents = new Intent(Intent.ACTION_CALL);
                intents.setData(Uri.parse("tel:" + phone));
                startActivity(intents);
                dialog.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

/*
 * Shows a swipeable pager of gold records and loads the detail of whichever record is on screen.
 * The opening intent supplies a starting page index (djlist) and an initial date label. initView
 * wires the views, checks connectivity and starts getdata, which fetches the record list off the
 * UI thread, builds the adapter and moves to the requested page. The detail fetch (xgetdate) is
 * started either by getdata for page 0 or by the page listener, and its result is pushed into the
 * same adapter. Both requests share the progressDialog and xUrl fields.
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

import com.dordanor.Adapter.XjzhxqAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Groupjzh;
import com.dordanor.net.Jzhxqlist;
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

public class JzhActivity extends BaseActivity implements View.OnClickListener {
    String ID;
    String djlist;
    String GoldDateStr;
    Button btn_back;
    LinearLayout wwl;
    int currentIndex;
    String urls;
    CustomProgressDialog progressDialog;
    private XjzhxqAdapter XjzhxqAdapter;

    TextView tx_GoldDate;
    String xUrl;
    LinearLayout fush;
    private CustomViewPager viewPager;

    private int RedColor = 0xFFF34E42;
    private int GrayColor = 0xFFAAAAAA;
    /**
     * Filled from the first response. Pager positions index straight into it, so it must stay in
     * the same order as the list handed to the adapter.
     */
    public ArrayList<Groupjzh> arys = new ArrayList<Groupjzh>();
    /**
     * Replaced by each detail response. optString gives an empty string when "items" is absent,
     * and Gson then returns null, which is why the copy in xgetdate checks for null.
     */
    public ArrayList<Jzhxqlist> xarys = new ArrayList<Jzhxqlist>();
    List<String> items = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzh);

        Intent intent = getIntent();
        ID = intent.getStringExtra("ID");
        djlist = intent.getStringExtra("djlist");
        GoldDateStr = intent.getStringExtra("GoldDateStr");
        initView();
    }

    @Override
    protected void onResume() {
        initView();
        super.onResume();
    }

    private void initView() {
        wwl = (LinearLayout) findViewById(R.id.wwl);
        wwl.setVisibility(View.GONE);
        wwl.setOnClickListener(this);
        String ip = GetData.GetDevieIp(this);
        // A device IP of "-1" is treated as offline: a toast is shown and the wwl panel becomes
        // visible. Tapping that panel calls initView again as a retry.
        if ("-1".equals(ip)) {
            ToastUtils.show(this, "您已断开网络连接");
            wwl.setVisibility(View.VISIBLE);
        } else {
            wwl.setVisibility(View.GONE);
        }
        fush = (LinearLayout) findViewById(R.id.fush);
        btn_back = (Button) findViewById(R.id.btn_back);
        fush.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tx_GoldDate = (TextView) findViewById(R.id.tx_GoldDate);
        tx_GoldDate.setText(GoldDateStr);
        viewPager = (CustomViewPager)findViewById(R.id.jzh_pager);
        // The listener reads arys, so it only gives useful results after getdata has stored the
        // list.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        iniDate();
    }

    private void iniDate() {
        urls = "http://core.service.example/core/AppService/GetGoldInfo";
        getdata();
    }

    // Loads the gold list and fills the pager
    private void getdata() {
        // onPreExecute and onPostExecute run on the UI thread and may touch views. Only
        // doInBackground performs the blocking GET.
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created lazily and set back to null after dismissal, so each
                // request shows a fresh one. Both tasks share the same field.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(JzhActivity.this, this);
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
                        JSONObject jsonObject = new JSONObject(result);
                        arys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Groupjzh>>() {
                        }.getType());

                        try {
                            XjzhxqAdapter = new XjzhxqAdapter(JzhActivity.this, arys);
                            viewPager.setAdapter(XjzhxqAdapter);
                            // djlist is used as a zero-based page index. A null or non-numeric
                            // value throws NumberFormatException, which the outer catch swallows
                            // after the adapter has already been set.
                            viewPager.setCurrentItem(Integer.parseInt(djlist));
                            // Only a start at page 0 requests the detail from here. For example,
                            // if arys.get(0) has GoldID 17, the URL ends in "?id=17" and the date
                            // label is overwritten with that record's date.
                            if ("0".equals(djlist)) {
                                int tempID = arys.get(0).getGoldID();
                                tx_GoldDate.setText(arys.get(0).getGoldDate());
                                xUrl = "http://core.service.example/core/AppService/GetGoldInfoByID?id=" + tempID;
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
        // Copies xUrl into a final local when the task is created, so a later page change that
        // rewrites xUrl cannot change the URL this task fetches.
        final String url = xUrl;
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(JzhActivity.this, this);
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
                        JSONObject jsonObject = new JSONObject(result);
                        xarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Jzhxqlist>>() {
                        }.getType());

                        // Copying into a new list means the adapter always receives a non-null
                        // list, which is empty when the response had no items.
                        ArrayList<Jzhxqlist> xaryss = new ArrayList<Jzhxqlist>();
                        if (xarys != null) {
                            xaryss.addAll(xarys);
                        }
                        // Relies on the adapter that getdata created. A detail response can only
                        // reach this point after the pager has that adapter.
                        XjzhxqAdapter.setname(xaryss);
                        XjzhxqAdapter.notifyDataSetChanged();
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
        switch (v.getId()) {
            case R.id.fush:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            // The offline panel acts as a retry: it re-binds the views and runs the connectivity
            // check and list request again.
            case R.id.wwl:
                initView();
                break;
            default:
                break;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // The selected position picks the record in arys. For example, swiping to page 2 shows
            // arys.get(2)'s date and requests the detail for its GoldID.
            int tempID = arys.get(position).getGoldID();
            tx_GoldDate.setText(arys.get(position).getGoldDate());
            xUrl = "http://core.service.example/core/AppService/GetGoldInfoByID?id=" + tempID;
            xgetdate();
        }
    }
}

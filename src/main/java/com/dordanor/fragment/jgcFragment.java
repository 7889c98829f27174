/*
 * Shows a pool list fetched over HTTP inside a pull-to-refresh XListView, with the visible layout
 * chosen by the stored client_auth value. onCreateView inflates the layout once, loads the "user"
 * preferences and calls initView, which picks one of two layouts, wires the lists and starts the
 * first fetch. The fetched entries live in jgc_list inside TopView, and TopView is attached to
 * xlistview as a header. Every refresh removes that header, and getdate's AsyncTask adds it back
 * when the request finishes, whether it succeeded or failed. Tapping an entry marks it and opens
 * JgcActivity with its position and date.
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

import com.dordanor.Activity.JgcActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.jgcAdapter;
import com.dordanor.net.Groupjgc;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class jgcFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout reused across onCreateView calls, so the preferences are read and the first
     * fetch runs once per fragment instance.
     */
    private View mView = null;

    String client_uid, client_auth, professionalIsApply, vipIsApply, fPState;

    LinearLayout yqx_layout, zwqx_layout;

    ListViewForScrollView jgc_list;

    private XListView xlistview;

    /**
     * Rebuilt around arys on every successful load and backs jgc_list inside the header.
     */
    private jgcAdapter adapters;

    /**
     * Wraps aryss and backs xlistview's own rows, below the header.
     */
    private jgcAdapter adapterss;

    /**
     * Address read by doInBackground when the task runs; every caller sets it just before calling
     * getdate.
     */
    String urls;

    /**
     * Held from onPreExecute to onPostExecute of one load and nulled afterwards, so each load
     * creates a fresh dialog.
     */
    CustomProgressDialog progressDialog;

    /**
     * Replaced, not appended to, by every successful parse; item clicks index into it.
     */
    public ArrayList<Groupjgc> arys = new ArrayList<>();

    View TopView;

    public ArrayList<Groupjgc> aryss = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            // Reuse the cached view after detaching it from its previous parent
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }

            return mView;
        } else {
            mView = inflater.inflate(R.layout.fragment_jgc, container, false);
            // Each value defaults to "" when its key is missing; client_auth decides the layout in
            // initView.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    "user", getActivity().MODE_PRIVATE);
            client_uid = sharedPreferences.getString("client_uid", "");
            client_auth = sharedPreferences.getString("client_auth", "");
            fPState = sharedPreferences.getString("fPState", "");
            professionalIsApply = sharedPreferences.getString("professionalIsApply", "");
            vipIsApply = sharedPreferences.getString("vipIsApply", "");
            initView();
            return mView;
        }

    }

    private void initView() {
        yqx_layout = (LinearLayout) mView.findViewById(R.id.yqx_layout);
        yqx_layout.setVisibility(View.GONE);
        zwqx_layout = (LinearLayout) mView.findViewById(R.id.zwqx_layout);
        zwqx_layout.setVisibility(View.GONE);
        // client_auth "1" or "2" shows yqx_layout. Any other value, including the empty default,
        // shows zwqx_layout and opens the call dialog, and the data is fetched in every case.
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
        xlistview = (XListView) mView.findViewById(R.id.gc_listview);
        adapterss = new jgcAdapter(getActivity(), aryss);
        xlistview.setAdapter(adapterss);
        // TopView holds jgc_list. It is added as a header to xlistview when a load ends.
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.view_jgc_lb, null);
        jgc_list = (ListViewForScrollView) TopView.findViewById(R.id.jgc_list);
        urls = "http://core.service.example/core/AppService/GetGoldStockPool";
        // The first load runs before any header is attached, so unlike the refresh path nothing
        // has to be removed first.
        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only pull-to-refresh is offered; onLoadMore repeats the same full reload.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new me.maxwin.view.XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The header is detached before reloading because onPostExecute adds it again;
                // without this it would be added a second time.
                xlistview.removeHeaderView(TopView);
                urls = "http://core.service.example/core/AppService/GetGoldStockPool";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                xlistview.removeHeaderView(TopView);
                urls = "http://core.service.example/core/AppService/GetGoldStockPool";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // jgc_list is a separate list inside the header, so position indexes arys directly with no
        // header offset. The entry's zdpd is set to 1 and the adapter refreshed before JgcActivity
        // receives the position and date as strings; position 3 is sent as "3".
        jgc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    arys.get(position).setZdpd(1);
                    adapters.notifyDataSetChanged();
                    Groupjgc map = adapters.getList().get(position);
                    Intent intent = new Intent(getActivity(), JgcActivity.class);
                    intent.putExtra("djlist", "" + position);
                    intent.putExtra("DateStr", "" + map.getDate());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initNotV() {
        Toast.makeText(getActivity(), "暂无权限", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Fetches urls on a background thread. A null result leaves the list and adapter unchanged
     * and says so.
     */
    private void getdate() {
        // The request runs in doInBackground, and the two other callbacks run on the UI thread.
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    // The dialog is created lazily and tied to this task.
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");

                }
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The refresh and load-more indicators are stopped only inside this block, when
                // the dialog still exists.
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
                        // optString returns "" when "items" is absent. Gson turns "" into null, which
                        // is taken as an empty list.
                        arys = gs.fromJson(jsonObject
                                .optString("items"), new
                                TypeToken<
                                        ArrayList<Groupjgc>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<>();
                        }
                        try {
                            System.out.println("this is ary:" + arys
                                    .size());
                            // A new adapter is built for each result instead of the old one being
                            // updated, so adapters always refers to the list now shown.
                            adapters =
                                    new jgcAdapter(getActivity(),
                                            arys);
                            Log.i("llc", "");
                            jgc_list
                                    .setAdapter(adapters);
                            // Re-attaches the header that was removed before the reload.
                            xlistview
                                    .addHeaderView(TopView);
                        } catch (Exception e) {
                            e
                                    .printStackTrace();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // Malformed JSON is treated like a failed request, so the block below
                        // restores the header and shows the failure toast.
                        result = null;
                    }
                }
                if (result == null) {
                    // The header removed for the reload comes back with the list as it was.
                    xlistview.addHeaderView(TopView);
                    // The fragment may be detached by the time the request finishes; getActivity()
                    // is then null and the toast is skipped.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                // Returns the response body from Utils.urlOfGet; a null return takes the failure
                // path in onPostExecute.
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

    /**
     * Builds the call dialog shown in initView's fallback branch. The number is the text of rx at
     * build time; hj places an ACTION_CALL call, which needs the CALL_PHONE permission, and closes
     * the dialog, while qx only closes it.
     */
    private void dialog() {
        View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
        TextView rx = (TextView) view.findViewById(R.id.rx);
        TextView hj = (TextView) view.findViewById(R.id.hj);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // Content is set after show(), since AlertDialog installs its own content when it is first
        // shown.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        final String phone = rx.getText().toString().trim();
        hj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

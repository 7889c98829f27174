/*
 * Shows a pull-to-refresh list whose header holds a second list of video-live entries fetched from
 * a remote service, and opens a detail screen for a tapped entry. onCreateView reads the user's
 * saved values once and calls initView, which wires both lists and starts the first load through
 * intData and getdate. getdate fetches JSON on a background thread, keeps only entries with one of
 * two fixed titles, rebuilds the inner list's adapter and re-attaches the header view. A tap on an
 * entry with either title opens SpzbActivity; a tap on any other title opens the call dialog built
 * by dialog().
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.Activity.SpzbActivity;
import com.dordanor.Adapter.SpzblbAdapter;
import com.dordanor.Adapter.TextAdapter;
import com.dordanor.net.Spzblb;
import com.dordanor.net.pqfxxq;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class spzbFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached root view, inflated once and reused across onCreateView calls so the lists and loaded
     * data outlive view recreation.
     */
    private View mView = null;
    CustomProgressDialog progressDialog;

    ListView spzb_list;
    /**
     * Entries shown in the header's inner list; replaced by a new filtered list on each successful
     * load and shared with spzblbAdapter.
     */
    public ArrayList<Spzblb> mfary = new ArrayList<Spzblb>();

    private SpzblbAdapter spzblbAdapter;
    String urls;

    /**
     * Copied from the "user" preferences file when the view is first built; unset keys read as
     * empty strings.
     */
    String client_uid, client_auth, fPState, professionalIsApply, vipIsApply, integration;


    /**
     * Backing list of the outer XListView's adapter.
     */
    public ArrayList<pqfxxq> aryq = new ArrayList<pqfxxq>();
    private XListView xlistview;
    private TextAdapter XAdapter;
    TextView tx_integration;
    /**
     * Header view of xlistview that contains spzb_list; it is removed and added again around each
     * load.
     */
    View TopView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused view may still be attached to its old parent, and a view can have only one
        // parent, so it is detached before being returned again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_spzb, container, false);
            // This branch runs only on the first call, so preferences are read and initView runs
            // once per fragment instance.
            SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            client_uid = sp.getString("client_uid", "");
            client_auth = sp.getString("client_auth", "");
            fPState = sp.getString("fPState", "");
            professionalIsApply = sp.getString("professionalIsApply", "");
            vipIsApply = sp.getString("vipIsApply", "");
            integration = sp.getString("integration", "");
            initView();
        }
        return mView;

    }

    /**
     * Sets the request address and starts an asynchronous load; exceptions thrown while starting
     * it are printed, not passed on.
     */
    private void intData() {
        try {
            urls = "http://core.stock-service.example/core/AppService/GetTouGuVideoLive";
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        // Looked up in the host activity's layout rather than in mView, so the activity's view
        // must already hold this id.
        tx_integration = (TextView) getActivity().findViewById(R.id.tx_integration);
        tx_integration.setText(integration + "积分");
        xlistview = (XListView) mView.findViewById(R.id.mfzb_listview);
        XAdapter = new TextAdapter(getActivity(), aryq);
        xlistview.setAdapter(XAdapter);
        // Inflated with no parent because it is attached later as a list header rather than to a
        // container.
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.view_mfzb, null);
        spzb_list = (ListView) TopView.findViewById(R.id.spzb_list);
        // The load starts before the refresh listener is set; execute() returns at once and the
        // results arrive later on the main thread.
        intData();
        // Only pull-to-refresh is enabled; the load-more handler below reloads the same data as a
        // refresh does.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // onPostExecute adds TopView again after every load, failed or not. Removing it
                // first keeps it from being added twice.
                xlistview.removeHeaderView(TopView);
                intData();
            }

            @Override
            public void onLoadMore() {
                xlistview.removeHeaderView(TopView);
                intData();

            }
        });

        spzb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Marks the tapped entry with flag 1 and redraws the inner list before the
                    // detail screen opens.
                    mfary.get(position).setZdpd(1);
                    spzblbAdapter.notifyDataSetChanged();

                    Spzblb map = spzblbAdapter.getList().get(position);
                    String qbStr = map.getVideoTitle() + "";
                    // Both accepted titles start SpzbActivity with the same four extras; each
                    // value is prefixed with "" so a null field travels as the text "null".
                    if ("情报分析家".equals(qbStr)) {
                        Intent intent = new Intent(getActivity(), SpzbActivity.class);
                        intent.putExtra("ID", "" + map.getID());
                        intent.putExtra("VideoTitle", "" + map.getVideoTitle());
                        intent.putExtra("zbzt", "" + map.getVideoState());
                        intent.putExtra("AppUrl", "" + map.getAppUrl());
                        startActivity(intent);
                    } else if ("股票研究院".equals(qbStr)) {
                        Intent intent = new Intent(getActivity(), SpzbActivity.class);
                        intent.putExtra("ID", "" + map.getID());
                        intent.putExtra("VideoTitle", "" + map.getVideoTitle());
                        intent.putExtra("zbzt", "" + map.getVideoState());
                        intent.putExtra("AppUrl", "" + map.getAppUrl());
                        startActivity(intent);
                    } else {
                        // Any other title shows the call dialog instead.
                        dialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Runs one GET of urls on a worker thread and applies the result on the main thread; a null
     * result stands for a failed request.
     */
    private void getdate() {

        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);
                // Both pull indicators are stopped first, so the list leaves its loading state
                // whatever the outcome.
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Parses the "items" field as an array of Spzblb; a null from Gson, for
                        // instance when the field is absent, is replaced by an empty list so the
                        // filter below still runs.
                        mfary = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Spzblb>>() {
                        }.getType());
                        if (mfary == null) {
                            mfary = new ArrayList<Spzblb>();
                        }
                        ArrayList<Spzblb> aryss = new ArrayList<Spzblb>();
                        ArrayList<pqfxxq> aryss2 = new ArrayList<pqfxxq>();
                        for (int i = 0; i < mfary.size(); i++) {
                            // Prefixing "" turns a null title into "null", so the comparison never
                            // throws; for titles A, X, B with A and B the two accepted titles, the
                            // kept list is A, B in that order.
                            if ("情报分析家".equals("" + mfary.get(i).getVideoTitle())) {
                                aryss.add(mfary.get(i));
                            } else if ("股票研究院".equals("" + mfary.get(i).getVideoTitle())) {
                                aryss.add(mfary.get(i));
                            }
                        }
                        // mfary is rebuilt from the kept entries so it and the new adapter hold
                        // only entries the click handler can resolve by position.
                        mfary = new ArrayList<Spzblb>();
                        mfary.addAll(aryss);

                        try {
                            System.out.println("this is ary:" + mfary.size());
                            // A new adapter is created on every load instead of updating the old
                            // one, so the click handler's spzblbAdapter always refers to the
                            // latest list.
                            spzblbAdapter = new SpzblbAdapter(getActivity(), mfary);
                            Log.i("llc", "");
                            spzb_list.setAdapter(spzblbAdapter);
                            Utils.setListViewHeightBasedOnChildren(spzb_list);
                            // Re-added on every successful load. It pairs with removeHeaderView in
                            // both listener methods, and is removed here first in case a load that
                            // ran at the same time has added it already.
                            xlistview.removeHeaderView(TopView);
                            xlistview.addHeaderView(TopView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing result routes a parse error into the failure branch below,
                        // which restores the header and shows a toast.
                        result = null;
                    }

                }
                if (result == null) {
                    xlistview.removeHeaderView(TopView);
                    xlistview.addHeaderView(TopView);
                    // The task may finish after the fragment has left its activity, in which case
                    // getActivity() is null and no toast is shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }


            }


            @Override
            protected String doInBackground(Void... params) {
                // Blocking network access stays here, off the main thread.
                return Utils.urlOfGet(urls);
            }
        };
        asys.execute();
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
        // The custom layout replaces the window content only after show(), so show() has to come
        // first.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The number is read once when the dialog opens, trimmed of surrounding spaces.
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

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows the signed-in user's own questions in a pull-to-refresh list and opens a question's
 * answers when a row is tapped. onCreateView reads the user id from preferences and looks up the
 * views, then initView wires the list listeners and calls intData. intData builds the request
 * address in urls and starts getdate, whose background task fetches JSON. The result handler
 * replaces arys, builds a new NwdtwAdapter on it and shows either ytw_layout or ntw_layout. A
 * shared progressDialog is created lazily before a request and dropped after the response, and
 * tapping tx_qtw opens WytwActivity.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Activity.WytwActivity;
import com.dordanor.Activity.putquestionsActivity;
import com.dordanor.Adapter.NwdtwAdapter;
import com.dordanor.net.Zxwt;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要提问
 *
 */
public class putquestionsFragment extends Fragment implements OnClickListener {
    /**
     * getView
     **/
    private View mView = null;

    /**
     * Replaced wholesale by each parsed response; the item-click handler marks entries here and
     * then refreshes adapters, which was built on this same list object.
     */
    private ArrayList<Zxwt> arys = new ArrayList<Zxwt>();

    /**
     * Created on the first request, shown before each request and set back to null after each
     * response, so the next request builds a fresh dialog.
     */
    CustomProgressDialog progressDialog;
    /**
     * TextView
     **/
    TextView tx_qtw;
    /**
     * LinearLayout
     **/
    LinearLayout ytw_layout;
    LinearLayout ntw_layout;
    /**
     * url
     **/
    String url;
    String urls;
    /**
     * ListViews
     **/
    XListView wdtw_list;
    private NwdtwAdapter adapters;
    String pageIndex;
    String client_uid;
    String startDayStr;
    String endDayStr;
    String startDay;
    String endDay;
    String WTW;
    String RowStr;
    int Row;
    String TotalStr;
    int Total;
    String EndStr;
    int pate;
    /**
     * Next value for end; onLoadMore copies it into end and then raises it by one.
     */
    int End = 10;
    int end = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_putquestions, container, false);
        // A missing key gives an empty uid, which is still appended to the request address.
        SharedPreferences usersp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        client_uid = usersp.getString("client_uid", "");

        ytw_layout = (LinearLayout) mView.findViewById(R.id.ytw_layout);
        // Both result layouts start hidden, and one of them is shown only once a response has been
        // parsed.
        ytw_layout.setVisibility(View.GONE);
        ntw_layout = (LinearLayout) mView.findViewById(R.id.ntw_layout);
        ntw_layout.setVisibility(View.GONE);
        tx_qtw = (TextView) mView.findViewById(R.id.tx_qtw);
        tx_qtw.setOnClickListener(this);
        wdtw_list = (XListView) mView.findViewById(R.id.wdtw_list);
        initView();
        return mView;
    }

    /**
     * Runs after onCreateView on first display, so initView, and with it a request, runs once from
     * each place; it also refetches each time the fragment is started again.
     */
    public void onStart() {
        super.onStart();
        initView();

    }

    /**
     * intData
     */
    private void intData() {
        urls = "http://core.app-server.example/core/appservice/GetStockQuestionByUIDAll?uid=" + client_uid;
        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initView
     */
    private void initView() {
        // end is 10 until the first load-more, giving "&pageSize=10".
        pageIndex = "&pageSize=" + end;
        intData();
        url = urls;
        wdtw_list.setPullLoadEnable(false);
        wdtw_list.setPullRefreshEnable(true);
        wdtw_list.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                intData();
                url = urls;
            }

            @Override
            public void onLoadMore() {
                // Post-increment: with End at 10, end becomes 10 and End 11; the next call gives
                // end 11 and End 12.
                end = End++;
                pageIndex = "&pageSize=" + end;
                intData();
                url = urls;
            }


        });
        wdtw_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // Row positions run one ahead of arys, so the row at position 1 is arys index 0; a
                // tap before any data exists, or on a row outside arys, throws and is only printed
                // by the catch below.
                try {
                    //设置选中模式
                    arys.get(arg2 - 1)
                            .setZdpd(1);
                    // The item is marked first and the list redrawn, then the same item is read
                    // back through the adapter to pass its question, time and answer list to
                    // putquestionsActivity.
                    adapters.notifyDataSetChanged();
                    Zxwt map = adapters.getList().get(arg2 - 1);
                    Intent intent = new Intent(getActivity(), putquestionsActivity.class);
                    intent.putExtra("Question", "" + map.getQuestion());
                    intent.putExtra("RegTime", "" + map.getRegTime());
                    // The answer list travels as a Serializable extra; if its runtime type is not
                    // Serializable the cast throws and no activity starts.
                    intent.putExtra("listobj", (Serializable) map.getStockAnswerItems());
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
                // Reused while it exists, so a request started while another is loading shows the
                // same dialog instead of a second one.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(
                            getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The list's refresh and load-more indicators are stopped only inside this branch,
                // that is, when the dialog still exists.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    wdtw_list.stopRefresh();
                    wdtw_list.stopLoadMore();
                    progressDialog = null;
                }
                // A null result from Utils.urlOfGet skips parsing and leaves the previous list,
                // adapter and layouts as they were.
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // If items is absent, optString gives an empty string and Gson returns
                        // null, which the check below turns into an empty list so the ntw_layout
                        // branch runs.
                        arys = gs.fromJson(jsonObject.optString("items"),
                                new TypeToken<ArrayList<Zxwt>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<Zxwt>();
                        }

                        try {
                            System.out.println("this is ary:" + arys.size());
                            adapters = new NwdtwAdapter(getActivity(), arys);
                            Log.i("llc", "");
                            wdtw_list.setAdapter(adapters);
                            // Size zero shows ntw_layout; any other size shows ytw_layout.
                            if ("0".equals("" + arys.size())) {
                                ytw_layout.setVisibility(View.GONE);
                                ntw_layout.setVisibility(View.VISIBLE);
                            } else {
                                ntw_layout.setVisibility(View.GONE);
                                ytw_layout.setVisibility(View.VISIBLE);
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
                // Runs off the main thread and reads urls when it runs, so intData must set it
                // before execute.
                return Utils.urlOfGet(urls);
            }

        };
        asys.execute();
    }

    @Override
    public void onClick(View v) {
        // Only tx_qtw is registered with this listener.
        switch (v.getId()) {
            case R.id.tx_qtw: {
                startActivity(new Intent(getActivity(), WytwActivity.class));

            }
            break;
            default:
                break;
        }

    }
}

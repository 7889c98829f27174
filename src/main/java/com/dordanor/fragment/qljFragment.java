/*
 * Shows one day's strategy list and a list of totals, with a drop-down list of dates for choosing
 * the day. Data reads the date text from rqxz, builds the strategy address with it and starts two
 * background requests, dqgetdata and lzgetdate, which share one progress dialog. Each response
 * replaces its own list and adapter. Tapping rqxz opens the date list and fetches the available
 * dates through rqgetdata; choosing a date writes it into rqxz, hides the list and calls Data
 * again. initView must run before Data, since Data reads rqxz.
 */
package com.dordanor.fragment;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.Adapter.DqclAdapter;
import com.dordanor.Adapter.LzclAdapter;
import com.dordanor.Adapter.RqlbAdapter;
import com.dordanor.net.Dqcl;
import com.dordanor.net.Lzcl;
import com.dordanor.net.Rqlb;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class qljFragment extends Fragment implements OnClickListener {
    /**
     * getView
     **/
    private View mView = null;

    /**
     * TextView
     **/
    TextView rqxz;
    /*listView*/
    ListView rq_list;
    /**
     * dq_list holds the strategy rows and lz_list the totals rows; rq_list is the date list,
     * hidden until rqxz is tapped.
     */
    ListViewForScrollView dq_list;
    ListViewForScrollView lz_list;
    /**
     * Each list is replaced, not appended to, by its request's response, and the matching adapter
     * is rebuilt over the new list each time.
     */
    public ArrayList<Rqlb> rqarys = new ArrayList<Rqlb>();
    public ArrayList<Dqcl> dqarys = new ArrayList<Dqcl>();
    public ArrayList<Lzcl> lzarys = new ArrayList<Lzcl>();
    private RqlbAdapter rqadapters;
    private DqclAdapter dqadapters;
    private LzclAdapter lzadapters;
    /**
     * The trimmed rqxz text at the last Data call, appended as is to the strategy address.
     */
    String dtrq;

    /**
     * CustomProgressDialog
     **/
    CustomProgressDialog progressDialog;
    /**
     * url
     **/
    String dqUrl;
    /**
     * Each address is set just before its request starts and is read by that request's background
     * task.
     */
    String lzUrl;
    String rqUrl;
    /**
     * boolean
     **/
    private boolean isClick;
    LinearLayout ceshi;
    String rqxs;//日期显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_qlj, container, false);
        initView();
        return mView;
    }

    /**
     * Looks up the views, hides the date list and registers listeners, then loads data for the
     * date currently in rqxz. It runs from onCreateView and again from onResume, so each call
     * hides rq_list again and binds the same listeners again.
     */
    private void initView() {
        ceshi = (LinearLayout) mView.findViewById(R.id.ceshi);
        ceshi.setOnClickListener(this);
        rqxz = (TextView) mView.findViewById(R.id.rqxz);
        rqxz.setOnClickListener(this);
        rq_list = (ListView) mView.findViewById(R.id.rq_list);
        rq_list.setVisibility(View.GONE);

        rq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the date through rqadapters, which rqgetdata sets before the list has rows
                // to tap. The date goes into rqxz first because Data reads it from there.
                Rqlb map = rqadapters.getList().get(position);
                rqxz.setText(map.getCreateDate());
                rq_list.setVisibility(View.GONE);
                Data();
            }
        });
        dq_list = (ListViewForScrollView) mView.findViewById(R.id.dq_list);
        lz_list = (ListViewForScrollView) mView.findViewById(R.id.lz_list);
        Data();
    }

    /**
     * initView already calls Data, and Data is called again here; on first display onCreateView
     * adds one more, so three rounds of the two requests start.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        Data();

    }

    /**
     * Only the strategy request depends on the chosen date; the totals address carries no date
     * parameter.
     */
    private void Data() {
        //获取日期
        dtrq = rqxz.getText().toString().trim();
        System.out.println("日期显示："+dtrq);
        //当前策略
        dqUrl = "http://core.app-server.example/core/appservice/GetQLJPloys?cdate=" + dtrq;
        dqgetdata();
        lzUrl = "http://core.app-server.example/core/appservice/GetQLJTotals";
        lzgetdate();
    }

    /**
     * 当前策略
     */
    private void dqgetdata() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                // Both requests from Data share this dialog: the first onPreExecute creates and
                // shows it, and the second finds it and shows it again. Whichever response arrives
                // first dismisses it and sets it to null, so the other response skips the dismiss.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }

            // A null result leaves dq_list with its previous adapter.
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
                        // If items is absent, optString gives an empty string and Gson returns
                        // null; the check below swaps in an empty list so the adapter always gets
                        // a list.
                        dqarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Dqcl>>() {
                        }.getType());
                        if (dqarys == null) {
                            dqarys = new ArrayList<Dqcl>();
                        }

                        for (int i = 0; i < dqarys.size(); i++) {
                            System.out.println(dqarys.get(i).getPloyContent());
                        }
                        try {
                            System.out.println("this is ary:" + lzarys.size());
                            dqadapters = new DqclAdapter(getActivity(), dqarys);

                            Log.i("llc", "");
                            dq_list.setAdapter(dqadapters);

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
                return Utils.urlOfGet(dqUrl);
            }

        };
        asys.execute();

    }

    private void lzgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }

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
                        // Same parsing as the strategy request, with the same empty-list fallback
                        // for a missing items key.
                        lzarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Lzcl>>() {
                        }.getType());
                        if (lzarys == null) {
                            lzarys = new ArrayList<Lzcl>();
                        }

                        for (int i = 0; i < lzarys.size(); i++) {
                            System.out.println(lzarys.get(i).getTotalTitle());
                        }
                        try {
                            System.out.println("this is ary:" + lzarys.size());
                            lzadapters = new LzclAdapter(getActivity(), lzarys);

                            Log.i("llc", "");
                            lz_list.setAdapter(lzadapters);
                            // Called after setAdapter so the helper sees the new adapter's rows.
                            Utils.setListViewHeightBasedOnChildren(lz_list);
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
                return Utils.urlOfGet(lzUrl);
            }

        };
        asys.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rqxz: {
                // Acts as a toggle. If the date list is open, closing it reloads data for the date
                // in rqxz even when no date was picked; if it is closed, it opens and fetches the
                // date list, whose rows appear when rqgetdata's response arrives.
                if (rq_list.getVisibility() == View.VISIBLE) {
                    rq_list.setVisibility(View.GONE);
                    Data();
                    isClick = true;//true点过了
                } else {
                    rq_list.setVisibility(View.VISIBLE);
                    rqUrl = "http://core.app-server.example/core/appservice/GetQLJStockDates";
                    rqgetdata();
                    isClick = false;//不等于true
                }
            }
            break;
            case R.id.ceshi: {
                // ceshi only shows a short notice and starts no request.
                Toast.makeText(getActivity(), "暂未开通", Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
    }

    private void rqgetdata() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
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
                    progressDialog = null;
                }
                // If the date request returns null, rq_list stays visible with its previous
                // adapter, or with none on the first open.
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        rqarys = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Rqlb>>() {
                        }.getType());
                        if (rqarys == null) {
                            rqarys = new ArrayList<Rqlb>();
                        }
                        for (int i = 0; i < rqarys.size(); i++) {
                        }
                        try {
                            System.out.println("this is ary:" + lzarys.size());
                            // Built over the fresh rqarys, which the row click handler then reads
                            // through getList.
                            rqadapters = new RqlbAdapter(getActivity(), rqarys);
                            Log.i("llc", "");
                            rq_list.setAdapter(rqadapters);
                            // Called after setAdapter so the helper works from the new date rows.
                            Utils.setListViewHeightBasedOnChildrens(rq_list);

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
                // Reads rqUrl, which onClick sets just before starting this task.
                return Utils.urlOfGet(rqUrl);
            }

        };
        asys.execute();
    }


}

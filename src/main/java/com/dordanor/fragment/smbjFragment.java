/*
 * Shows two lists from the same GetOperateInfo endpoint: "new" items in the inner ListView of
 * TopView and "old" items in the inner ListView of BottomView, both headers of a GListView with
 * pull-to-refresh and load-more. A load runs as a chain: newgetdate fills the new list and then
 * starts oldgetdate, which fills the old list, adds both headers back and starts qoldgetdate. That
 * last call fetches the old list at a second page size and compares the counts to decide whether
 * load-more stays on. Load-more grows pageSize by 5 and fetches again from page 1 rather than
 * adding a page. Only client_auth "2" shows content; every other value shows the other layout and
 * a call dialog.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.Adapter.NewSmbjAdapter;
import com.dordanor.Adapter.OldSmbjAdapter;
import com.dordanor.net.GroupNewsmbj;
import com.dordanor.net.GroupOldsmbj;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xg.maxwin.view.GListView;

/**
 * A simple {@link Fragment} subclass.
 */
public class smbjFragment extends Fragment implements View.OnClickListener {

    /**
     * Keeps the inflated layout across onCreateView calls so loaded lists and page sizes survive
     * the view being rebuilt.
     */
    private View mView = null;
    LinearLayout top_layout,yqx_layout,zwqx_layout;
    String newurl,oldurl,qoldurl;
    View TopView,BottomView;
    ListView new_listView,old_listView;
    public ArrayList<GroupNewsmbj> newarys = new ArrayList<GroupNewsmbj>();
    public ArrayList<GroupOldsmbj> oldarys = new ArrayList<GroupOldsmbj>();
    public ArrayList<GroupOldsmbj> qoldarys = new ArrayList<GroupOldsmbj>();
    public ArrayList<GroupNewsmbj> adapterAry = new ArrayList<GroupNewsmbj>();
    CustomProgressDialog progressDialog;
    private NewSmbjAdapter Newadapters;
    private OldSmbjAdapter Oldadapters;
    private GListView xlistview;
    /**
     * pageSize is the old-list size currently requested. On load-more, qpageSize is the size
     * before the last step and is used only for the comparison query.
     */
    int pageSize,qpageSize;
    String client_auth,client_uid,professionalIsApply,vipIsApply;
    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public smbjFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused mView is detached from its old parent first, since a View can be attached to
        // only one parent.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
        mView = inflater.inflate(R.layout.fragment_smbj, container, false);
            // Read only on first inflation. The "" defaults fall into initView's no-access branch.
            SharedPreferences sps = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            client_uid = sps.getString("client_uid", "");
            client_auth = sps.getString("client_auth", "");
            professionalIsApply = sps.getString("professionalIsApply", "");
            vipIsApply = sps.getString("vipIsApply", "");
            initView();
        }
        return mView;
    }

    private void initView() {
        zwqx_layout = (LinearLayout) mView.findViewById(R.id.zwqx_layout);
        zwqx_layout.setVisibility(View.GONE);
        yqx_layout = (LinearLayout) mView.findViewById(R.id.yqxs_layout);
        yqx_layout.setVisibility(View.GONE);
        // Only "2" grants access here, unlike sfzbFragment where "1" does too.
        if ("2".equals(client_auth)) {
            yqx_layout.setVisibility(View.VISIBLE);
            zwqx_layout.setVisibility(View.GONE);
        }else {
            yqx_layout.setVisibility(View.GONE);
            zwqx_layout.setVisibility(View.VISIBLE);
            dialog();
        }


        xlistview = (GListView) mView.findViewById(R.id.newsm_listview);
        // The outer list's own adapter wraps adapterAry, which nothing in this class adds to;
        // visible items come only from the two headers.
        Newadapters=new NewSmbjAdapter(getActivity(), adapterAry);
        xlistview.setAdapter(Newadapters);
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.view_new_smbj, null);
        BottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_old_smbj, null);
        new_listView = (ListView) TopView.findViewById(R.id.new_listView);
        old_listView = (ListView) BottomView.findViewById(R.id.old_listView);
        // Start state: the old list is asked for 5 items, and qoldurl asks for 10 so qoldgetdate
        // has a size to compare against.
        pageSize = 5;
        newurl= "http://core.appservice.example/core/AppService/GetOperateInfo?&type=new";
        oldurl = "http://core.appservice.example/core/AppService/GetOperateInfo?pageIndex=1&pageSize="+pageSize+"&type=old";
        qoldurl = "http://core.appservice.example/core/AppService/GetOperateInfo?pageIndex=1&pageSize="+(pageSize+5)+"&type=old";
        try {
            newgetdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        xlistview.setPullLoadEnable(true);
        xlistview.setPullRefreshEnable(true);
        // The two callbacks set the page sizes differently, which changes what qoldgetdate
        // compares: after a refresh it is 5 against 10, and after load-more it is the new size
        // against the previous one.
        xlistview.setXListViewListener(new GListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh drops back to the first 5 old items; the sizes in these URLs are written
                // out as literals, matching pageSize 5 and 5+5.
                pageSize = 5;
                newurl= "http://core.appservice.example/core/AppService/GetOperateInfo?&type=new";
                oldurl = "http://core.appservice.example/core/AppService/GetOperateInfo?pageIndex=1&pageSize=5&type=old";
                qoldurl = "http://core.appservice.example/core/AppService/GetOperateInfo?pageIndex=1&pageSize=10&type=old";
                // Both headers are removed before reloading, because oldgetdate's success path or
                // either failure path adds them back; otherwise they would be added twice.
                xlistview.removeHeaderView(TopView);
                xlistview.removeHeaderView(BottomView);
                try {
                    newgetdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // TRANSCRIPT_MODE_DISABLED (an AbsListView value reached through GridView) keeps a
                // refresh from scrolling the list when data changes.
                xlistview.setTranscriptMode(GridView.TRANSCRIPT_MODE_DISABLED);
            }

            @Override
            public void onLoadMore() {
                // Example: from 5, load-more asks for 10 old items and compares against 5; a
                // second load-more asks for 15 and compares against 10.
                pageSize=pageSize+5;
                qpageSize = pageSize-5;
                newurl= "http://core.appservice.example/core/AppService/GetOperateInfo?&type=new";
                oldurl = "http://core.appservice.example/core/AppService/GetOperateInfo?pageIndex=1&pageSize="+pageSize+"&type=old";
                qoldurl = "http://core.appservice.example/core/AppService/GetOperateInfo?pageIndex=1&pageSize="+qpageSize+"&type=old";
                xlistview.removeHeaderView(TopView);
                xlistview.removeHeaderView(BottomView);
                try {
                    newgetdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // TRANSCRIPT_MODE_NORMAL scrolls to the bottom on a data change only if the last
                // item is already visible, so newly loaded rows come into view.
                xlistview.setTranscriptMode(GridView.TRANSCRIPT_MODE_NORMAL);
            }

        });
    }

    private void newgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is made only when none exists. Each onPostExecute sets the field to
                // null, so oldgetdate then opens a fresh one of its own.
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
                    progressDialog.dismiss();
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }

                // A null body or a JSON parse failure (result set to null in the catch) takes the
                // failure branch; oldgetdate then never runs, and the headers are added back with
                // their earlier content.
                if (result!=null) {
                    Gson gs=new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "items" key gives "", which Gson turns into null and the check
                        // below turns into an empty list.
                        newarys=gs.fromJson(
                                jsonObject.optString("items"),
                                new TypeToken<ArrayList<GroupNewsmbj>>(){}.getType());
                        if (newarys == null) {
                            newarys = new ArrayList<GroupNewsmbj>();
                        }
                        try {
                            System.out.println("this is ary:"+newarys.size());
                            Newadapters=new NewSmbjAdapter(getActivity(), newarys);
                            Log.i("llc", "");
                            new_listView .setAdapter(Newadapters );
                            // Called after setAdapter so the helper measures the new rows of this
                            // inner list, which sits inside the outer scrolling list.
                            Utils.setListViewHeightBasedOnChildren( new_listView);
                            // Started only after the new list is set, so the old fetch always
                            // follows the new one and the two never race over progressDialog.
                            oldgetdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
                if (result==null) {
                    xlistview.addHeaderView(TopView);
                    xlistview.addHeaderView(BottomView);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return Utils.urlOfGet(newurl);
            }
        };
        asys.execute();

    }

    private void oldgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");

                }
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // This second stop call ends the pull animation once the old list has loaded too.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }
                if (result!=null) {
                    Gson gss=new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObjects = new JSONObject(result);
                        oldarys=gss.fromJson(
                                jsonObjects.optString("items"),
                                new TypeToken<ArrayList<GroupOldsmbj>>(){}.getType());
                        if (oldarys == null) {
                            oldarys = new ArrayList<GroupOldsmbj>();
                        }
                        try {
                            System.out.println("this is ary:"+oldarys.size());
                            Oldadapters=new OldSmbjAdapter(getActivity(), oldarys);
                            Log.i("llc", "");
                            old_listView .setAdapter(Oldadapters);
                            Utils.setListViewHeightBasedOnChildren( old_listView);
                            // Both headers go back only here, once both inner lists are filled,
                            // keeping TopView above BottomView. If a step above throws, they stay
                            // removed.
                            xlistview.addHeaderView(TopView);
                            xlistview.addHeaderView(BottomView);
                            // The comparison query starts only after oldarys holds its final
                            // count, since qoldgetdate reads oldarys.size().
                            qoldgetdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
                if (result==null) {
                    xlistview.addHeaderView(TopView);
                    xlistview.addHeaderView(BottomView);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return Utils.urlOfGet(oldurl);
            }
        };

        asys.execute();
    }

    private void qoldgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            // No progress dialog and no stop calls here: this fetch runs quietly after the visible
            // load has finished.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // On a null body or bad JSON the load-more state is left as it was.
                if (result!=null) {
                    Gson gss=new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObjects = new JSONObject(result);
                        qoldarys=gss.fromJson(
                                jsonObjects.optString("items"),
                                new TypeToken<ArrayList<GroupOldsmbj>>(){}.getType());
                        if (qoldarys == null) {
                            qoldarys = new ArrayList<GroupOldsmbj>();
                        }
                        try {
                            // no further pages when the previous page size (after the first load or
                            // a refresh, the next one) returns as many items
                            String xsize = ""+oldarys.size();
                            String qsize = ""+qoldarys.size();
                            // Equal strings mean equal counts. Example: with 3 old items on the
                            // server, 5 against 10 returns 3 and 3, so load-more is turned off.
                            // With 7, the first load returns 5 against 7 and stays on; the next
                            // load-more returns 7 against 5 and stays on; the one after returns 7
                            // against 7 and turns off.
                            if (xsize.equals(qsize)) {
                                xlistview.setPullLoadEnable(false);
                            }else {
                                xlistview.setPullLoadEnable(true);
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
                return Utils.urlOfGet(qoldurl);
            }
        };

        asys.execute();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
    private void dialog() {
        // Same call dialog as in sfzbFragment: the number comes from rx's text in view_bdqx, hj
        // places the call and qx closes the dialog.
        View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
        TextView rx = (TextView) view.findViewById(R.id.rx);
        TextView hj = (TextView) view.findViewById(R.id.hj);
        TextView qx = (TextView) view.findViewById(R.id.qx);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // Set after show(), because AlertDialog installs its own layout when shown and would
        // replace an earlier content view.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        final String phone = rx.getText().toString().trim();
        hj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL dials at once without showing the dialer, which requires the
                // CALL_PHONE permission.
                Intent intents = new Intent("android.intent.action.CALL");
                intents.setData(Uri.parse("tel:" + phone));
                startActivity(intents);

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

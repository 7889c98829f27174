/*
 * Shows two server lists stacked inside one pull-to-refresh list, and shows an access notice when
 * the stored client_auth is not "2". Login values are read from the "user" preferences once, on
 * first inflation. Loading runs three background GETs in a chain. newgetdate binds the "in" list,
 * then oldgetdate binds the "old" list and adds both as header views of xlistview, then
 * qoldgetdate fetches a second page size only to decide whether pull-up loading stays on. Refresh
 * and load-more rebuild the URLs from the shared pageSize field, remove the headers and restart
 * the chain.
 */
package com.dordanor.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.Adapter.NewClszAdapter;
import com.dordanor.Adapter.OldClszAdapter;
import com.dordanor.net.GroupNewclsz;
import com.dordanor.net.GroupOldclsz;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xg.maxwin.view.GListView;

public class clszFragment extends Fragment implements View.OnClickListener {
    private View mView = null;
    /**
     * Each doInBackground reads these URL fields when it runs, so they must be rebuilt before a
     * chain starts.
     */
    String newurl,oldurl;
    String qoldurl;
    String RowStr,TotalStr;
    String client_uid, client_auth,professionalIsApply,vipIsApply;
    /**
     * The first two tasks share this dialog, and it is set to null after each dismiss so that the
     * next task creates a new one.
     */
    CustomProgressDialog progressDialog;
    ListViewForScrollView old_listView;
    ListViewForScrollView new_listView;
    LinearLayout top_layout;
    private NewClszAdapter Newadapters;
    private OldClszAdapter Oldadapters;
    View TopView;
    View BottomView;
    private GListView xlistview;
    public ArrayList<GroupNewclsz> newarys = new ArrayList<GroupNewclsz>();
    public ArrayList<GroupOldclsz> oldarys = new ArrayList<GroupOldclsz>();
    public ArrayList<GroupOldclsz> qoldarys = new ArrayList<GroupOldclsz>();
    int Row,Total;
    /**
     * pageSize is the number of old rows requested and grows by 5 per load-more; qpageSize is the
     * row count of the comparison request built by onLoadMore.
     */
    int pate,pageSize,qpageSize;
    String pageIndex;
    LinearLayout zwqx_layout,yqx_layout;
    String endDay,startDay,endDayStr,startDayStr,EndStr;
    /**
     * Nothing in this class adds to this list, so the adapter on xlistview stays empty and the
     * content appears only through the two header views.
     */
    public ArrayList<GroupNewclsz> adapterAry = new ArrayList<GroupNewclsz>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across calls, and a reused view is first detached from its old parent
        // because Android will not add a view that already has one. The preferences are read and
        // initView runs only when the view is first inflated.
        if (mView != null){
            ViewGroup viewgroup = (ViewGroup) mView.getParent();
            if (viewgroup != null){
                viewgroup.removeView(mView);
            }
        }
        else {
            mView = inflater.inflate(R.layout.fragment_clsz, container, false);
            SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            client_uid = sp.getString("client_uid", "");
            client_auth = sp.getString("client_auth", "");
            professionalIsApply = sp.getString("professionalIsApply", "");
            vipIsApply = sp.getString("vipIsApply", "");
            initView();
        }
        return mView;
    }
    private void initView(){
        zwqx_layout = (LinearLayout) mView.findViewById(R.id.zwqx_layout);
        zwqx_layout.setVisibility(View.GONE);
        yqx_layout=(LinearLayout)mView.findViewById(R.id.yqxs_layout);
        yqx_layout.setVisibility(View.GONE);
        // Only the exact string "2" shows yqx_layout; a missing or empty value goes to the other
        // branch and also opens the call dialog.
        if ("2".equals(client_auth)) {
            yqx_layout.setVisibility(View.VISIBLE);
            zwqx_layout.setVisibility(View.GONE);
        }else{
            yqx_layout.setVisibility(View.GONE);
            zwqx_layout.setVisibility(View.VISIBLE);
            dialog();
        }
        xlistview = (GListView)mView.findViewById(R.id.newconglin_listview);
        Newadapters = new NewClszAdapter(getActivity(), adapterAry);
        xlistview.setAdapter(Newadapters);
        // Both headers are inflated without a parent and are attached only later, by oldgetdate or
        // a failure branch; each holds one nested list.
        TopView= LayoutInflater.from(getActivity()).inflate(R.layout.view_new_clsz,null);
        BottomView= LayoutInflater.from(getActivity()).inflate(R.layout.view_old_clsz,null);
        new_listView=(ListViewForScrollView)TopView.findViewById(R.id.new_listView);
        old_listView=(ListViewForScrollView)BottomView.findViewById(R.id.old_listView);
        pageSize = 5;
        newurl = "http://api.sample.example/core/AppService/GetJungleInfo?&type=in";
        oldurl = "http://api.sample.example/core/AppService/GetJungleInfo?pageIndex=1&pageSize="+pageSize+"&type=old";
        // The first comparison request asks for pageSize+5 = 10 rows, while onLoadMore asks for
        // pageSize-5; qoldgetdate only checks whether the two responses are the same length.
        qoldurl = "http://api.sample.example/core/AppService/GetJungleInfo?pageIndex=1&pageSize="+(pageSize+5)+"&type=old";
        newgetdate();
        xlistview.setPullLoadEnable(true);      //启动上拉加载
        xlistview.setPullRefreshEnable(true);   //启动下拉刷新
        xlistview.setXListViewListener(new GListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the starting sizes of 5 old rows and 10 comparison rows.
                pageSize = 5;
                newurl = "http://api.sample.example/core/AppService/GetJungleInfo?&type=in";
                oldurl = "http://api.sample.example/core/AppService/GetJungleInfo?pageIndex=1&pageSize=5&type=old";
                qoldurl = "http://api.sample.example/core/AppService/GetJungleInfo?pageIndex=1&pageSize=10&type=old";
               // oldgetdate adds both headers again after a successful load (a failed one adds
               // them back as they were), so they must be removed first or they would appear twice.
               xlistview.removeHeaderView(TopView);
                xlistview.removeHeaderView(BottomView);
                newgetdate();
                xlistview.setTranscriptMode(GListView.TRANSCRIPT_MODE_DISABLED);
            }
            @Override
            public void onLoadMore() {
                // For example, from 5 the first load-more requests 10 old rows and compares them
                // against 5; the next one requests 15 against 10.
                pageSize=pageSize+5;
                qpageSize=pageSize-5;
                newurl = "http://api.sample.example/core/AppService/GetJungleInfo?&type=in";
                oldurl = "http://api.sample.example/core/AppService/GetJungleInfo?pageIndex=1&pageSize="+pageSize+"&type=old";
                qoldurl = "http://api.sample.example/core/AppService/GetJungleInfo?pageIndex=1&pageSize="+qpageSize+"&type=old";
                xlistview.removeHeaderView(TopView);
                xlistview.removeHeaderView(BottomView);
                newgetdate();
                // With NORMAL, the list stays at the bottom when rows arrive while its end is
                // visible; refresh turns this off again.
                xlistview.setTranscriptMode(GListView.TRANSCRIPT_MODE_NORMAL);
            }
        });
    }
    /**
     * Loads the "in" list and starts oldgetdate only after it is bound. A null response or a
     * failed parse ends the chain here: the old list is not loaded, and the headers come back as
     * they were.
     */
    private void newgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                // A dialog still open from an earlier task is reused instead of a new one being
                // created.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // stopRefresh and stopLoadMore run only when a dialog was showing, because they
                // sit inside this check.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }
                if(result!=null){
                    Gson gs=new Gson();
                    System.out.println(result);
                    try{
                        JSONObject jsonObject = new JSONObject(result);
                        // When items is missing or empty, Gson can return null, and the check
                        // below replaces that with an empty list.
                        newarys=gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<GroupNewclsz>>() {}.getType());
                        if (newarys == null) {
                            newarys = new ArrayList<GroupNewclsz>();
                        }
                        // A failure inside this block is caught here, and oldgetdate is then never
                        // called.
                        try{
                            System.out.println("this is ary:"+newarys.size());
                            // This reassigns the field to the nested list's adapter, while
                            // xlistview keeps the adapter that initView set.
                            Newadapters = new NewClszAdapter(getActivity(),newarys);
                            Log.i("llc", "");
                            new_listView.setAdapter(Newadapters);

                            // The old list loads only after the in list is bound, and the progress
                            // field is already null, so oldgetdate shows a new dialog.
                            oldgetdate();

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Setting result to null sends a malformed body down the same path as a
                        // missing response.
                        result = null;
                    }
                }
                if(result==null){
                    xlistview.addHeaderView(TopView);
                    xlistview.addHeaderView(BottomView);
                    // getActivity returns null once the fragment is detached, which can happen
                    // before this callback runs.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... arg0) {
                return Utils.urlOfGet(newurl);
            }
        };
        asys.execute();
    }

    private void oldgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();
            }
            protected void onPostExecute(String resulto) {
                super.onPostExecute(resulto);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }
                if(resulto!=null){
                    Gson gss=new Gson();
                    System.out.println(resulto);
                    try{
                        JSONObject jsonObjects = new JSONObject(resulto);
                        // The whole list is replaced, not appended to, so each load-more request
                        // must ask for every row from page 1.
                        oldarys=gss.fromJson(jsonObjects.optString("items"), new TypeToken<ArrayList<GroupOldclsz>>() {}.getType());
                        if (oldarys == null) {
                            oldarys = new ArrayList<GroupOldclsz>();
                        }
                        try{
                            System.out.println("this is ary:"+oldarys.size());
                            Oldadapters = new OldClszAdapter(getActivity(),oldarys);
                            old_listView.setAdapter(Oldadapters);
                           // Adding the headers in this order puts the in list above the old list.
                           xlistview.addHeaderView(TopView);
                           xlistview.addHeaderView(BottomView);
                            // This runs only after both lists are bound, and it changes no list
                            // content.
                            qoldgetdate();

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        resulto = null;
                    }
                }
                if(resulto==null){
                    xlistview.addHeaderView(TopView);
                    xlistview.addHeaderView(BottomView);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... arg0) {
                return Utils.urlOfGet(oldurl);
            }
        };
        asys.execute();
    }
    private void qoldgetdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            // This task shows no progress dialog and does not touch the shared one.
            protected void onPreExecute() {
                super.onPreExecute();
            }
            protected void onPostExecute(String resulto) {
                super.onPostExecute(resulto);

                // A null or malformed response leaves pull-up loading as it was.
                if(resulto!=null){
                    Gson gss=new Gson();
                    System.out.println(resulto);
                    try{
                        JSONObject jsonObjects = new JSONObject(resulto);
                        qoldarys=gss.fromJson(jsonObjects.optString("items"), new TypeToken<ArrayList<GroupOldclsz>>() {}.getType());
                        if (qoldarys == null) {
                            qoldarys = new ArrayList<GroupOldclsz>();
                        }
                        try{
                            // 与上一页数量相同说明已无更多数据
                            String xsize=oldarys.size()+"";
                            String qsize=qoldarys.size()+"";
                            // Comparing the string forms gives the same answer as comparing the
                            // ints. For example, if the server holds 3 old rows at the first load,
                            // the 5-row and 10-row requests both return 3, so pull-up loading
                            // turns off.
                            if(xsize.equals(qsize)){
                                xlistview.setPullLoadEnable(false);
                            }else{
                                xlistview.setPullLoadEnable(true);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... arg0) {
                return Utils.urlOfGet(qoldurl);
            }
        };
        asys.execute();
    }
    @Override
    public void onClick(View v) {

        // There are no cases, and nothing shown registers this fragment as a click listener, so
        // this method does nothing.
        switch (v.getId()){

        }
    }

    private void dialog() {
        View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
        TextView rx = (TextView) view.findViewById(R.id.rx);
        TextView hj = (TextView) view.findViewById(R.id.hj);
        TextView qx = (TextView) view.findViewById(R.id.qx);

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        // The number is read once from rx's text as it comes from the layout, before the dialog is
        // shown.
        final String phone = rx.getText().toString().trim();
        dialog.show();
        // The custom view is set after show because an AlertDialog builds its own content when it
        // is first shown, and that would replace a view set before.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕外Dialog消失

        hj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, and it needs
                // the CALL_PHONE permission.
                Intent intents = new Intent(
                        Intent.ACTION_CALL);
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

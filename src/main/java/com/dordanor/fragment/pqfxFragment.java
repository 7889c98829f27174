/*
 * Shows a list from a remote service inside the header of a pull-to-refresh XListView and opens a
 * detail screen when an entry is tapped. initView inflates the header, starts the first load and
 * wires refresh, load-more and item clicks. getdate fetches the address held in urls on a
 * background thread. Back on the UI thread it parses the "items" array into arys, gives the header
 * list a fresh adapter and re-adds the header, which each reload removes first. arys is shared
 * between the load result and the click handler.
 */
package com.dordanor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dordanor.Activity.PqfxActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.PqfxAdapter;
import com.dordanor.net.Grouppqfx;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class pqfxFragment extends Fragment implements View.OnClickListener {

    private View mView = null;
    /**
     * Adapter for the header list over arys; it is null until the first successful load.
     */
    private  PqfxAdapter PqfxAdapter;
    /**
     * Adapter for the XListView's own rows, over aryss.
     */
    private  PqfxAdapter PqfxAdapters;
    private XListView xlistview;
    CustomProgressDialog progressDialog;
    ListViewForScrollView pqfx_list;//顶部
    String urls;//数据接口
    String client_uid;//登录名
    List<String> data;
    View TopView;
    /**
     * Replaced, not appended to, by each successful load; click positions index straight into it.
     */
    public ArrayList<Grouppqfx> arys = new ArrayList<Grouppqfx>();//所有调取的数据
    public ArrayList<Grouppqfx> aryss = new ArrayList<Grouppqfx>();//底部数据
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The cached view is reused; it is first removed from any previous parent, because a View
        // cannot have two.
        if (mView != null) {
            ViewGroup parent=(ViewGroup) mView.getParent();
            if (parent!=null) {
                parent.removeView(mView);
            }

            return mView;

        }else {
            mView = inflater.inflate(R.layout.fragment_pqfx, container,false);
            initView();
            return mView;
        }

    }

    private void initView(){
        xlistview=(XListView)mView.findViewById(R.id.pq_listview);
        PqfxAdapters = new PqfxAdapter(getActivity(), aryss);
        xlistview.setAdapter(PqfxAdapters);

        // Inflated with no parent and attached as an XListView header only after a load, so this
        // same view is added and removed across reloads.
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pqfx_lb,null);
        pqfx_list = (ListViewForScrollView) TopView.findViewById(R.id.pqfx_list);

        urls = "http://core.service.example/core/AppService/GetZzdInfos";
        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only pull-to-refresh is on; onLoadMore would run the same full reload as onRefresh.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        //Listview滚动监听
        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // The header comes off before reloading because every finished load adds it back,
                // and without the removal it would be added twice.
                xlistview.removeHeaderView(TopView);
                urls = "http://core.service.example/core/AppService/GetZzdInfos";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                xlistview.removeHeaderView(TopView);
                urls = "http://core.service.example/core/AppService/GetZzdInfos";
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //数据点击监听事件
        pqfx_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Marks the tapped entry with setZdpd(1) and redraws, so the list shows the
                    // change at once; pqfx_list has no header rows of its own, so position maps
                    // directly to arys.
                    arys.get(position).setZdpd(1);
                    PqfxAdapter.notifyDataSetChanged();
                    // The extras come from the adapter's list at the same position, and the
                    // position itself goes out as a string under "djlist".
                    Grouppqfx map=PqfxAdapter.getList().get(position);

                    Intent intent=new Intent(getActivity(),PqfxActivity.class);
                    intent.putExtra("djlist", position+"");
                    intent.putExtra("zzdInfoID", map.getZzdInfoID()+"");
                    intent.putExtra("zzdDate", map.getZzdDate()+"");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    //Get获取
    private void getdate() {

        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // One dialog is reused while a load runs; onPostExecute sets it back to null, so
                // the next load creates a new one.
                if(progressDialog == null){
                    progressDialog = CustomProgressDialog.createDialog(getActivity(),this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();

            }
            @Override
            protected void onPostExecute(String str) {
                super.onPostExecute(str);

                // stopRefresh and stopLoadMore run only inside this check, while the dialog is
                // still set.
                if(progressDialog != null){
                    progressDialog.dismiss();
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }
                if(str != null){
                    Gson gs = new Gson();
                    System.out.println(str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        // optString gives an empty string for a missing "items" key, Gson then
                        // returns null, and the next check turns that into an empty list.
                        arys = gs.fromJson(jsonObject.optString("items"),
                                new TypeToken<ArrayList<Grouppqfx>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<Grouppqfx>();
                        }

                        try {
                            System.out.println("this is ary:"+arys.size());
                            // A new adapter over the new arys replaces the old one, so rows from
                            // an earlier load are not shown.
                            PqfxAdapter = new PqfxAdapter(getActivity(), arys);
                            Log.i("llc","");
                            pqfx_list.setAdapter(PqfxAdapter);
                            // Adds back the header that onRefresh or onLoadMore removed; on the
                            // first load it is added for the first time.
                            xlistview.addHeaderView(TopView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing str sends a malformed body into the failure branch below.
                        str = null;
                    }

                }
                if (str == null) {
                    // The header removed for the reload comes back with the list as it was.
                    xlistview.addHeaderView(TopView);
                    // The fragment may no longer have an activity when the task finishes, and in
                    // that case the toast is skipped.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            protected String doInBackground(Void... params) {

                // Runs off the UI thread and reads urls only when the task runs, so urls must be
                // set before execute.
                return Utils.urlOfGet(urls);
            }
        };
        asys.execute();
    }
    @Override
    public void onClick(View v) {
        // The switch has no cases, so clicks sent here have no effect.
        switch (v.getId()) {

        }
    }
}

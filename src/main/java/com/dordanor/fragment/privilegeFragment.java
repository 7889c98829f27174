/*
 * Lists messages for the signed-in user from a remote service in a pull-to-refresh XListView and
 * opens one in a detail screen when it is tapped. onCreateView reads client_uid from the "user"
 * preferences before initView, because the request address is built from it. getdate fetches on a
 * background thread, parses the "items" array into arys and installs a fresh adapter. A tap marks
 * the entry as read in arys and passes its message ID on. A failed load changes only the progress
 * state and does not alter the list.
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
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dordanor.Activity.NprivilegeActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.PrivilegeAdapter;
import com.dordanor.net.GroupPrivilege;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class privilegeFragment extends Fragment implements View.OnClickListener {
    private View mView=null;
    private PrivilegeAdapter adapters;
    /**
     * Its pull-refresh header takes position 0, which is why item clicks subtract one.
     */
    XListView privilege_list;
    CustomProgressDialog progressDialog;
    String urls;
    String client_uid;//登录名
    String startDay,endDay;
    String startDayStr,endDayStr;
    String RowStr,TotalStr,EndStr;
    int Total,Row,End;
    int pate;
    int end=1;

    private int OrangeColor = 0xFFF34E42;
    private int GrayColor = 0xFF333333;				//灰色
    /**
     * Replaced by each successful load and indexed by click position minus one.
     */
    public ArrayList<GroupPrivilege> arys = new ArrayList<GroupPrivilege>();//所有调取的数据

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
            mView = inflater.inflate(R.layout.fragment_privilege, container,false);
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user",
                    getActivity().MODE_PRIVATE);
            //查找用户名，若没有返回默认值为空；
            client_uid= sharedPreferences.getString("client_uid", "");
            initView();
            return mView;
        }

    }
    private void initView(){

        privilege_list=(XListView) mView.findViewById(R.id.privilege_list);

        // Each listener rebuilds the address from the same client_uid before calling getdate, so
        // every load asks for the same user's list.
        urls = "http://core.service.example/core/appservice/GetPopupListInfo?uid="+client_uid;

        try {
            getdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Load-more is off; if it were triggered it would repeat the full reload.
        privilege_list.setPullLoadEnable(false);
        privilege_list.setPullRefreshEnable(true);
        //Listview滚动监听
        privilege_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                urls = "http://core.service.example/core/appservice/GetPopupListInfo?uid="+client_uid;
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                urls = "http://core.service.example/core/appservice/GetPopupListInfo?uid="+client_uid;
                try {
                    getdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //数据点击监听事件
        /** listview 的Item 点击事件*/
        privilege_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // position-1 skips the XListView header; a tap on that header gives -1, and
                    // the exception that follows is caught below.
                    int SortpdStr=arys.get(position-1).getSortID();
                    int IsReadStr=arys.get(position-1).getIsRead();
                    // The net effect of the four branches is that SortID stays 1 if it was 1 and
                    // becomes 0 otherwise, while IsRead always becomes 1; e.g. SortID 2 with
                    // IsRead 0 falls to the last branch and ends as SortID 0, IsRead 1.
                    if (SortpdStr==1&&IsReadStr==0) {
                        arys.get(position-1).setSortID(1);
                        arys.get(position-1).setIsRead(1);
                    }else if (SortpdStr==1&&IsReadStr==1) {
                        arys.get(position-1).setSortID(1);
                        arys.get(position-1).setIsRead(1);
                    }else if (SortpdStr==0&&IsReadStr==0) {
                        arys.get(position-1).setSortID(0);
                        arys.get(position-1).setIsRead(1);
                    }else{
                        arys.get(position-1).setSortID(0);
                        arys.get(position-1).setIsRead(1);
                    }

                    // Zdpd is set on every tap before the adapter redraws, so the change is
                    // visible when the user returns.
                    arys.get(position-1).setZdpd(1);
                    adapters.notifyDataSetChanged();
                    // The ID is read from the adapter's list at the same index as the entry just
                    // changed in arys.
                    GroupPrivilege map=adapters.getList().get(position-1);

                    Intent intent=new Intent(getActivity(),NprivilegeActivity.class);
                    intent.putExtra("MsgID", map.getInfoMsgID()+"");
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
                if(progressDialog == null){
                    progressDialog = CustomProgressDialog.createDialog(getActivity(),this);
                    progressDialog.setMessage("努力加载中...");
                }
                progressDialog.show();

            }
            @Override
            protected void onPostExecute(String str) {
                super.onPostExecute(str);

                if(progressDialog != null){
                    // Dismissing the dialog and stopping the refresh are wrapped, so a failure
                    // there still lets the result below be applied.
                    try {
                        progressDialog.dismiss();
                        privilege_list.stopRefresh();
                        privilege_list.stopLoadMore();
                        progressDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A null result skips parsing, which leaves the current list unchanged and shows
                // no message.
                if(str != null){
                    Gson gs = new Gson();
                    System.out.println(str);
                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        // optString gives an empty string for a missing "items" key, and the
                        // resulting null from Gson becomes an empty list on the next line.
                        arys = gs.fromJson(jsonObject.optString("items"),
                                new TypeToken<ArrayList<GroupPrivilege>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<GroupPrivilege>();
                        }

                        // Prints each title to standard output; the list is not changed.
                        for (int i = 0; i < arys.size(); i++) {
                            System.out.println(arys.get(i).getInfoMsgTitle());
                        }

                        try {
                            System.out.println("this is ary:"+arys.size());
                            // A fresh adapter is made over the new arys every time; adapters stays
                            // null until the first successful load, and a tap before then is
                            // caught in the click handler.
                            adapters = new PrivilegeAdapter(getActivity(), arys);
                            Log.i("llc","");
                            privilege_list.setAdapter(adapters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged, and the previous list and adapter stay
                        // in place.
                        e.printStackTrace();
                    }

                }

            }

            @Override
            protected String doInBackground(Void... params) {

                // Runs off the UI thread and reads urls when the task runs.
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

package com.dordanor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordanor.Activity.HqxqActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.GpListAdapter;
import com.dordanor.net.Code;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情中心：股票列表，点一只股票进入行情详情
 */
public class hqzxFragment extends Fragment {
    private View mView = null;
    ListView hqzx_list;
    private GpListAdapter adapter;
    public ArrayList<Code> ary = new ArrayList<Code>();
    CustomProgressDialog progressDialog;
    String ssurl;
    String client_uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hqzx, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        client_uid = sp.getString("client_uid", "");
        initView();
        return mView;
    }

    private void initView() {
        hqzx_list = (ListView) mView.findViewById(R.id.hqzx_list);
        hqzx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position indexes the adapter's list directly.
                Code map = adapter.getList().get(position);
                Intent intent = new Intent(getActivity(), HqxqActivity.class);
                intent.putExtra("StockName", map.getSECNAME());
                intent.putExtra("StockCode", map.getSECCODE());
                startActivity(intent);
            }
        });
        ssurl = "http://core.stock.example/StockApi/AppService/GetCodeInfo?code=&uid=" + client_uid;
        ssgetdates();
    }

    /**
     * 加载股票列表
     */
    private void ssgetdates() {
        AsyncTask<Void, Integer, String> asy = new AsyncTask<Void, Integer, String>() {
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
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        ary = gs.fromJson(jsonObject.optString("items"), new TypeToken<ArrayList<Code>>() {
                        }.getType());
                        adapter = new GpListAdapter(getActivity(), ary);
                        hqzx_list.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return Utils.urlOfGet(ssurl);
            }
        };
        asy.execute();
    }
}

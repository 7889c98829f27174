/*
 * Fetches live video items over HTTP, keeps only entries with one of four fixed titles, and shows
 * them in an inner ListView that sits as a header (TopViews) of a pull-to-refresh XListView. The
 * stored client_auth value decides access: "1" or "2" shows the content layout and lets a tapped
 * item open SpzbActivity, and any other value shows the other layout plus a call dialog. Every
 * load goes through intData, then getdate, whose AsyncTask does the GET off the main thread. On
 * the main thread it then rebuilds arys and the adapter and adds the header back, which is why
 * refresh removes the header first.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.Activity.SpzbActivity;
import com.dordanor.Adapter.SfzblbAdapter;
import com.dordanor.Adapter.jrddAdapter;
import com.dordanor.net.Sfzblb;
import com.dordanor.net.pqfxxq;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频直播
 */
public class sfzbFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the inflated layout across onCreateView calls, so the loaded lists and listeners
     * survive when the fragment's view is destroyed and rebuilt.
     */
    private View mView = null;
    LinearLayout yqx_layout,zwqx_layout;
    String urls;
    View TopViews;
    ListView sfzb_list;
    /**
     * Holds the filtered items after each successful load; the item click handler marks entries
     * here by the tapped position.
     */
    public ArrayList<Sfzblb> arys = new ArrayList<Sfzblb>();
    CustomProgressDialog progressDialog;
    private SfzblbAdapter sfzblbAdapter;
    private XListView xlistviews;
    String client_uid,client_auth,fPState,professionalIsApply,vipIsApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so a reused mView must be detached from its old
        // container before it is returned, or adding it again would throw IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_sfzb, container, false);
            // Preferences are read only on first inflation. Missing keys default to "", which
            // lands in initView's no-access branch, and a later change to client_auth is not seen
            // until the fragment is created anew.
            SharedPreferences sps = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
            client_uid = sps.getString("client_uid", "");
            client_auth = sps.getString("client_auth", "");
            fPState = sps.getString("fPState", "");
            professionalIsApply = sps.getString("professionalIsApply", "");
            vipIsApply = sps.getString("vipIsApply", "");
            initView();
        }
        return mView;
    }   
    /**
     * 初始化
     */
    private void intData() {
    	// Any exception from setting up or starting the task is printed and swallowed, so a failed
    	// start leaves the list as it was.
    	try {
			urls = "http://core.appservice.example/core/AppService/GetTouGuVideoLive";
			getdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void initView() {
        yqx_layout = (LinearLayout) mView.findViewById(R.id.yqx_layout);
        yqx_layout.setVisibility(View.GONE);
        zwqx_layout = (LinearLayout) mView.findViewById(R.id.zwqx_layout);
        zwqx_layout.setVisibility(View.GONE);

        // Both auth values "1" and "2" get the same content layout; every other value, including
        // the "" default, also opens the call dialog at once.
        if ("1".equals(client_auth)) {
            yqx_layout.setVisibility(View.VISIBLE);
            zwqx_layout.setVisibility(View.GONE);
        }else if ("2".equals(client_auth)) {
            yqx_layout.setVisibility(View.VISIBLE);
            zwqx_layout.setVisibility(View.GONE);
        }else {
            yqx_layout.setVisibility(View.GONE);
            zwqx_layout.setVisibility(View.VISIBLE);
            dialog();
        }

        xlistviews = (XListView) mView.findViewById(R.id.sfzb_listview);
        // The outer list's own adapter wraps arysss, which nothing in this class adds to; the live
        // items appear only through the header TopViews.
        adaptersss=new jrddAdapter(getActivity(), arysss);
        xlistviews.setAdapter(adaptersss);
        // Inflated with no parent and not yet attached. getdate adds it as a header only when a
        // load finishes.
        TopViews = LayoutInflater.from(getActivity()).inflate(R.layout.view_sfzb, null);
        sfzb_list = (ListView) TopViews.findViewById(R.id.sfzb_list);
        intData();
        xlistviews.setPullLoadEnable(false);
        xlistviews.setPullRefreshEnable(true);
        // Both callbacks remove the header before reloading because getdate adds it back on every
        // completion, success or failure; without the removal it would be added twice.
        xlistviews.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                xlistviews.removeHeaderView(TopViews);
                intData();
            }
            @Override
            public void onLoadMore() {
                xlistviews.removeHeaderView(TopViews);
                intData();
            }
        });
        sfzb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            	try {
            		// The position indexes the inner sfzb_list, which has no headers of its own,
            		// so it lines up with arys. An out-of-range position is caught by the catch
            		// below.
            		arys.get(position).setZdpd(1);
                    sfzblbAdapter.notifyDataSetChanged();
                    if ("2".equals(client_auth)) {
                        // The item is read through SfzblbAdapter's static getList() at the same
                        // position. Each extra is built with ""+, so a null field arrives in
                        // SpzbActivity as the text "null".
                        Sfzblb map = (Sfzblb) SfzblbAdapter.getList().get(position);
                        Intent i =new Intent(getActivity(), SpzbActivity.class);
                        i.putExtra("ID",""+map.getID());
                        i.putExtra("VideoTitle",""+map.getVideoTitle());
                        i.putExtra("zbzt",""+map.getVideoState());
                        i.putExtra("AppUrl",""+map.getAppUrl());
                        startActivity(i);
                    }else if ("1".equals(client_auth)){
                        Sfzblb map = (Sfzblb) SfzblbAdapter.getList().get(position);
                        Intent i =new Intent(getActivity(), SpzbActivity.class);
                        i.putExtra("ID",""+map.getID());
                        i.putExtra("VideoTitle",""+map.getVideoTitle());
                        i.putExtra("zbzt",""+map.getVideoState());
                        i.putExtra("AppUrl",""+map.getAppUrl());
                        startActivity(i);
                    }else {
                        dialog();
                    }

				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
    }

    private void getdate() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created only when none exists. onPostExecute sets the field back
                // to null, so each load gets a fresh dialog.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity(), this);
                    progressDialog.setMessage("努力加载中...");

                }
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // stopRefresh and stopLoadMore end the list's pull animation, but only when a
                // dialog was still set.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    xlistviews.stopRefresh();
                    xlistviews.stopLoadMore();
                    progressDialog = null;
                }
                // A null body from Utils.urlOfGet, or a JSON parse failure (which sets result to
                // null at the catch), both end in the failure branch below.
                if (result!=null) {
                    Gson gs=new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString gives "" when "items" is missing. Gson returns null for empty
                        // input, which the check below turns into an empty list.
                        arys=gs.fromJson(
                                jsonObject.optString("items"),
                                new TypeToken<ArrayList<Sfzblb>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<>();
                        }
                        ArrayList<Sfzblb> aryss = new ArrayList<>();
                        ArrayList<String> arrays = new ArrayList<>();
                        // Keeps matching items in server order, duplicates included; ""+ turns a
                        // null title into "null", which matches none. Example: six items with two
                        // matching titles leave arys with two.
                        for (int i=0;i<arys.size();i++) {
                            if ("早市涨停王".equals("" + arys.get(i).getVideoTitle())) {
                                aryss.add(arys.get(i));
                            } else if ("操盘狙击手".equals("" + arys.get(i).getVideoTitle())) {
                                aryss.add(arys.get(i));
                            } else if ("行情追踪者".equals("" + arys.get(i).getVideoTitle())) {
                                aryss.add(arys.get(i));
                            } else if ("实战策略师".equals("" + arys.get(i).getVideoTitle())) {
                                aryss.add(arys.get(i));
                            }
                        }
                        // arys is replaced by a new list holding only the kept items, and the new
                        // adapter is built from that list.
                        arys = new ArrayList<>();
                        arys.addAll(aryss);
                        try {
                            System.out.println("this is ary:"+arys.size());
                            sfzblbAdapter=new SfzblbAdapter(getActivity(), arys);
                            Log.i("llc", "");
                            sfzb_list.setAdapter(sfzblbAdapter);
                            // Called after setAdapter so the helper measures the new rows of the
                            // inner list, which sits inside another scrolling list.
                            Utils.setListViewHeightBasedOnChildren(sfzb_list);
                            // The header goes back on only after the inner list is filled. If a
                            // step above throws, the catch prints it and the header is not added.
                            xlistviews.addHeaderView(TopViews);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
                // On failure the header is still added back so the previous content stays
                // reachable, and the toast is skipped when the fragment is detached.
                if (result==null) {
                    xlistviews.addHeaderView(TopViews);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs on a worker thread and reads urls at that moment.
                return Utils.urlOfGet(urls);
            }
        };
        asys.execute();

    }
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	private jrddAdapter adaptersss;
	public ArrayList<pqfxxq> arysss = new ArrayList<pqfxxq>();

    private void dialog() {
        View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
        TextView rx = (TextView) view.findViewById(R.id.rx);
        TextView hj = (TextView) view.findViewById(R.id.hj);
        TextView qx = (TextView) view.findViewById(R.id.qx);

        // The custom view is set on the window after show(), because AlertDialog installs its own
        // layout when shown and would replace an earlier content view.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // The number is whatever text the rx view holds in the view_bdqx layout, read once when
        // the dialog opens.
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

/*
 * Shows the user's watchlist of stocks and the questions asked about them, both stacked as header
 * views of one pull-to-refresh XListView. Each onStart calls intData, which builds two GET URLs
 * from the stored user id and calls getdate. getdate parses the stock list into arys, shows an
 * empty or filled layout, adds TopView, and then starts zxgetdate, which loads the questions and
 * adds BottomView below it. A long press on a stock opens a popup to delete it through a POST
 * followed by a full reload, or to move it up one row. Taps on the two column headers sort arys by
 * current price or by change ratio. The three background tasks share one progressDialog field.
 */
package com.dordanor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.Activity.TjzxActivity;
import com.dordanor.Activity.WytwActivity;
import com.dordanor.Adapter.TextAdapter;
import com.dordanor.Adapter.ZxlbAdapter;
import com.dordanor.Adapter.zxwtAdapter;
import com.dordanor.net.WdZxlb;
import com.dordanor.net.Zxwt;
import com.dordanor.net.pqfxxq;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选
 *
 */
@SuppressLint({"NewApi", "HandlerLeak", "ResourceAsColor", "Registered", "InlinedApi", "InflateParams"})
public class MyoptionalFragment<ListViewItem> extends Fragment implements View.OnClickListener {
    /**
     * 动态加载布局
     */
    private View mView=null;
    ListViewForScrollView zxlb_list;//自选列表
    ListViewForScrollView zxwt_list;//自选问题列表
    private ZxlbAdapter adapters;
    private zxwtAdapter zxadapters;
    Button tjzxg;//添加自选股页面
    TextView tx_xj,tx_zf;//价格升降标识
    LinearLayout layout1;
    LinearLayout layout2;
    // getdate replaces this reference with each parsed response. Sorting in onClick and the
    // move-up swap in initPop work on it in place.
    public ArrayList<WdZxlb> arys=new ArrayList<WdZxlb>();
    // Backs the adapter of the outer XListView. The stock and question lists reach the screen as
    // that list's two header views.
    public ArrayList<pqfxxq> aryq=new ArrayList<pqfxxq>();
    public ArrayList<Zxwt> zxarys=new ArrayList<Zxwt>();
    View TopView,BottomView;//顶部视图；底部视图
    LinearLayout Layout_xj,Layout_zf;//排序按钮

    private XListView xlistview;//自选问题
    private TextAdapter XAdapter;
    int end = 1;
    int Row;//页数
    int Total;//条数
    int End;//最后一页条数
    // Built in intData on every load, with client_uid appended as the uid query parameter.
    String urls,wturls;//自选股票列表url//自选问题url
    String startDay,startDayStr;
    String endDay,endDayStr;
    String Codes;
    String pageIndex;
  String scurl;//删除自选股url
    // Shared by scgetdates, getdate and zxgetdate. onPreExecute creates it only when it is null,
    // so a dialog left by a task still running is reused. onPostExecute dismisses it and sets it
    // back to null.
    CustomProgressDialog progressDialog = null;
    // Written by the popup delete handlers just before scgetdates runs. The background task reads
    // it when it executes.
    String client_uid,BaseCode;
    int pate;

    // Holds the popup currently shown. Each popup handler dismisses it and then clears the field.
    private PopupWindow pw;

    String RowStr,TotalStr,EndStr;
    private boolean isClick;
    // 排序：按现价、按涨幅从低到高
    private Comparator<WdZxlb> xjOrder = new Comparator<WdZxlb>() {
        @Override
        public int compare(WdZxlb a, WdZxlb b) {
            return Double.compare(a.getCurrentPrice(), b.getCurrentPrice());
        }
    };
    // Orders by (current - yesterday) / yesterday. With current 11 and yesterday 10 the ratio is
    // 0.1; with current 9 and yesterday 10 it is -0.1, which sorts first. A yesterday price of 0
    // gives +Infinity, or NaN when current is also 0, and Double.compare places NaN above every
    // other value.
    private Comparator<WdZxlb> zfOrder = new Comparator<WdZxlb>() {
        @Override
        public int compare(WdZxlb a, WdZxlb b) {
            return Double.compare((a.getCurrentPrice() - a.getYesterdayPrice()) / a.getYesterdayPrice(),
                    (b.getCurrentPrice() - b.getYesterdayPrice()) / b.getYesterdayPrice());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. A view can only have one parent, so
        // it is detached from the old container before being returned again.
        if (mView != null) {

            ViewGroup parent = (ViewGroup) mView.getParent();

            if (parent != null) {
                parent.removeView(mView);
            }

        }else {
            // Only the first call inflates the layout, reads the user id and runs initView, so
            // listeners and header views are created once per fragment instance.
            mView = inflater.inflate(R.layout.fragment_notzx, container, false);
            // The uid comes from the private "user" preferences, with an empty default, and is
            // appended to both request URLs.
            client_uid=getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("client_uid", "");//获取用户id
            initView();
        }
        return mView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads both lists every time the fragment starts, not only on first creation.
        intData();

    }

    //    手动获取数据URL
    private void intData(){
        try {
            // Both headers are taken off first because getdate and zxgetdate add them again on
            // success, so each load ends with each header attached once.
            xlistview.removeHeaderView(TopView);
            xlistview.removeHeaderView(BottomView);
            urls = "http://api.service.example/core/appservice/GetMyStock?uid=" + client_uid;
            wturls = "http://api.service.example/core/appservice/GetStockQuestionByUID?uid=" + client_uid;
            //加载自选股
            try {

                // Only the stock list is requested here; the question list follows from getdate's
                // callback.
                getdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        layout1 = (LinearLayout) mView.findViewById(R.id.include1);
        // Both state layouts stay hidden until getdate knows whether the stock list is empty.
        layout1.setVisibility(View.GONE);
        tjzxg = (Button) mView.findViewById(R.id.tjzxgs);
        tjzxg.setOnClickListener(this);


        layout2 = (LinearLayout) mView.findViewById(R.id.include2);
        layout2.setVisibility(View.GONE);
        xlistview = (XListView) mView.findViewById(R.id.zxxl_listview);
        XAdapter = new TextAdapter(getActivity(), aryq);
        xlistview.setAdapter(XAdapter);
        //接收listview的顶部视图
        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.view_zxlb, null);
      BottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_zxwtlb, null);
        //自定义listView视图
        zxlb_list = (ListViewForScrollView) TopView.findViewById(R.id.zxlb_list);
        zxwt_list = (ListViewForScrollView) BottomView.findViewById(R.id.zxwt_list);

        Layout_xj=(LinearLayout)TopView.findViewById(R.id.Layout_xj);
        Layout_xj.setOnClickListener(this);
        tx_xj=(TextView)TopView.findViewById(R.id.tx_xj);
        tx_xj.setVisibility(View.GONE);
       Layout_zf=(LinearLayout)TopView.findViewById(R.id.Layout_zf);
        Layout_zf.setOnClickListener(this);
        tx_zf=(TextView)TopView.findViewById(R.id.tx_zf);
        tx_zf.setVisibility(View.GONE);

        // Pull-to-load-more is turned off and pull-to-refresh is on, so a pull gesture reruns the
        // whole two-step load.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);

        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                xlistview.removeHeaderView(TopView);
                xlistview.removeHeaderView(BottomView);
                intData();
                // Refresh disables transcript mode, while load-more sets it to normal. Otherwise
                // the two handlers perform the same reload.
                xlistview.setTranscriptMode(XListView.TRANSCRIPT_MODE_DISABLED);

            }

            @Override
            public void onLoadMore() {
                xlistview.removeHeaderView(TopView);
                xlistview.removeHeaderView(BottomView);
                intData();
                xlistview.setTranscriptMode(XListView.TRANSCRIPT_MODE_NORMAL);
            }
        });
//自选列表点击事件
        zxlb_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // zxlb_list is its own ListView inside TopView, so position indexes its
                    // adapter's list directly. Any failure, such as adapters still being null
                    // before the first load, is printed and ignored.
                    WdZxlb map=   adapters.getList().get(position);
                    final String StockName="" + map.getStockName();
                    final String StockCode="" + map.getStockCode();
                    // The ask button inside a row gets its listener when the adapter builds the
                    // row, and every click on that row sets it again.
                    LinearLayout layout_tw = (LinearLayout) view.findViewById(R.id.layout_tw);
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_sj);
                    //提问点击事件
                    layout_tw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //提问要用到的Code和Name
                            Intent tw = new Intent(getActivity(), WytwActivity.class);
                            tw.putExtra("StockName", "" + StockName);
                            tw.putExtra("StockCode", "" + StockCode);
                            startActivity(tw);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //自选列表长按事件
        zxlb_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
try {
    // Codes keeps the long-pressed stock's code in a field as well as passing it to initPop.
    WdZxlb map=   adapters.getList().get(position);
    Codes = "" + map.getStockCode();
    System.out.println("选中的代码:" + Codes);
    initPop(view, position, Codes);
}catch (Exception e){
    e.printStackTrace();
}
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /*
         * 自选列表长按弹出菜单
         * */
    @SuppressLint("InflateParams")
    private void initPop(View v, final int position, final String Code) {

        //弹出菜单选项，第一项没有置顶
        if ("0".equals(""+position)) {
            // Position 0 gets a popup layout with only a delete item, since the top row cannot
            // move up. Every other row gets the layout with both delete and move-up items.
            RelativeLayout pvs = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pw_zx1, null);

            pw = new PopupWindow(getActivity());
            // A background drawable is set together with outside-touchable so that touches outside
            // the popup dismiss it.
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setContentView(pvs);
            TextView tvDels = (TextView) pvs.findViewById(R.id.pv_tv_dels);
            // 设置popupWindow显示的大小
            pw.setWidth(getActivity().getWindowManager()
                    .getDefaultDisplay().getWidth() / 3);
            // Width is one third of the display width and height is a fixed 90 pixels. On a
            // 1080-pixel-wide display the popup is 360 wide and is shifted 270 pixels right of the
            // row. Its vertical offset is position minus the first visible position, in pixels, so
            // row 5 with row 2 at the top drops it 3 pixels.
            pw.setHeight(90);
            // 设置popupWindow外面可以点击,并且点击外面之后会消失
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            // 显示popupWindow,并且设置显示的位置
            pw.showAsDropDown(v, getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4, position - zxlb_list.getFirstVisiblePosition() + 0);
            //删除
            tvDels.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pw.dismiss();

                    // The stock code is sent Base64-encoded. The bytes come from the platform
                    // default charset, and the DEFAULT flag keeps the encoder's line breaks.
                    BaseCode = Base64.encodeToString(Code.getBytes(), Base64.DEFAULT);

                    // Deletion runs asynchronously; on success scgetdates reloads both lists.
                    scgetdates();

                    pw = null;
                }
            });

        }else {
            RelativeLayout pv = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pw_zx, null);

            pw = new PopupWindow(getActivity());
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setContentView(pv);
            // Both items belong to the pw_zx layout; the delete handler below mirrors the one in
            // the first-row branch.
            TextView tvDel = (TextView) pv.findViewById(R.id.pv_tv_del);
            TextView tvSy = (TextView) pv.findViewById(R.id.pv_tv_sy);
            // 设置popupWindow显示的大小
            pw.setWidth(getActivity().getWindowManager()
                    .getDefaultDisplay().getWidth() / 3);
            pw.setHeight(90);
            // 设置popupWindow外面可以点击,并且点击外面之后会消失
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            // 显示popupWindow,并且设置显示的位置
            pw.showAsDropDown(v, getActivity().getWindowManager().getDefaultDisplay().getWidth() / 4, position - zxlb_list.getFirstVisiblePosition() + 0);
            //删除
            tvDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pw.dismiss();

                    BaseCode = Base64.encodeToString(Code.getBytes(), Base64.DEFAULT);

                    scgetdates();

                    pw = null;
                }
            });
//上移一位
            tvSy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    if (position!=0)
                    {

                        // Swaps name, code, current price and yesterday price between this entry
                        // and the one above it, field by field, leaving any other WdZxlb fields in
                        // their slots. For example, with A at row 2 and B at row 3, moving row 3
                        // up leaves B's values in row 2 and A's in row 3.
                        String name1=arys.get(position).getStockName();
                        String name2=arys.get(position -1).getStockName();
                        String code1=arys.get(position).getStockCode();
                        String code2=arys.get(position -1).getStockCode();
                        Double Current1=arys.get(position).getCurrentPrice();
                        Double Current2=arys.get(position -1).getCurrentPrice();
                        Double Yesterday1=arys.get(position).getYesterdayPrice();
                        Double Yesterday2=arys.get(position -1).getYesterdayPrice();

                        arys.get(position).setStockName(name2);
                        arys.get(position -1).setStockName(name1);
                        arys.get(position).setStockCode(code2);
                        arys.get(position -1).setStockCode(code1);
                        arys.get(position).setCurrentPrice(Current2);
                        arys.get(position -1).setCurrentPrice(Current1);
                        arys.get(position).setYesterdayPrice(Yesterday2);
                        arys.get(position -1).setYesterdayPrice(Yesterday1);
                        // The new order exists only in arys; the next getdate replaces arys with
                        // the server's list.
                        adapters.notifyDataSetInvalidated();

                    }else {
                        // Shows a toast saying the stock is already at the top.
                        Toast.makeText(getActivity(),"已置顶",Toast.LENGTH_SHORT).show();
                    }


                    pw = null;
                }
            });
        }
    }

    private int getStateBar() {
        // Reads the top edge of the window's visible display frame, which is the height of the
        // status bar above it, logs it, and returns it.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println("---------------------->" + statusBarHeight);
        return statusBarHeight;
    }

//    删除自选股
    private void scgetdates(){
        // Posts the user id and BaseCode through Utils.ShzxPost. A response of exactly "1" counts
        // as success: it shows a success toast and reloads both lists. Any other non-null response
        // shows a failure toast, and a null response only closes the dialog.
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                // 更新界面开始前的工作
                // 这个方法是在UI线程中调用的
                // ----------UI变化--------
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog
                            .createDialog(getActivity(),
                                    this);
                    progressDialog
                            .setMessage("努力加载中...");
                }

                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                // 获取到结果更新ui
                // 这个方法是在UI线程中调用的
                // -------ui变化----------
                super.onPostExecute(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (result != null) {
                    System.out.println(result);

                    if ("1".equals(result)){

                        Toast.makeText(getActivity(),"删除成功！",Toast.LENGTH_SHORT).show();
                        xlistview.removeHeaderView(TopView);
                        xlistview.removeHeaderView(BottomView);
                        // A full reload, rather than a local removal, rebuilds both lists and
                        // their headers from the server.
                        intData();
                    }else{
                        Toast.makeText(getActivity(),"删除失败，请重新删除！",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the UI thread, so BaseCode is read at execution time rather than when
                // the task was created.
                return Utils.ShzxPost(client_uid,BaseCode);

            }
        };

        asys.execute();
    }
//加载我的自选
    private void getdate() {
        // Fetches the stock list with a GET, parses it on the UI thread, fills zxlb_list, and then
        // chains the question request.
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                // 更新界面开始前的工作
                // 这个方法是在UI线程中调用的
                // ----------UI变化--------
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog
                            .createDialog(getActivity(),
                                    this);
                    progressDialog
                            .setMessage("努力加载中...");
                }

                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                // 获取到结果更新ui
                // 这个方法是在UI线程中调用的
                // -------ui变化----------
                super.onPostExecute(result);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Ends the pull-refresh and load-more indicators together with the shared
                    // dialog.
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                    progressDialog = null;
                }
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "items" field is read as a string and handed to Gson as a JSON array
                        // of WdZxlb. When the field is absent or null, Gson yields null, which is
                        // replaced below with an empty list.
                        arys = gs.fromJson(jsonObject.optString("items"),
                                new TypeToken<ArrayList<WdZxlb>>() {
                                }.getType());
                        if (arys == null) {
                            arys = new ArrayList<WdZxlb>();
                        }
                        for (int i = 0; i < arys.size(); i++) ;
                        try {
                            System.out.println("this is ary:" + arys.size());
                            adapters = new ZxlbAdapter(
                                    getActivity(), arys);
                            Log.i("llc", "");
                            zxlb_list.setAdapter(adapters);
                            // This is a test for an empty list. layout1 is shown when no stocks
                            // are returned, and layout2 otherwise.
                            if("0".equals(""+arys.size())){
                                layout1.setVisibility(View.VISIBLE);
                                layout2.setVisibility(View.GONE);
                            }else{
                                layout1.setVisibility(View.GONE);
                                layout2.setVisibility(View.VISIBLE);
                            }
                            // TopView is added before the question request starts, so the stock
                            // list always sits above the question list.
                            xlistview.addHeaderView(TopView);
                            // The question list loads only after a parsed stock response. A null
                            // result or a JSON error skips it, and BottomView then stays detached.
                            zxgetdate();//加载自选问题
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
                // Plain GET on the URL built by intData; a null return leaves both lists
                // untouched.
                return Utils.urlOfGet(urls);
            }
        };

        asys.execute();
    }


//加载自选问题
    private void zxgetdate() {
        // Same pattern as getdate, but for the question list: it parses "items" into Zxwt entries,
        // gives zxwt_list a new adapter, and then attaches BottomView.
        AsyncTask<Void, Integer, String> zxasys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                // 更新界面开始前的工作
                // 这个方法是在UI线程中调用的
                // ----------UI变化--------
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog
                            .createDialog(getActivity(),
                                    this);
                    progressDialog
                            .setMessage("努力加载中...");
                }

                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String result) {
                // 获取到结果更新ui
                // 这个方法是在UI线程中调用的
                // -------ui变化----------
                super.onPostExecute(result);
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
                        // As in getdate, a missing or null "items" field leads to an empty list
                        // instead of null.
                        zxarys = gs.fromJson(jsonObject.optString("items"),
                                new TypeToken<ArrayList<Zxwt>>() {
                                }.getType());
                        if (zxarys == null) {
                            zxarys = new ArrayList<Zxwt>();
                        }
                        for (int i = 0; i < arys.size(); i++) ;
                        try {
                            System.out.println("this is ary:" + zxarys.size());
                            zxadapters = new zxwtAdapter(
                                    getActivity(), zxarys);
                            Log.i("llc", "");
                            zxwt_list.setAdapter(zxadapters);

                            // Added after TopView, so the questions appear below the stocks in the
                            // outer list.
                            xlistview.addHeaderView(BottomView);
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
                // Requests the question list for the same user id.
                return Utils.urlOfGet(wturls);
            }
        };

        zxasys.execute();
    }




//点击事件
    @Override
    public void onClick(View v) {
        // A tap on the add button opens TjzxActivity. The two sort headers reorder arys in place
        // and redraw the stock list.
        switch (v.getId()) {
            case R.id.tjzxgs:
                startActivity(new Intent(getActivity(), TjzxActivity.class));
                break;

            //按涨价排序
            case R.id.Layout_xj:
                // isClick is shared by both sort headers. Each header sorts arys by its column:
                // ↓ from high to low, ↑ from low to high. The arrow follows the shared flag: the
                // first tap on either header shows ↓, the next ↑.
                if (!isClick) {
                    tx_zf.setVisibility(View.GONE);

                    // Prices 10, 12 and 8 become 12, 10 and 8. Only the price arrow is shown
                    // afterwards; the change-ratio arrow is hidden.
                    Collections.sort(arys, Collections.reverseOrder(xjOrder));//从高到低
                    adapters.notifyDataSetChanged();//数据变化时更新界面
                    tx_xj.setVisibility(View.VISIBLE);
                    tx_xj.setText("↓");

                    isClick = true;

                } else {
                    tx_zf.setVisibility(View.GONE);

                    // The same prices become 8, 10 and 12, and the arrow flips to up.
                    Collections.sort(arys, xjOrder);//从低到高
                    adapters.notifyDataSetChanged();//数据变化时更新界面
                    tx_xj.setVisibility(View.VISIBLE);
                    tx_xj.setText("↑");
                    isClick = false;
                }

                break;

            //按涨幅排序
            case R.id.Layout_zf:
                if (!isClick) {
                    tx_xj.setVisibility(View.GONE);

                    // Ratios 0.1, -0.05 and 0.3 become 0.3, 0.1 and -0.05, with the price arrow
                    // hidden.
                    Collections.sort(arys, Collections.reverseOrder(zfOrder));//从高到低
                    adapters.notifyDataSetChanged();//数据变化时更新界面
                    tx_zf.setVisibility(View.VISIBLE);
                    tx_zf.setText( "↓");

                    isClick = true;

                } else {
                    tx_xj.setVisibility(View.GONE);

                    // The same ratios become -0.05, 0.1 and 0.3, and the flag is cleared for the
                    // next tap on either header.
                    Collections.sort(arys, zfOrder);//从低到高
                    adapters.notifyDataSetChanged();//数据变化时更新界面
                    tx_zf.setVisibility(View.VISIBLE);
                    tx_zf.setText( "↑");
                    isClick = false;
                }

                break;

            default:
                break;
        }
    }

}

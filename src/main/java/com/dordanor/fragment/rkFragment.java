/*
 * Downloads one fixed K-line request when the view is created and hands the parsed candles to a
 * KChartsView. onCreateView inflates the layout; initView finds the chart, stores the URL and
 * starts rkgetdata. rkgetdata runs an AsyncTask: the progress dialog is shown on the UI thread,
 * the GET runs in the background, and onPostExecute parses the response and redraws the chart. The
 * chart field is looked up before the request starts, so it is set by the time the result arrives.
 */
package com.dordanor.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.net.OHLCEntity;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.dordanor.view.KChartsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class rkFragment extends Fragment {
    private View mView = null;
    private KChartsView mMyChartsView;
    CustomProgressDialog progressDialog;
    String rkUrl;
    /**
     * Replaced as a whole by each parsed response; a null Gson result is swapped for an empty
     * list, so after a non-null response it is never null.
     */
    public ArrayList<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_kcharts, container, false);
        initView();
        return mView;
    }


    private void initView() {
        mMyChartsView = (KChartsView)mView.findViewById(R.id.my_charts_view);
        // rkUrl must be assigned before rkgetdata, because doInBackground reads this field when
        // the task runs.
        rkUrl=chartUrl();
        rkgetdata();
    }

    String chartUrl() {
        return "http://uts9.zealink.com/VDAL2?TName=HQCode&CodeID=KLineData&@Symbol=000001.sz&@Cycle=0&DataOffset=0&ReadCount=60";
    }

    private void rkgetdata() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created lazily and set back to null after dismissal, so each
                // request builds a fresh one.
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
                        // optString gives an empty string when the response has no Table key, and
                        // Gson then returns null; the check below turns that into an empty list,
                        // so the chart still receives a list.
                        ohlc = gs.fromJson((jsonObject.optString("Table")),
                                new TypeToken<ArrayList<OHLCEntity>>() {
                                }.getType());
                        if (ohlc == null) {
                            ohlc = new ArrayList<OHLCEntity>();
                        }
                        for(int i=0;i<ohlc.size();i++)
                        {
                            System.out.println(ohlc.get(i).getF001N());
                        }
                        try {

                            mMyChartsView.setOHLCData(ohlc);
                            mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                            mMyChartsView.postInvalidate();
                        }catch (Exception e){e.printStackTrace();
                            // getActivity is null once the fragment is detached, so the failure
                            // toast is skipped instead of being built without a context.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return Utils.loginOfGet(rkUrl);
            }
        };
        asys.execute();
    }

}

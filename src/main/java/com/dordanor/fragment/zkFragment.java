/*
 * Fetches OHLC bar data for one fixed symbol and shows it in a KChartsView. onCreateView inflates
 * the chart layout and calls initView, which looks up the chart, sets zkUrl and starts zkgetdata.
 * The AsyncTask downloads the URL in the background, then onPostExecute parses the "Table" array
 * with Gson into ohlc, hands it to the chart along with the MACD, KDJ and RSI tab titles and asks
 * for a redraw. A malformed response or a chart error ends in a short failure toast.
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

public class zkFragment extends Fragment {
    private View mView = null;
    private KChartsView mMyChartsView;
    String zkUrl;
    /**
     * Holds the last parsed rows; after any parse it is non-null, because a missing table becomes
     * an empty list.
     */
    public ArrayList<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();

    CustomProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new view is inflated on each call, so every recreation of the fragment's view fetches
        // the data again.
        mView = inflater.inflate(R.layout.view_kcharts, container, false);

        initView();

        return mView;
    }

    private void initView() {
        mMyChartsView = (KChartsView) mView.findViewById(R.id.my_charts_view);
        // doInBackground reads this field, so it has to be assigned before zkgetdata runs the
        // task.
        zkUrl = "http://uts9.zealink.com/VDAL2?TName=HQCode&CodeID=KLineData&@Symbol=000001.sz&@Cycle=1&DataOffset=0&ReadCount=60";

        zkgetdata();
    }

    private void zkgetdata() {
        AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is built only when none exists; onPostExecute sets the field back to
                // null, so the next load builds a new one.
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(
                            getActivity(), this);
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
                // When the fetch yields null, nothing is parsed and the chart keeps its previous
                // data.
                if (result != null) {
                    Gson gs = new Gson();
                    System.out.println(result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // optString returns an empty string when "Table" is missing, and Gson
                        // returns null for it; the null check below replaces that with an empty
                        // list before the loop and the chart use it.
                        ohlc = gs.fromJson(
                                jsonObject.optString("Table"),
                                new TypeToken<ArrayList<OHLCEntity>>() {
                                }.getType());
                        if (ohlc == null) {
                            ohlc = new ArrayList<OHLCEntity>();
                        }
                        for(int i=0;i<ohlc.size();i++){
                            System.out.println(ohlc.get(i).getF001N());
                        }

                        // Failures inside the chart calls are caught here, separately from the
                        // JSON catch, though both show the same toast.
                        try {

                            mMyChartsView.setOHLCData(ohlc);
                            mMyChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                            mMyChartsView.postInvalidate();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // After the fragment is detached getActivity() returns null, which a
                            // slow request can outlast, so the toast is shown only while an
                            // activity is present.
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
                // Executes on a worker thread; onPostExecute receives the returned string on the
                // main thread.
                return Utils.loginOfGet(zkUrl);

            }

        };

        asys.execute();

    }
}

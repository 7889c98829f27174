/*
 * Shows one hot-spot entry. Its title and formatted time come from intent extras, and its body
 * text is fetched by TeamLiveID from the GetHotSpotByID endpoint. initView binds the views, shows
 * the wwl panel when GetDevieIp reports "-1", formats Rdsj into two time labels and then starts
 * xgetdate. xgetdate's AsyncTask shows a progress dialog, calls Utils.urlOfGet, parses the "items"
 * array with Gson into Grouppzrdxq objects and shows the first one's LiveContent. Tapping wwl
 * re-runs initView, which repeats both the formatting and the request.
 */
package com.dordanor.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.base.BaseActivity;
import com.dordanor.net.Grouppzrdxq;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NpzrdActivity extends BaseActivity implements View.OnClickListener {
	Button btn_back;
	LinearLayout fush, wwl;
	TextView tx_bt, tx_sj, tx_nr, tx_Rdsj;
	String client_uid, djlist;
	String InfoMsg;
	String InfoMsgUrl;
	String MsgID;
	String Url;
	String ID;
	String tx_btS;
	String tx_sjS;
	String tx_nrS;
	String Rdsj;
	String Rdbt;
	String TeamLiveID;

	CustomProgressDialog progressDialog;
	/**
	 * Replaced by the Gson result on each reply; only element 0 is ever read.
	 */
	private ArrayList<Grouppzrdxq> xarys = new ArrayList<Grouppzrdxq>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pzrd);

		SharedPreferences sp = NpzrdActivity.this.getSharedPreferences("user",
				MODE_PRIVATE);
		client_uid = sp.getString("client_uid", "");
		Intent intent = getIntent();
		Rdbt = intent.getStringExtra("Rdbt");
		Rdsj = intent.getStringExtra("Rdsj");
		djlist = intent.getStringExtra("djlist");
		TeamLiveID = intent.getStringExtra("TeamLiveID");

		initView();

	}

	private void initView() {

		wwl = (LinearLayout) findViewById(R.id.wwl);
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);
		String ip = GetData.GetDevieIp(NpzrdActivity.this);
		if ("-1".equals(ip)) {
			ToastUtils.show(NpzrdActivity.this, "您已断开网络连接");
			wwl.setVisibility(View.VISIBLE);

		} else {
			wwl.setVisibility(View.GONE);
		}
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tx_bt = (TextView) findViewById(R.id.tx_bt);
		// A missing "Rdbt" extra shows as the text "null", because of the string concatenation.
		tx_bt.setText("" + Rdbt);

		tx_bt.getPaint().setFakeBoldText(true); // 加粗
		tx_sj = (TextView) findViewById(R.id.tx_sj);
		tx_nr = (TextView) findViewById(R.id.tx_nr);
		tx_Rdsj = (TextView) findViewById(R.id.tx_Rdsj);

		try {
			// Strips every non-digit from Rdsj and parses what remains as a long for
			// Utils.getDateToString, so "x123y" becomes 123. tx_sj gets the formatted string minus
			// its last 3 characters, and tx_Rdsj gets it minus its last 9. For a 19-character
			// string, they keep the first 16 and the first 10 characters.
			String rdsjText = "" + Rdsj;
			String regEx = "[^0-9]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(rdsjText);
			String result = m.replaceAll("").trim();
			long times = Long.parseLong(result);
			String SJ = Utils.getDateToString(times);
			String ny = SJ.substring(0, SJ.length() - 3);
			String nys = SJ.substring(0, SJ.length() - 9);
			tx_sj.setText("" + ny);
			tx_Rdsj.setText("" + nys);
		} catch (Exception e) {
			 // Several inputs end here and leave both time labels unset: a missing extra (the text
			 // "null", which has no digits), a digit run too long for a long, or a formatted
			 // string shorter than 9 characters.
			 e.printStackTrace();
		}

		Url = "http://core.service.example"
				+ "/core/AppService/GetHotSpotByID"
				+ "?id="
				+ TeamLiveID;
		xgetdate();
	}

	private void xgetdate() {

		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					// The dialog is created lazily and set back to null after each reply, so a
					// retry from wwl builds a new one.
					progressDialog = CustomProgressDialog.createDialog(
							NpzrdActivity.this, this);
					progressDialog.setMessage("努力加载中...");
				}

				progressDialog.show();

			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (result != null) {
					Gson gs = new Gson();
					try {
						JSONObject jsonObject = new JSONObject(result);

						// optString returns an empty string when "items" is missing, and Gson then
						// yields null. xarys.get(0) below then throws, and the inner catch absorbs
						// it, as it does for an empty list, leaving tx_nr unchanged.
						xarys = gs
								.fromJson(
										jsonObject.optString("items"),
										new TypeToken<ArrayList<Grouppzrdxq>>() {

										}.getType());
						try {
							tx_nr.setText("" + xarys.get(0).getLiveContent());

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
				return Utils.urlOfGet(Url);
			}
		};
		asys.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.wwl:
			initView();
			break;
		default:
			break;
		}

	}
}

/*
 * Displays one message's title, time and content, fetched from the MsgContentDetail endpoint with
 * the stored client_uid and the "MsgID" intent extra. initView binds the views, shows the wwl
 * panel when GetDevieIp reports "-1", builds the request URL and starts xgetdate. xgetdate's
 * AsyncTask shows a progress dialog, calls Utils.urlOfGet and fills the three labels from the JSON
 * reply. Tapping wwl runs initView again as a retry.
 */
package com.dordanor.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class NprivilegeActivity extends BaseActivity implements View.OnClickListener {
	Button btn_back;
	LinearLayout fush, wwl;
	TextView tx_bt, tx_sj, tx_nr;
	String client_uid;
	String InfoMsg;
	String InfoMsgUrl;
	String MsgID;
	String Url;
	String ID;
	String tx_btS;
	String tx_sjS;
	String tx_nrS;
	CustomProgressDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_privilege);

		SharedPreferences sp = NprivilegeActivity.this.getSharedPreferences(
				"user", MODE_PRIVATE);
		client_uid = sp.getString("client_uid", "");
		MsgID = getIntent().getStringExtra("MsgID");
		initView();

	}

	private void initView() {

		wwl = (LinearLayout) findViewById(R.id.wwl);
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);
		String ip = GetData.GetDevieIp(NprivilegeActivity.this);
		if ("-1".equals(ip)) {
			ToastUtils
					.show(NprivilegeActivity.this, "您已断开网络连接");
			wwl.setVisibility(View.VISIBLE);

		} else {
			wwl.setVisibility(View.GONE);
		}
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tx_bt = (TextView) findViewById(R.id.tx_bt);
		tx_bt.getPaint().setFakeBoldText(true); // 加粗
		tx_sj = (TextView) findViewById(R.id.tx_sj);
		tx_nr = (TextView) findViewById(R.id.tx_nr);
		Url = "http://core.service.example"
				+ "/core/appservice/MsgContentDetail?uid=" + client_uid
				+ "&infoMsgID=" + MsgID;
		// The request is sent even when the device looked offline; the wwl panel only offers a way
		// to repeat it.
		xgetdate();
	}

	private void xgetdate() {

		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created lazily and set back to null after each reply, so every
				// retry builds a new one.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							NprivilegeActivity.this, this);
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
						// All three keys are read before any label is set, so a missing key throws
						// JSONException and leaves every label as it was. Neither that case nor a
						// null reply shows any message.
						tx_btS = jsonObject.getString("InfoMsgTitle");
						tx_sjS = jsonObject.getString("RegTime");
						tx_nrS = jsonObject.getString("InfoMsgContent");

						tx_bt.setText("" + tx_btS);
						tx_sj.setText("" + tx_sjS);
						tx_nr.setText("" + tx_nrS);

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

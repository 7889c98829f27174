/*
 * Shows the two apply-to-activate rows of a screen and lets the user start an application for
 * either one. initView reads the "user" SharedPreferences and, from client_auth, vipIsApply and
 * professionalIsApply, sets each row's text, background and clickability. It then caches the two
 * labels in zybStr and zzbStr. onClick checks those cached labels to decide whether to mark a row
 * as applied and open SqtqActivity with that row's "sign" extra. Because onResume calls initView
 * again, the rows are rebuilt from the stored preferences each time the screen comes back into
 * view.
 */
package com.dordanor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.view.CustomProgressDialog;

public class WDtqActivity extends BaseActivity implements OnClickListener {
	LinearLayout fush, zybtq, zzbtq;
	Button btn_back;
	TextView tx_zybkt, tx_zzbkt, tx_zybtq, tx_zzbtq;
	String url;
	/**
	 * Copies of the stored "user" preference strings; zybStr and zzbStr hold the two row labels as
	 * they were at the end of the last initView.
	 */
	String expires_time, client_uid, client_auth, integration, headPicture,
			isBindPhone, fPState, professionalIsApply, vipIsApply, zybStr,
			zzbStr;
	CustomProgressDialog progressDialog;
	LinearLayout Layout_zybkt, Layout_zzbkt;
	/**
	 * ARGB values: 0xffffffff is fully opaque white and 0xff999999 is opaque mid gray.
	 */
	private int witerColor = 0xffffffff;
	private int GrayColor = 0xff999999;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdtq);
		String ip = GetData.GetDevieIp(WDtqActivity.this);
		// A result of "-1" from GetDevieIp means no connection, so only a "network disconnected"
		// toast is shown; the screen still loads.
		if ("-1".equals(ip)) {
			ToastUtils.show(this, "您已断开网络连接");
		}

		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		tx_zybkt = (TextView) findViewById(R.id.tx_zybkt);
		tx_zzbkt = (TextView) findViewById(R.id.tx_zzbkt);
		tx_zybkt.setOnClickListener(this);
		tx_zzbkt.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		Layout_zybkt = (LinearLayout) findViewById(R.id.Layout_zybkt);
		Layout_zzbkt = (LinearLayout) findViewById(R.id.Layout_zzbkt);
		// The listeners and layouts must be looked up before this call, because initView writes to
		// them.
		initView();
	}

	@Override
	public void onResume() {
		// initView runs here as well as in onCreate, so on first launch it runs twice. On later
		// returns, any change to the "user" preferences made elsewhere shows up.
		initView();
		super.onResume();
	}

	/**
	 * Every preference defaults to "", which matches none of the compared codes. With nothing
	 * stored, client_auth falls into the final else branch, and an empty apply flag gives "already
	 * applied" with the row not clickable.
	 */
	private void initView() {
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		expires_time = sharedPreferences.getString("expires_time", "");
		client_uid = sharedPreferences.getString("client_uid", "");
		client_auth = sharedPreferences.getString("client_auth", "");
		integration = sharedPreferences.getString("integration", "");
		headPicture = sharedPreferences.getString("headPicture", "");
		isBindPhone = sharedPreferences.getString("isBindPhone", "");
		fPState = sharedPreferences.getString("fPState", "");
		professionalIsApply = sharedPreferences.getString(
				"professionalIsApply", "");
		vipIsApply = sharedPreferences.getString("vipIsApply", "");

		// client_auth "1": the first row is always shown as activated, and only the second row
		// depends on vipIsApply being "0".
		if ("1".equals(client_auth)) {
			tx_zybkt.setText("已经开通");
			tx_zybkt.setTextColor(witerColor);
			Layout_zybkt.setBackgroundDrawable(getResources().getDrawable(
					R.anim.shape_bottom_hd));
			tx_zybkt.setClickable(false);
			if ("0".equals(vipIsApply)) {
				tx_zzbkt.setText("申请开通");
				tx_zzbkt.setTextColor(witerColor);
				Layout_zzbkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_corner));
				tx_zzbkt.setClickable(true);
			} else {
				tx_zzbkt.setText("已经申请");
				Layout_zzbkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_hd));
				tx_zzbkt.setTextColor(witerColor);
				tx_zzbkt.setClickable(false);
			}
		} else if ("2".equals(client_auth)) {
			tx_zzbkt.setText("已经开通");
			Layout_zzbkt.setBackgroundDrawable(getResources().getDrawable(
					R.anim.shape_bottom_hd));
			tx_zzbkt.setTextColor(witerColor);
			tx_zzbkt.setClickable(false);
			tx_zybkt.setText("已经开通");
			tx_zybkt.setTextColor(witerColor);
			Layout_zybkt.setBackgroundDrawable(getResources().getDrawable(
					R.anim.shape_bottom_hd));
			tx_zybkt.setClickable(false);
		} else {
			if ("0".equals(vipIsApply)) {
				tx_zzbkt.setText("申请开通");
				tx_zzbkt.setTextColor(witerColor);
				Layout_zzbkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_corner));
				tx_zzbkt.setClickable(true);
			} else {
				tx_zzbkt.setText("已经申请");
				Layout_zzbkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_hd));
				tx_zzbkt.setTextColor(witerColor);
				tx_zzbkt.setClickable(false);
			}
			if ("0".equals(professionalIsApply)) {
				tx_zybkt.setText("申请开通");
				tx_zybkt.setTextColor(witerColor);
				Layout_zybkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_corner));
				tx_zybkt.setClickable(true);
			} else {
				tx_zybkt.setText("已经申请");
				tx_zybkt.setTextColor(witerColor);
				Layout_zybkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_hd));
				tx_zybkt.setClickable(false);
			}
		}
		// onClick decides using these cached labels rather than the live TextView text, so the
		// values stay as set here until initView runs again.
		zybStr = tx_zybkt.getText().toString().trim();
		zzbStr = tx_zzbkt.getText().toString().trim();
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
		/******************** 申请开通界面 *************************************/
		case R.id.tx_zybkt:
			// Only an "apply to activate" label starts an application. The row is switched to
			// "already applied" before SqtqActivity opens, and the two rows differ only in the
			// "sign" extra, "8" here and "9" below.
			if ("申请开通".equals(zybStr)) {
				tx_zybkt.setText("已经申请");
				Layout_zybkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_hd));
				tx_zybkt.setClickable(false);
				Intent intent = new Intent(WDtqActivity.this,
						SqtqActivity.class);
				intent.putExtra("sign", "8");
				intent.putExtra("tzpd", "0");
				startActivity(intent);
			} else {
				// In any other state a click only makes the row unclickable again.
				tx_zybkt.setClickable(false);
			}
			break;
		case R.id.tx_zzbkt:
			if ("申请开通".equals(zzbStr)) {
				tx_zzbkt.setText("已经申请");
				Layout_zzbkt.setBackgroundDrawable(getResources().getDrawable(
						R.anim.shape_bottom_hd));
				tx_zzbkt.setClickable(false);
				Intent intent = new Intent(WDtqActivity.this,
						SqtqActivity.class);
				intent.putExtra("sign", "9");
				intent.putExtra("tzpd", "0");
				startActivity(intent);
			} else {
				tx_zzbkt.setClickable(false);
			}
			break;
		default:
			break;
		}
	}
}

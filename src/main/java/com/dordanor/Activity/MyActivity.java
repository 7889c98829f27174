/*
 * Shows the signed-in user's profile screen: the uid, the phone-binding status, the points and
 * sign-in state, and the avatar, all driven by values kept in the "user" SharedPreferences.
 * onResume reloads those values and calls initView. initView updates the labels and starts two
 * background jobs: a points query through Utils.JfcxPost and an avatar download through
 * DownImgAsyncTask. Tapping the sign-in area posts through Utils.QdPost and then re-runs the
 * points query, whose reply updates the same views and can write the returned points back to
 * preferences. Other taps finish the activity, open a call dialog, or start BdsjActivity or
 * SzActivity.
 */
package com.dordanor.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView im_mian, im_zhuan, im_zun;

	private int witerColor = Color.WHITE;
	private int GrayColor = 0xff999999;
	/**
	 * Label colors chosen in initView: ybColor when the phone is bound and wbColor when it is not;
	 * witerColor is the sign-in text color in both reply branches.
	 */
	private int ybColor = 0xffCCCCCC;
	private int wbColor = 0xFFF34E42;
	LinearLayout fush, bdsj, sz, dh;
	private ImageView im_tx;
	LinearLayout tx_qdbj;
	String User;
	Button btn_back;
	String imgUrl;
	String client_uid, client_auth, expires_time, headPicture;
	String QdStr, qdcz, isBindPhone, fPState, professionalIsApply, vipIsApply;
	TextView name, tx_sz, tx_qd, tx_jf, tx_bd, tx_bdsj;
	ImageView im_bdsj, im_sz;
	String bdStr, integration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		// A "-1" result is treated as offline, but the toast only warns and setup continues, so
		// the later requests still run.
		String ip = GetData.GetDevieIp(MyActivity.this);
		if ("-1".equals(ip)) {
			ToastUtils.show(MyActivity.this, "您已断开网络连接");
		}

		// The sign-in label starts from the "qdcz" extra and is overwritten once jfcxgetdata's
		// reply arrives.
		qdcz = getIntent().getStringExtra("qdcz");
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		bdsj = (LinearLayout) findViewById(R.id.bdsj);
		im_bdsj = (ImageView) findViewById(R.id.im_bdsj);
		tx_bdsj = (TextView) findViewById(R.id.tx_bdsj);
		sz = (LinearLayout) findViewById(R.id.sz);
		im_sz = (ImageView) findViewById(R.id.im_sz);
		tx_sz = (TextView) findViewById(R.id.tx_sz);
		tx_bd = (TextView) findViewById(R.id.tx_bd);
		dh = (LinearLayout) findViewById(R.id.dh);
		dh.setOnClickListener(this);
		bdsj.setOnClickListener(this);
		im_bdsj.setOnClickListener(this);
		tx_bdsj.setOnClickListener(this);
		sz.setOnClickListener(this);
		im_sz.setOnClickListener(this);
		tx_sz.setOnClickListener(this);
		tx_qdbj = (LinearLayout) findViewById(R.id.tx_qdbj);
		tx_qd = (TextView) findViewById(R.id.tx_qd);
		tx_qd.setText(qdcz);
		tx_qdbj.setOnClickListener(this);
		tx_jf = (TextView) findViewById(R.id.tx_jf);
		im_tx = (ImageView) findViewById(R.id.im_tx);
		im_mian = (ImageView) findViewById(R.id.im_mian);
		// The three badge images start hidden, and nothing in this class makes them visible again.
		im_mian.setVisibility(View.GONE);
		im_zhuan = (ImageView) findViewById(R.id.im_zhuan);
		im_zhuan.setVisibility(View.GONE);
		im_zun = (ImageView) findViewById(R.id.im_zun);
		im_zun.setVisibility(View.GONE);
		// This first pass runs before onResume has read the preference fields, so they are still
		// null here; onResume calls initView again with the stored values.
		initView();
	}

	@Override
	protected void onResume() {
		// Reread on every resume, so values that another screen saved under "user" appear on
		// return; missing keys become empty strings.
		SharedPreferences sp = MyActivity.this.getSharedPreferences("user",
				MODE_PRIVATE);
		expires_time = sp.getString("expires_time", "");
		client_uid = sp.getString("client_uid", "");
		client_auth = sp.getString("client_auth", "");
		integration = sp.getString("integration", "");
		headPicture = sp.getString("headPicture", "");
		isBindPhone = sp.getString("isBindPhone", "");
		fPState = sp.getString("fPState", "");
		professionalIsApply = sp.getString("professionalIsApply", "");
		vipIsApply = sp.getString("vipIsApply", "");
		initView();
		super.onResume();
	}

	/**
	 * Needs the views bound in onCreate. Each call issues a fresh points request and a fresh
	 * avatar download, without cancelling earlier ones.
	 */
	private void initView() {
		name.setText(client_uid);
		// 判断是否绑定手机
		if ("1".equals(isBindPhone)) {
			tx_bd.setText("已绑定");
			tx_bd.setTextColor(ybColor);
		} else {
			tx_bd.setText("未绑定");
			tx_bd.setTextColor(wbColor);
		}

		// bdStr keeps the label text so that onClick compares against the same "未绑定" string set
		// just above.
		bdStr = tx_bd.getText().toString().trim();
		jfcxgetdata();
		// 获取个人头像
		imgUrl = "http://core.service.example" + headPicture;
		// 加载图片
		new DownImgAsyncTask().execute(imgUrl);
	}

	@Override
	public void onClick(View v) {
		// fush and btn_back both close the screen. bdsj, im_bdsj and tx_bdsj all open
		// BdsjActivity, and sz, im_sz and tx_sz all open SzActivity, so a row, its icon and its
		// text act as one target.
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.dh:
			View view = View.inflate(MyActivity.this, R.layout.view_dh, null);
			TextView rx = (TextView) view.findViewById(R.id.rx);
			TextView hj = (TextView) view.findViewById(R.id.hj);
			TextView qx = (TextView) view.findViewById(R.id.qx);

			// The dialog is shown before its window content is replaced, because an AlertDialog
			// builds its window on show and would otherwise overwrite the custom view.
			final AlertDialog dialog = new AlertDialog.Builder(MyActivity.this)
					.create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			// The number dialed is whatever text the view_dh layout puts in rx, read once when the
			// dialog opens.
			final String phone = rx.getText().toString().trim();
			hj.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// ACTION_CALL places the call directly instead of opening the dialer, and
					// Android allows it only when the app holds the CALL_PHONE permission.
					Intent intents = new Intent(Intent.ACTION_CALL);
					Uri datas = Uri.parse("tel:" + phone);
					intents.setData(datas);
					startActivity(intents);
					dialog.dismiss();

				}
			});
			qx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			break;
		case R.id.tx_qdbj:
			Qdgetdata();
			break;
		case R.id.bdsj:
			if ("未绑定".equals(bdStr)) {
				Intent bdsj = new Intent(MyActivity.this, BdsjActivity.class);
				startActivity(bdsj);
			} else {
				Intent bdsj = new Intent(MyActivity.this, BdsjActivity.class);
				startActivity(bdsj);
			}
			break;
		case R.id.im_bdsj:
			Intent im_bdsj = new Intent(MyActivity.this, BdsjActivity.class);
			startActivity(im_bdsj);
			break;
		case R.id.tx_bdsj:
			Intent tx_bdsj = new Intent(MyActivity.this, BdsjActivity.class);
			startActivity(tx_bdsj);
			break;
		case R.id.sz:
			Intent sz = new Intent(MyActivity.this, SzActivity.class);
			startActivity(sz);
			break;
		case R.id.im_sz:
			Intent im_sz = new Intent(MyActivity.this, SzActivity.class);
			startActivity(im_sz);
			break;
		case R.id.tx_sz:
			Intent tx_sz = new Intent(MyActivity.this, SzActivity.class);
			startActivity(tx_sz);
			break;

		default:
			break;
		}

	}

	// 获取积分的网络请求
	private void jfcxgetdata() {

		// Runs Utils.JfcxPost for client_uid off the main thread and applies the JSON reply on the
		// main thread; a null reply leaves every view unchanged.
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			protected void onPreExecute() {
				super.onPreExecute();

			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					try {

						// 判断是否已经签到
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when isSign or integration is missing, so
						// neither branch runs and the failure toast is shown instead.
						String jfpd = jsonObject.getString("isSign");
						String integrations = jsonObject
								.getString("integration");
						// An isSign of "1" makes the area unclickable with the shape_bottom_hd
						// background, and any other value restores the clickable
						// shape_bottom_corner look. For an integration of "120", the points label
						// reads "120积分".
						if ("1".equals(jfpd)) {
							QdStr = "已签";
							tx_qd.setText(QdStr);
							tx_qdbj.setClickable(false);
							tx_qdbj.setBackgroundDrawable(getResources()
									.getDrawable(R.anim.shape_bottom_hd));
							tx_qd.setTextColor(witerColor);
							tx_jf.setText(integrations + "积分");
							// 存储积分
							SharedPreferences mySharedPreferences = MyActivity.this
									.getSharedPreferences("user",
											MODE_PRIVATE);
							// Only the "1" branch saves the returned points, so the next onResume
							// reads them back from "user".
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putString("integration", integrations);
							editor.commit();
						} else {
							QdStr = "签到";
							tx_qd.setText(QdStr);
							tx_qdbj.setClickable(true);
							tx_qdbj.setBackgroundDrawable(getResources()
									.getDrawable(R.anim.shape_bottom_corner));
							tx_qd.setTextColor(witerColor);
							tx_jf.setText(integrations + "积分");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(MyActivity.this, "加载失败！", Toast.LENGTH_SHORT)
								.show();
					}

				}

			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.JfcxPost(client_uid);
			}
		};
		asys.execute();
	}

	// 签到的网络请求
	private void Qdgetdata() {

		// Posts a sign-in for client_uid. After any non-null reply, both branches switch to the
		// shape_bottom_hd background and re-run jfcxgetdata, whose reply then sets the final
		// label, clickability and points.
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			protected void onPreExecute() {
				super.onPreExecute();

			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					System.out.println(result);
					// A reply of exactly "0" skips the success toast, and any other non-null reply
					// shows it; a null reply changes nothing and triggers no refresh.
					if ("0".equals(result)) {
						tx_qdbj.setClickable(false);
						tx_qdbj.setBackgroundDrawable(getResources().getDrawable(
								R.anim.shape_bottom_hd));
						tx_qd.setTextColor(witerColor);
						jfcxgetdata();
					} else {
						tx_qdbj.setClickable(true);
						tx_qdbj.setBackgroundDrawable(getResources().getDrawable(
								R.anim.shape_bottom_hd));
						Toast.makeText(MyActivity.this, "签到成功！", Toast.LENGTH_SHORT)
								.show();
						tx_qd.setTextColor(witerColor);
						jfcxgetdata();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.QdPost(client_uid);
			}
		};
		asys.execute();
	}

	/**
	 * Downloads the avatar from the URL passed to execute. The yt placeholder is shown first and
	 * stays in place if Utils.getImageBitmap returns null.
	 */
	class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

		protected void onPreExecute() {
			super.onPreExecute();
			im_tx.setImageResource(R.drawable.yt);
		};

		@Override
		protected Bitmap doInBackground(String... params) {
			return Utils.getImageBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				im_tx.setImageBitmap(result);
			}
		}

	}
}

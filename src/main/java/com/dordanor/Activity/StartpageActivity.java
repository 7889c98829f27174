/*
 * Startup screen that signs the user in again in the background with stored credentials and opens
 * MainActivity when its image is tapped. initView builds a device UUID from the telephony device
 * id, SIM serial and ANDROID_ID, reads the saved user id and password, Base64-encodes the
 * password, and starts getdates. getdates posts these three values off the main thread, and when
 * access_code is "1" it writes the returned profile fields into the "user" preferences. The tap
 * does not wait for this login to finish.
 */
package com.dordanor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.dordanor.R;
import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 启动页面
 *
 */
public class StartpageActivity extends BaseActivity implements View.OnClickListener {
	ImageView im_startpage;
	String zh;
	String mm;
	String uid;
	String account;
	String respMsgStr;
	String expires_time;
	String client_uid;
	String client_auth;
	String integration;
	String headPicture, isBindPhone, olduuid;
	String Uuid, Datapwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpage);
		String ip = GetData.GetDevieIp(this);
		if ("-1".equals(ip)) {
			ToastUtils.show(StartpageActivity.this, "您已断开网络连接");
		}
		initView();

	}

	/**
	 * 控件实例化
	 */
	private void initView() {
		im_startpage = (ImageView) findViewById(R.id.im_startpage);
		im_startpage.setOnClickListener(this);
		// 获取手机信息
		TelephonyManager tm = (TelephonyManager) StartpageActivity.this
				.getBaseContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null result into the text "null", so the hashCode calls below
		// cannot throw.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the ANDROID_ID hash; the low 64 bits put the device id hash
		// in the upper 32 bits and OR in the serial hash, which is sign-extended, so a negative
		// serial hash sets all upper bits.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		Uuid = deviceUuid.toString();
		// 取该实用程序类型的SharedPreferences
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// The stored client_uid serves as the login name sent as zh.
		account = sharedPreferences.getString("client_uid", "");
		Datapwd = sharedPreferences.getString("Password", "");
		zh = account;
		// Base64.DEFAULT adds line breaks, so the encoded password ends with a newline.
		mm = Base64.encodeToString(Datapwd.getBytes(), Base64.DEFAULT);// 密码
		uid = Uuid;
		System.out.println("zh: " + zh + "uid: " + uid);
		getdates();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Navigation happens on tap whether or not the background login has finished.
		case R.id.im_startpage:
			Intent login = new Intent(StartpageActivity.this,
					MainActivity.class);
			startActivity(login);
			finish();
			break;
		}

	}

	/**
	 * 登陆数据
	 */
	private void getdates() {
		AsyncTask<Void, Integer, String> asy = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when any of these keys is missing, and
						// then none of the fields are saved.
						respMsgStr = jsonObject.getString("access_code");
						expires_time = jsonObject.getString("expires_time");
						client_uid = jsonObject.getString("client_uid");
						client_auth = jsonObject.getString("client_auth");
						integration = jsonObject.getString("integration");
						headPicture = jsonObject.getString("headPicture");
						isBindPhone = jsonObject.getString("isBindPhone");
						olduuid = jsonObject.getString("oldUuid");
						// Only access_code "1" persists the profile; any other value leaves the
						// preferences unchanged.
						if ("1".equals(respMsgStr)) {
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"user", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putString("expires_time", expires_time);
							editor.putString("client_uid", client_uid);
							editor.putString("client_auth", client_auth);
							editor.putString("integration", integration);
							editor.putString("headPicture", headPicture);
							editor.putString("isBindPhone", isBindPhone);
							editor.putString("olduuid", olduuid);
							// The plain stored password is written back, not the Base64 form that
							// was sent.
							editor.putString("Password", Datapwd);
							editor.commit();
							// Reports the sign-in with the client_uid returned by the server to
							// Umeng analytics.
							MobclickAgent.onProfileSignIn(client_uid);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// zh, mm and uid are set in initView before execute, so the background thread
				// reads final values.
				return Utils.LoginPost(zh, mm, uid);
			}

		};
		asy.execute();
	}

}

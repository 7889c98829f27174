/*
 * Binds a phone number to the user whose client_uid is kept in the "user" preferences. The user
 * types a number, which is checked against isMobileNO, and taps the checking label to request an
 * SMS code. On success TimeCount locks that label for 60 seconds. Tapping preservation sends the
 * uid, number and code in a GET request; a successful reply stores isBindPhone and the optional
 * items value, then closes the screen. The account, yzm, url and yzmUrl fields are filled by the
 * validators and onClick just before each background task reads them.
 */
package com.dordanor.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BdsjActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout fush;
	Button btn_back;
	EditText ed_sjh;
	Button preservation;
	private TextView checking;
	/**
	 * Grey text colour, used while the checking label is not clickable.
	 */
	private int tabNormalColor = 0xffaaaaaa;
	/**
	 * Colour the checking label takes whenever it can be tapped.
	 */
	private int tabLormalColor = 0xffcc4125;
	String account, yzm, client_uid;
	EditText ed_yzm;
	private TimeCount time;
	CustomProgressDialog progressDialog;
	String url,yzmUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bdsj);
		// A result of "-1" only brings up a warning toast; the screen still loads.
		String ip = GetData.GetDevieIp(this);
		if ("-1".equals(ip)) {
			ToastUtils.show(BdsjActivity.this, "您已断开网络连接");
		}
		SharedPreferences mySharedPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// Falls back to an empty uid if nothing was saved, and that value is still sent in the
		// bind request.
		client_uid = mySharedPreferences.getString("client_uid", "");
		initView();
	}

	private void initView() {
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		ed_sjh = (EditText) findViewById(R.id.ed_sjh);
		ed_sjh.requestFocus();
		preservation = (Button) findViewById(R.id.preservation);
		preservation.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		ed_yzm = (EditText) findViewById(R.id.ed_yzm);
		checking = (TextView) findViewById(R.id.checking);
		// 60000 ms in steps of 1000 ms gives about sixty ticks of the countdown.
		time = new TimeCount(60000, 1000);
		checking.setOnClickListener(this);
		ed_sjh.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field leaves the label's colour and clickability as they were.
				if (!TextUtils.isEmpty(s)) {
					try {
						String tssl = ed_sjh.getText().toString().trim();
						// Any change to the number turns the label grey and unclickable unless the
						// text is a full valid number. A running countdown will set it unclickable
						// again on its next tick.
						if (!isMobileNO(tssl)) {
							checking.setTextColor(tabNormalColor);
							checking.setClickable(false);

						} else {
							checking.setTextColor(tabLormalColor);
							checking.setClickable(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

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
		case R.id.checking:
			if (isnumber()) {
				// The number is appended to the query string as typed, with no encoding.
				yzmUrl = "http://api.service.example/core/appservice/SendBindSMS?ps="
						+ account;
				yzmgetdata();
			}
			break;
		case R.id.preservation:
			if (isnumbers()) {
				url = "http://api.service.example/core/appservice/BindPhone?uid="
						+ client_uid + "&phone=" + account + "&psCode=" + yzm;
				System.out.println("绑定时间的网址：" + url);
				getdate();
			}
			break;

		default:
			break;
		}
	}

	// 判断输入的手机号
	private boolean isnumber() {
		// Stores the trimmed number in account for onClick to use. A non-matching number only
		// disables the label and shows no message.
		boolean IsOK = false;
		account = ed_sjh.getText().toString().trim();
		if ("".equals(account)) {
			Toast.makeText(BdsjActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(account)) {
			checking.setClickable(false);
		} else {
			if (account.length() != 11) {
				Toast.makeText(BdsjActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				IsOK = true;
			}
		}
		return IsOK;
	}

	private boolean isnumbers() {
		boolean IsOK = false;
		account = ed_sjh.getText().toString().trim();
		yzm = ed_yzm.getText().toString().trim();
		// If the label still shows its initial "获取验证码" text, no countdown has ever run. Either
		// text seen after a request ("Ns" or "重新获取") lets the submit go ahead.
		String djpd = checking.getText().toString().trim();
		if ("".equals(account)) {
			Toast.makeText(BdsjActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(account)) {
			checking.setClickable(false);
		} else {
			if (account.length() != 11) {
				Toast.makeText(BdsjActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(yzm)) {
					Toast.makeText(BdsjActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if ("获取验证码".equals(djpd)) {
					Toast.makeText(BdsjActivity.this, "未获取验证码", Toast.LENGTH_SHORT).show();
				} else {
					IsOK = true;
				}
			}
		}

		return IsOK;
	}

	private void yzmgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// A null result (no response) shows nothing. The countdown only starts on "1", so
				// the label stays tappable after a failure.
				if (result != null) {
					System.out.println(result);
					if ("1".equals("" + result)) {
						time.start();
					} else if ("-1".equals("" + result)) {
						Toast.makeText(BdsjActivity.this, "您当日申请次数已满", Toast.LENGTH_SHORT)
								.show();
					}
					else{
						Toast.makeText(BdsjActivity.this, "发送失败", Toast.LENGTH_SHORT)
						.show();
					}

				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(yzmUrl);
			}
		};
		asys.execute();
	}

	private void getdate() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created once per request and set back to null in onPostExecute, so
				// each request gets a fresh dialog.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog
							.createDialog(BdsjActivity.this, this);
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
					Gson gson = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// If "results" is missing or not an int, a JSONException is thrown and the
						// generic failure toast is shown.
						int results = jsonObject.getInt("results");
						int items = 0;
						String integ = "";
						try {
							// "items" is optional. If it is absent, integ stays empty and nothing
							// is stored for it.
							items = jsonObject.getInt("items");
							integ = "" + items;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if ("1".equals("" + results)) {
							Toast.makeText(BdsjActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							SharedPreferences mySharedPreferencess = getSharedPreferences(
									"user", MODE_PRIVATE);
							// 创建SharedPreferences.Editor对象
							SharedPreferences.Editor editors = mySharedPreferencess
									.edit();
							editors.putString("isBindPhone", "1");
								// Only a non-zero items value replaces the stored integration; for
								// example 50 is saved as "50", while 0 keeps the old value.
								if (!"".equals(integ) && integ != null
										&& !"0".equals(integ)) {
									editors.putString("integration", integ);
								}
							// commit() writes synchronously, before finish() closes the screen.
							editors.commit();
							finish();
						} else if ("-1".equals("" + results)) {
							Toast.makeText(BdsjActivity.this, "用户不存在", Toast.LENGTH_SHORT)
									.show();
						} else if ("2".equals("" + results)) {
							Toast.makeText(BdsjActivity.this, "输入验证码有误", Toast.LENGTH_SHORT)
									.show();
						} else if ("-3".equals("" + results)) {
							Toast.makeText(BdsjActivity.this, "验证码超时", Toast.LENGTH_SHORT)
									.show();
						} else if ("-4".equals("" + results)) {
							Toast.makeText(BdsjActivity.this, "验证码失效", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(BdsjActivity.this, "绑定失败,请再次重新绑定",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BdsjActivity.this, "绑定失败,请再次重新绑定",
								Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(url);
			}
		};
		asys.execute();
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() must cover the whole string: a 1, then 3, 5, 7 or 8, then nine digits, so 11
		// digits in all. For example "13812345678" passes and "12812345678" fails.
		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if ((mobiles.matches(telRegex)) ? true : mobiles.matches(telRegex))
			return true;
		else
			return false;
	}

	/**
	 * Inner class, so it changes the activity's checking label and colour fields directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			checking.setText("重新获取");
			checking.setTextColor(tabLormalColor);
			checking.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			checking.setClickable(false);
			checking.setTextColor(tabNormalColor);
			// Whole seconds left, rounded down; for example 59400 ms shows "59s".
			checking.setText((millisUntilFinished / 1000) + "s");
		}
	}
}

/*
 * Screen for applying for a privilege: the user enters a mobile number, asks for an SMS code, then
 * submits the number with that code. A text watcher enables the code link only while the number
 * fits the pattern in isMobileNO. Tapping the link validates the number and sends the code request
 * in yzmgetdata; a "1" reply starts the 60-second TimeCount, which relabels and disables the link.
 * Submitting validates the number and code and requires the link text to differ from its initial
 * label, then getdate sends client_uid, number, sign and code; on success it stores an apply flag
 * and closes the screen. The validators write account and yzm, and onClick writes yzmUrl and url,
 * before the background tasks read them.
 */
package com.dordanor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.R;
import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;

/***
 * 申请特权
 */
public class SqtqActivity extends BaseActivity implements View.OnClickListener{
	Button btn_back;
	EditText ed_sjh, tq_yzm;
	String yzm, account, yzmUrl, url, client_uid, tzpd;
	private TextView checking;// 获取验证码
	/**
	 * Countdown that locks the code link after a code was sent; created once in initView and
	 * restarted on each successful request.
	 */
	private TimeCount time;
	/**
	 * Grey marks the code link as disabled; the red value below marks it as active.
	 */
	private int tabNormalColor = 0xffaaaaaa;
	private int tabLormalColor = 0xfff34e42;
	Button preservation;// 保存
	LinearLayout fush;

	CustomProgressDialog progressDialog;
	String sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sqtq);
		// A "-1" address only triggers the toast; the screen still opens and requests are still
		// made.
		String ip = GetData.GetDevieIp(this);
		if ("-1".equals(ip)) {
			ToastUtils.show(SqtqActivity.this, "您已断开网络连接");
		}
		SharedPreferences sharedPreferencess = getSharedPreferences("user", Context.MODE_PRIVATE);
		// Falls back to an empty string when no user id was stored, and that value is sent as uid
		// on submit.
		client_uid = sharedPreferencess.getString("client_uid", "");
		Intent intent = getIntent();
		// On success, sign chooses the flag that is saved ("8" or "9"), and tzpd "1" opens
		// WDtqActivity after closing.
		sign = intent.getStringExtra("sign");
		tzpd = intent.getStringExtra("tzpd");
			initView();
	}

	/**
	 * 控件实例化
	 */
	private void initView() {
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		ed_sjh = (EditText) findViewById(R.id.ed_sjh);
		//弹出键盘
		ed_sjh.requestFocus();
		tq_yzm = (EditText) findViewById(R.id.tq_yzm);
		checking = (TextView) findViewById(R.id.checking);
		// Ticks about every 1000 ms for 60000 ms, so the link shows e.g. 59000 / 1000 = "59s" and
		// counts down from there.
		time = new TimeCount(60000, 1000);
		preservation=(Button) findViewById(R.id.preservation);
		
		preservation.setOnClickListener(this);
		checking.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		//手机号输入验证
		ed_sjh.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field skips the update, so the link keeps whatever state it had
				// last.
				if (!TextUtils.isEmpty(s)) {
					try {
						String tssl=ed_sjh.getText().toString().trim();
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

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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
		case R.id.checking://点击成功，获取验证码
			// isnumber stores the trimmed number in account, which the request address below is
			// built from.
			if(isnumber()){
				yzmUrl = "http://core.service.example/core/appservice/SendPrivilegeSMS?ps="+account;
				yzmgetdata();
			}
			
			break;
		case R.id.preservation://提交申请
			// isnumbers fills both account and yzm, which the submit address reads.
			if (isnumbers()) {
				url = "http://core.service.example/core/appservice/AddPhone?uid="+client_uid+"&pho="+account+"&sign="+sign+"&psCode="+yzm;
				System.out.println("url+++:"+url);
				getdate();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 判断不为空
	 * 
	 * @return
	 */
	private boolean isnumbers() {
		boolean lres = false;
		account = ed_sjh.getText().toString().trim();
		yzm = tq_yzm.getText().toString().trim();
		// The link text is used as a flag: while it still equals the initial label checked below,
		// no countdown has run, so submitting is refused.
		String djpd=checking.getText().toString().trim();
		if ("".equals(account)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(account)) {
			checking.setClickable(false);
		} else if (account.length()!=11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if ("".equals(yzm)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if("获取验证码".equals(djpd)){
			Toast.makeText(this, "未获取验证码", Toast.LENGTH_SHORT).show();
		}
		else {
			lres = true;
		}
		return lres;
	}
	/**
	 * 判断不为空
	 * 
	 * @return
	 */
	private boolean isnumber() {
		boolean lres = false;
		account = ed_sjh.getText().toString().trim();
		if ("".equals(account)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(account)) {
			checking.setClickable(false);
		} else if (account.length()!=11) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			lres = true;
		}
		return lres;
	}
	/**
	 * 获取验证码
	 */
	private void yzmgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>(){
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply is ignored silently, with no toast and no countdown.
				if (result != null) {
					System.out.println(result);
					String nResult = "" + result;
					// Reply codes are compared as strings: "1" starts the countdown, "-1" means
					// the daily limit was reached, and anything else counts as a failed send.
					if ("1".equals(nResult)) {
						time.start();
					}  else if("-1".equals(nResult)){
						Toast.makeText(SqtqActivity.this, "您当日申请次数已满", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(SqtqActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// 发送验证码
				return Utils.urlOfGet(yzmUrl);
			}

		};
		asys.execute();
	}

	/**
	 * 获取数据
	 */
	private void getdate() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				//加载进度条
				if (progressDialog == null) {
					progressDialog =CustomProgressDialog
							.createDialog(SqtqActivity.this,this);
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
				try {
					if (result != null) {
						// Known replies: "1" success, "-1" unknown user, "2" wrong code, "-3" code
						// timed out, "-4" code invalid; any other value shows a generic failure.
						String nResult = "" + result.toString();
						if ("1".equals(nResult)) {
							View view = getLayoutInflater().inflate(
									R.layout.view_toast, null);
							Toast toast = new Toast(SqtqActivity.this);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_LONG);
							toast.setView(view);
							toast.show();
							// Only sign "8" sets professionalIsApply and only "9" sets vipIsApply,
							// each to "1"; any other sign saves nothing.
							if ("8".equals(sign)) {
								SharedPreferences mySharedPreferencess = getSharedPreferences("user",Context.MODE_PRIVATE);
								SharedPreferences.Editor editors = mySharedPreferencess.edit();
								editors.putString("professionalIsApply", "1");
								editors.commit();
							} else if("9".equals(sign)){
								SharedPreferences mySharedPreferencess = getSharedPreferences("user", Context.MODE_PRIVATE);
								SharedPreferences.Editor editors = mySharedPreferencess.edit();
								editors.putString("vipIsApply", "1");
								editors.commit();
							}
							// Both branches close this screen; only tzpd "1" also opens
							// WDtqActivity.
							if ("1".equals(tzpd)) {
								finish();
								Intent tdtq=new Intent(SqtqActivity.this,WDtqActivity.class);
								startActivity(tdtq);
							}else {
								finish();
							}
							
						} else if("-1".equals(nResult)){
							Toast.makeText(SqtqActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
						}else if("2".equals(nResult)){
							Toast.makeText(SqtqActivity.this, "输入验证码有误", Toast.LENGTH_SHORT).show();
						}else if("-3".equals(nResult)){
							Toast.makeText(SqtqActivity.this, "验证码超时", Toast.LENGTH_SHORT).show();
						}else if("-4".equals(nResult)){
							Toast.makeText(SqtqActivity.this, "验证码失效", Toast.LENGTH_SHORT).show();
						}else {
							//处理失败
							Toast.makeText(SqtqActivity.this, "提交失败，请重新申请", Toast.LENGTH_SHORT).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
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
	 * 计时器
	 *
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// After the countdown ends, the link is relabelled and made red and clickable again,
			// so a new code can be requested.
			checking.setText("重新获取");
			checking.setTextColor(tabLormalColor);
			checking.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is reset on every tick, because the text watcher can re-enable the link
			// while the countdown runs.
			checking.setClickable(false);
			checking.setTextColor(tabNormalColor);
			checking.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * 判断手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// Whole-string match: a leading 1, then 3, 5, 7 or 8, then nine digits, 11 characters in
		// all. For example "13812345678" passes and "12812345678" fails on its second digit.
		String telRegex = "[1][3578]\\d{9}";
		if (mobiles.matches(telRegex)) {
			return true;
		}
		boolean result  =mobiles.matches(telRegex);
		if (result) {
			return true;
		}
		return result;
	}

}

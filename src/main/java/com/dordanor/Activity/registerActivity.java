/*
 * Runs a phone-number sign-up screen: the user enters an 11-digit mobile number, requests an SMS
 * code, types a password twice and submits. Three background requests run in a chain. yzmgetdata
 * asks for the code and, on "1", starts a 60-second countdown on the code link. registergetdata
 * posts the account, the Base64 password and the code, and on "1" calls getdates. getdates logs in
 * with the device UUID, saves the returned fields to the "user" preferences and opens
 * MainActivity. The tasks read account, Datapwd, yzm and Uuid, which isnumber and isRegister
 * write, so validation must run before each request.
 */
package com.dordanor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.R;
import com.dordanor.base.BaseActivity;
import com.dordanor.base.DemoApplication;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every clickable view by switching on its id, so each new button needs both a
 * setOnClickListener call in initView and a case here.
 */
public class registerActivity extends BaseActivity implements View.OnClickListener{
	EditText numbers, ed_yzm, password, passwords;	
	Button register;
	private TextView checking; //验证码
	/**
	 * Built once in initView for 60 seconds with one-second ticks, and reused each time a code is
	 * sent.
	 */
	private TimeCount time;
	Button btn_back; //返回
	LinearLayout fush;
	String yzmUrl;
	/**
	 * Datapwd holds the Base64 form of pwd, and Uuid holds the device identifier built in
	 * isRegister; both are read later off the UI thread.
	 */
	String account,pwd,pwds,Datapwd,yzm,Uuid;
	TextView tx_yhxy;
	/**
	 * Text colour of the code link while it is disabled; tabLormalColor is used once it becomes
	 * clickable again.
	 */
	private int tabNormalColor = 0xffaaaaaa; // 不可点击状态时的颜色(灰色)
	private int tabLormalColor = 0xFFF34E42;  //可点击时字体颜色
	private int heiColor = 0xff333333;  //深灰色
	/**
	 * Filled from the login JSON in getdates; respMsgStr holds the "access_code" value.
	 */
	String respMsgStr,expires_time,client_uid,client_auth,integration,headPicture,isBindPhone,olduuid,zcUrl;
	/**
	 * Shared by the register and login tasks; each task nulls it after dismissing, so the next
	 * task creates a fresh dialog.
	 */
	CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		// A "-1" result only shows a toast; setup still continues with no network.
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		
		initView();
		
	}
	
	private void initView(){
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		numbers = (EditText) findViewById(R.id.numbers);
		numbers.requestFocus();
		ed_yzm = (EditText) findViewById(R.id.ed_yzm);
		password = (EditText) findViewById(R.id.password);
		passwords = (EditText) findViewById(R.id.passwords);
		
		register = (Button) findViewById(R.id.register);
		checking = (TextView) findViewById(R.id.checking);
		tx_yhxy = (TextView) findViewById(R.id.tx_yhxy);
		time = new TimeCount(60000, 1000);
		
		checking.setOnClickListener(this);
		tx_yhxy.setOnClickListener(this);
		register.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		numbers.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit; once the field is emptied the link keeps whatever enabled
				// state it had before.
				if (!TextUtils.isEmpty(s)) { // 当输入框不为空
					try {
						String tssl = numbers.getText().toString().trim();
						if (!isMobileNO(tssl)) { // 手机号不合法
							
							checking.setTextColor(tabNormalColor);
							checking.setClickable(false);
						} else { // 手机号合法，则为可点击状态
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

		case R.id.fush: // 返回
			finish();
			break;
		case R.id.btn_back: // 返回
			finish();
			break;
		case R.id.checking: // 获取验证码
			// isnumber also stores the trimmed number in account, which the URL below appends as
			// the ps parameter.
			if (isnumber()) {// 判断手机号是否合法
				yzmUrl = "http://app.service.example/core/appservice/SendRegSMS?ps="+ account;
				yzmgetdata();
			}
			break;
			
		case R.id.tx_yhxy: // 用户协议
			Intent yhxy = new Intent(registerActivity.this, YhxyActivity.class);
			startActivity(yhxy);
			break;
			
		case R.id.register: //注册
			// isRegister fills account, yzm, Datapwd and Uuid, which registergetdata and getdates
			// then read.
			if (isRegister()) {
				registergetdata();
			}
			break;

		default:
			break;
		}
	}
	
	// 判断手机号是否合法
	private boolean isnumber() {
		// Returns true only when the number is non-empty, matches isMobileNO and has 11
		// characters; any failure also makes the code link unclickable.
		boolean IsOK = false;
		account = numbers.getText().toString().trim();
		if ("".equals(account)) {// 账号为空
			checking.setClickable(false);
		} else {// 手机号不为空
			if (!isMobileNO(account)) {
				checking.setClickable(false);
			} else {
				if(account.length()!=11){
					checking.setClickable(false);
				}else {
					IsOK = true;	
				}
			}
		}
		return IsOK;
	}
	
	// 注册判断
	private boolean isRegister() {
		boolean IsOK = false;
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null id into the text "null", so hashCode below never sees
		// null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the ANDROID_ID hash; the low 64 bits put the device-id hash
		// in the top 32 bits and OR in the SIM-serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		Uuid = deviceUuid.toString();
		
		// The link's current text shows whether a code has been requested: the countdown replaces
		// the label checked further down.
		String djpd = checking.getText().toString().trim();
		account = numbers.getText().toString().trim(); 
		yzm = ed_yzm.getText().toString().trim();
		pwd = password.getText().toString().trim();
		pwds = passwords.getText().toString().trim();
		// Base64.DEFAULT appends a newline, so "abc123" becomes "YWJjMTIz\n". This runs before any
		// check, even when validation fails.
		Datapwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
		
		// The checks run in a fixed order: number, code, password, confirmation, pattern, length 6
		// to 20, match, code requested. Only the first failure shows a toast, and IsOK stays
		// false.
		if ("".equals(account)) {// 用户名为空
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		} else {// 用户名不为空
			if(account.length()!=11){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				checking.setTextColor(tabNormalColor);		
			}else {
				if ("".equals(yzm)) {// 验证码为空
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}else {//验证码不为空
					if ("".equals(pwd)) {// 密码为空
						Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT)
								.show();
					} else {// 密码不为空
						if ("".equals(pwds)) {// 密码为空
							Toast.makeText(this, "请再次输入密码",
									Toast.LENGTH_SHORT).show();
						} else {
							// checkString enforces letters mixed with digits and at least six
							// characters; the upper limit of 20 is checked separately below.
							if (!checkString(pwd)) {
								Toast.makeText(this, "请输入密码（6-20个数字和字母组合）",Toast.LENGTH_SHORT).show();
							}else {
								if(pwd.length()<6){
									Toast.makeText(this, "请输入密码（6-20个数字和字母组合）",Toast.LENGTH_SHORT).show();
								}else {
									if(pwd.length()>20){
										Toast.makeText(this, "请输入密码（6-20个数字和字母组合）",Toast.LENGTH_SHORT).show();
									}else {
										if (!pwd.equals(pwds)) {// 两次密码不同
											Toast.makeText(this, "两次输入密码不同",Toast.LENGTH_SHORT).show();
										} else {// 两次密码相同
											// If the link still shows "获取验证码", no code has been
											// requested on this screen, so submission is refused.
											if ("获取验证码".equals(djpd)) {// 未获取验证码
												Toast.makeText(this, "未获取验证码",
														Toast.LENGTH_SHORT).show();
											} else {
												IsOK=true;
											}
										}
									}

								}
								
							}							
						}
					}
				}			
			} 
		}			
		return IsOK;
	}
	
	/**
	 * 获取验证码
	 */
	private void yzmgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// A null result shows no message and leaves the link as it was.
				if (result != null) {
					System.out.println(result);

					if ("1".equals(""+result)) {  //验证码发送成功
						// Starting the countdown disables the link at once through onTick, which
						// blocks repeat requests for 60 seconds.
						time.start();
					} else if("-1".equals(""+result)){ //该手机号码已被注册
						Toast.makeText(registerActivity.this, "该手机号码已被注册",Toast.LENGTH_SHORT).show();
						
					}else if("-2".equals(""+result)){ //您当日申请次数已满
						Toast.makeText(registerActivity.this, "您当日申请次数已满",Toast.LENGTH_SHORT).show();
						
					} else {    //发送失败            		            	
						Toast.makeText(registerActivity.this, "发送失败",Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// Reads yzmUrl, which onClick set just before this task was created.
				return Utils.urlOfGet(yzmUrl);
			}
		};
		asys.execute();
	}
	
	/**
	 * 注册请求用户验证信息  -1验证码错误   -2用户已存在   -3超时  -4无效
	 */
	private void registergetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(registerActivity.this,this);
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
					System.out.println(result);

					// Success does not log the user in yet; getdates sends a second request with
					// the same account and Datapwd.
					if ("1".equals(""+result)) {  //1注册成功
						
						getdates();						
					}	else if("-1".equals(""+result)){ //-1验证码错误
						Toast.makeText(registerActivity.this, "输入验证码有误",Toast.LENGTH_SHORT).show();
						
					}else if("-2".equals(""+result)){ //-2用户已存在
						Toast.makeText(registerActivity.this, "用户已存在",Toast.LENGTH_SHORT).show();
						
					}else if("-3".equals(""+result)){ //-3超时
						Toast.makeText(registerActivity.this, "验证码超时",Toast.LENGTH_SHORT).show();
						
					}else if("-4".equals(""+result)){ //-4无效
						Toast.makeText(registerActivity.this, "验证码失效",Toast.LENGTH_SHORT).show();
						
					} else {    //注册失败            		            	
						Toast.makeText(registerActivity.this, "注册失败",Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				// Runs off the UI thread; the fields it reads were set by isRegister before the
				// task started.
				return Utils.registerPost(account, Datapwd, yzm);
			}
		};
		asys.execute();
	}
	
	
	/**
	 * 登录获取用户验证等信息
	 */
	private void getdates() {
		AsyncTask<Void, Integer, String> asy = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(registerActivity.this,this);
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
							// getString throws JSONException when any of these keys is missing, so
							// a partial response skips storage and navigation and only prints the
							// stack trace.
							JSONObject jsonObject = new JSONObject(result);
							respMsgStr = jsonObject.getString("access_code");
							expires_time = jsonObject.getString("expires_time");
							client_uid = jsonObject.getString("client_uid");
							client_auth = jsonObject.getString("client_auth");
							integration = jsonObject.getString("integration");
							headPicture = jsonObject.getString("headPicture");
							isBindPhone = jsonObject.getString("isBindPhone");
							olduuid = jsonObject.getString("oldUuid");	
							// Saves the trimmed field text, not Datapwd, under "Password".
							String epwd = password.getText().toString().trim();
							if ("1".equals(respMsgStr)) {
								SharedPreferences mySharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putString("expires_time", expires_time);
								editor.putString("client_uid", client_uid);
								editor.putString("client_auth", client_auth);
								editor.putString("integration", integration);
								editor.putString("headPicture", headPicture);
								editor.putString("isBindPhone", isBindPhone);
								editor.putString("olduuid", olduuid);
								editor.putString("Password", epwd);
								// commit writes synchronously, so the values are stored before
								// MainActivity starts and reads them.
								editor.commit();

								Toast.makeText(registerActivity.this, "注册成功",Toast.LENGTH_SHORT).show();	
								MobclickAgent.onProfileSignIn(client_uid);
								DemoApplication.finishAllActivity();
								Intent tcdl = new Intent(registerActivity.this, MainActivity.class);
								startActivity(tcdl);

							} else if("-1".equals(respMsgStr)){
								// An access_code other than "1" or "-1" shows nothing and leaves
								// the user on this screen.
								Toast.makeText(registerActivity.this, "认证失败，请重新登录",Toast.LENGTH_SHORT).show();
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.LoginPost(account, Datapwd, Uuid);
			}
		};
		asy.execute();
	}
	
	

	// 验证手机号
	public static boolean isMobileNO(String mobiles) {
		// Matches the whole string: a 1, then 3, 5, 7 or 8, then nine digits, so exactly 11
		// characters. "13812345678" passes; "12812345678" fails on its second digit.
		String telRegex = "[1][3578]\\d{9}";

		if (mobiles.matches(telRegex))
			return true;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Inner class, so its callbacks update the enclosing activity's checking view and colour
	 * fields directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// 参数依次为总时长,和计时的时间间隔
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Re-enables the link with the retry label, which also lets isRegister accept a
			// submission.
			checking.setText("重新获取");
			checking.setTextColor(tabLormalColor);
			checking.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Sets the link unclickable on every tick, so even a text edit that re-enables it only
			// lasts until the next second. 45300 ms left displays as "45s".
			checking.setClickable(false);
			checking.setTextColor(tabNormalColor);
			checking.setText(millisUntilFinished / 1000 + "s");
		}

	}
	
	private boolean checkString(String s) { // 验证密码
		// The two lookaheads reject all-digit and all-letter strings; the rest needs six or more
		// ASCII letters or digits. "abc123" passes; "123456", "abc12" and "abc_123" fail.
		final String zspd = "(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{6,})$";
		boolean IsOK = false;
		if (s.matches(zspd)) {
			IsOK = true;
		} else {
			IsOK = s.matches(zspd);
		}
		return IsOK;
	}
	
	
}

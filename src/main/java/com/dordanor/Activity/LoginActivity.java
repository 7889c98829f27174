/*
 * Shows a login form, checks that the network is up and both fields are filled, then posts the
 * user name, a Base64 form of the password and a device UUID to the server on an AsyncTask. When
 * the response's access_code is "1", the returned session fields go into the "user" preferences,
 * the user id is saved locally and the screen closes; the other handled codes only show a toast.
 * Focus, click and text listeners share the two clear icons so that at most the icon for the
 * active field shows. client_uid, reloaded in each onResume, decides whether the back key and the
 * two back controls open the main screen or just finish.
 */
package com.dordanor.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.base.BaseActivity;
import com.dordanor.net.User;
import com.dordanor.utils.GetData;
import com.dordanor.utils.PreferencesUtils;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {
	/**
	 * Base64 of the trimmed password, set by isLogin only when validation passes and sent by the
	 * background task.
	 */
	String basePassword;
	EditText ed_userName, ed_password;
	private Context mContext;
	ImageView clearUserNameView;
	ImageView clearPasswordView;
	ImageView passwordToggleView;
    TextView forgotPasswordText;
	RelativeLayout keyboardHideLayout;
	/**
	 * userName, password and Uuid are filled by isLogin and read by doInBackground, so isLogin
	 * must run before getdates.
	 */
	String userName, password, url, Uuid;
	TextView register;
	Button logins;
	Button btn_back;
	/**
	 * Copied from the login response in onPostExecute; client_uid also starts from preferences in
	 * iniDate and drives the back navigation.
	 */
	String respMsgStr, expires_time, client_auth, client_uid, ePassword,
			integration, headPicture, isBindPhone, fPState, professionalIsApply, vipIsApply, olduuid;
	String ypdxs;
	LinearLayout fush;
	CustomProgressDialog progressDialog;
	private boolean isClick;
	private final String mPageName = "LoginActivity";
	/**
	 * True while the password is masked; flipped on each tap of the show/hide icon.
	 */
	private boolean isHidden = true;
	public ArrayList<User> ary = new ArrayList<User>();
	/**
	 * The last saved user id, read from local storage under "YQZH" and used to prefill the user
	 * name field.
	 */
	String  yqzh="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		 // A "-1" result only triggers a warning toast; the screen is still built.
		 String Ip = GetData.GetDevieIp(this);
		 if ("-1".equals(Ip)) {
				ToastUtils.show(LoginActivity.this, "您已断开网络连接");
			}
		mContext = this;
		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		MobclickAgent.openActivityDurationTrack(false);
		initView();
	}

	/**
	 * Reads client_uid from the "user" preferences with an empty default; an empty string is what
	 * this screen treats as not logged in.
	 */
	private void iniDate(){
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		client_uid = sp.getString("client_uid", "");
	}
	
	private void initView() {
		fush = (LinearLayout) findViewById(R.id.fush);
		btn_back = (Button) findViewById(R.id.btn_back);
		register = (TextView) findViewById(R.id.register);
		logins = (Button) findViewById(R.id.logins);
		keyboardHideLayout = (RelativeLayout) findViewById(R.id.lbxs);// 隐藏软键盘的布局
		keyboardHideLayout.setOnClickListener(this);
		ed_userName = (EditText) findViewById(R.id.ed_userName);// 用户名编辑控件
		// The user name field gets focus first, so its focus listener decides the initial
		// clear-icon state.
		ed_userName.requestFocus();//获取焦点
		ed_password=(EditText) findViewById(R.id.ed_password);// 密码编辑空间
		clearUserNameView =(ImageView) findViewById(R.id.sc);// 清除用户名
		// Both clear icons start hidden; the listeners below show them when their field has text.
		clearUserNameView.setVisibility(View.GONE);
		clearUserNameView.setOnClickListener(this);
		clearPasswordView=(ImageView) findViewById(R.id.scs);// 清除密码
		clearPasswordView.setVisibility(View.GONE);
		clearPasswordView.setOnClickListener(this);
		passwordToggleView = (ImageView)findViewById(R.id.bkj); // 显示/隐藏密码
		forgotPasswordText = (TextView) findViewById(R.id.wjmm);
		
		// A null or empty stored value leaves the field blank, and the literal-first equals avoids
		// a throw on null. Any exception from loading or from the String cast also falls back to
		// blank.
		try {
			yqzh=  (String) Utils.loadDataFromLocate(this, "YQZH");
			if("".equals(yqzh)||yqzh==null){
				ed_userName.setText("");
			}else{
				ed_userName.setText(""+yqzh);
			}
		} catch (Exception e) {
			ed_userName.setText("");
			e.printStackTrace();
		}
		
		forgotPasswordText.setOnClickListener(this);
		passwordToggleView.setOnClickListener(this);
		logins.setOnClickListener(this);
		register.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		// 点击登录框获取焦点
		ed_userName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取焦点
				ed_userName.requestFocus();
				String pd = ed_userName.getText().toString().trim();
				if(!"".equals(pd)){
					clearUserNameView.setVisibility(View.VISIBLE);
					clearPasswordView.setVisibility(View.GONE);
				}else{
					clearUserNameView.setVisibility(View.GONE);
				}
			}
		});
		// 对登录框获取焦点的监听
		ed_userName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String pd = ed_userName.getText().toString().trim();
					if(!"".equals(pd)){
						clearUserNameView.setVisibility(View.VISIBLE);
						clearPasswordView.setVisibility(View.GONE);
					}else{
						clearUserNameView.setVisibility(View.GONE);
					}
				} else {
					// Losing focus hides this field's icon; the newly focused field's listener
					// handles its own icon.
					clearUserNameView.setVisibility(View.GONE);
				}
			}
		});
		// 密码焦点监听
		ed_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_password.requestFocus();
				String pds = ed_password.getText().toString().trim();
				if(!"".equals(pds)){
					clearPasswordView.setVisibility(View.VISIBLE);
					clearUserNameView.setVisibility(View.GONE);
				}else{
					clearPasswordView.setVisibility(View.GONE);
				}
			}
		});
		
		ed_password.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String pds = ed_password.getText().toString().trim();
					if(!"".equals(pds)){
						clearPasswordView.setVisibility(View.VISIBLE);
						clearUserNameView.setVisibility(View.GONE);
					}else{
						clearPasswordView.setVisibility(View.GONE);
					}
				} else {
					clearPasswordView.setVisibility(View.GONE);
				}
			}
		});
		
		// 输入内容变化时切换清除按钮
		ed_userName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				clearPasswordView.setVisibility(View.GONE);
				if (s.length() > 0){
					clearUserNameView.setVisibility(View.VISIBLE);
				}else {
					clearUserNameView.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					clearUserNameView.setVisibility(View.GONE);
				} else {
					try {
						String tssl = ed_userName.getText().toString().trim();
						if(!"".equals(tssl)){
							clearUserNameView.setVisibility(View.VISIBLE);
						}else{
							clearUserNameView.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
			}
		});
		// 输入内容变化时切换清除按钮
		ed_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				clearUserNameView.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					clearPasswordView.setVisibility(View.GONE);
				} else {
					try {
						String tssls = ed_password.getText().toString().trim();
						if(!"".equals(tssls)){
							clearPasswordView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	public void onResume() {
		// Refreshes client_uid on every return to this screen so the back handling sees the
		// current stored value.
		iniDate();
		super.onResume();
		// Page timing is reported by hand because automatic Activity tracking is turned off in
		// onCreate.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		// With no stored user id the main screen is started and this activity is not finished
		// here; otherwise this screen just closes.
		case R.id.fush:
			if("".equals(client_uid)){
				Intent fush = new Intent(this, MainActivity.class);
				startActivity(fush);
			}else{
				finish();
			}
			break;
		case R.id.btn_back:
			if("".equals(client_uid)){
				Intent fush = new Intent(this, MainActivity.class);
				startActivity(fush);
			}else{
				finish();
			}
			break;
		case R.id.lbxs:// 隐藏软键盘的布局
			clearUserNameView.setVisibility(View.GONE);
			clearPasswordView.setVisibility(View.GONE);
			try {
				InputMethodManager manger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus can return null when no view has focus; the catch absorbs the
				// resulting exception.
				manger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.sc:
			// Clearing the text fires the text watcher, which then hides this icon.
			ed_userName.setText("");
			break;
		case R.id.scs:
			ed_password.setText("");
			break;
		case R.id.bkj:
			// HideReturnsTransformationMethod shows the password as plain text, and
			// PasswordTransformationMethod masks it again; the icon image is swapped to match.
			if (isHidden) {
				passwordToggleView.setImageResource(R.drawable.kj);
				ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordToggleView.setImageResource(R.drawable.bkj);
			}
			isHidden = !isHidden;
			ed_password.postInvalidate();
			// Puts the cursor back at the end of the text after the display mode changes.
			CharSequence charSequence = ed_password.getText();
			if (charSequence instanceof Spannable) {
				Spannable spannable = (Spannable) charSequence;
				Selection.setSelection(spannable, charSequence.length());
				}			
			break;
		case R.id.wjmm: // 忘记密码客服电话
			// 引入客服电话的窗口
			View view = View.inflate(this, R.layout.view_dh, null);
			// 拿到控件
			TextView rx = (TextView) view.findViewById(R.id.rx);
			TextView hj = (TextView) view.findViewById(R.id.hj);
			TextView qx = (TextView) view.findViewById(R.id.qx);
			// 拿到dialog
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			//获取需要打电话的号码
			final String phone = rx.getText().toString().trim();
			//拨打电话
			hj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call without a confirmation screen, which requires
					// the CALL_PHONE permission.
					Intent intents = new Intent(Intent.ACTION_CALL);
					Uri datas = Uri.parse("tel:"+phone);
					intents.setData(datas);
					startActivity(intents);
					//关闭窗口
					dialog.dismiss();
				}
			});
			//取消窗口
			qx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.register:
			Intent register = new Intent(this, registerActivity.class);
			startActivity(register);
			break;
		case R.id.logins:
			// getdates runs only when isLogin returns true, since it sends the fields isLogin
			// fills.
			if (isLogin()) {
				getdates();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Always rebuilds Uuid first, then returns true only when the network check passes and neither
	 * trimmed field is empty, showing a toast for the first failing check.
	 */
	private boolean  isLogin(){
		boolean IsOK = false;
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		UUID deviceUuid = null;
		// Concatenating with "" turns a null id into the string "null", so missing ids still hash
		// without throwing.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(  getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits are the Android ID hash. The low 64 bits put the device-id hash in the
		// upper half, ORed with the sign-extended SIM serial hash, so the same device and SIM give
		// the same UUID each time.
		deviceUuid = new UUID(androidId.hashCode(),((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		Uuid = deviceUuid.toString();

		 
		userName = ed_userName.getText().toString().trim();
		password = ed_password.getText().toString().trim();
		String Ip = GetData.GetDevieIp(this);
		if ("-1".equals(Ip)) {
			ToastUtils.show(LoginActivity.this, "您已断开网络连接");
		}else{
			if ("".equals(userName)) {
				Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
			} else if ("".equals(password)) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
			} else {
			// Base64.DEFAULT adds a trailing newline; for example, "abc" encodes to "YWJj\n". The
			// bytes come from the platform default charset.
			basePassword = Base64.encodeToString(password.getBytes(),Base64.DEFAULT);
			IsOK = true;
			}
		}
		return IsOK;
	}
	
		/**
		 * Runs the login request off the UI thread: onPreExecute shows a progress dialog,
		 * doInBackground posts the credentials, and onPostExecute parses the reply on the UI
		 * thread.
		 */
		private void getdates() {
			AsyncTask<Void, Integer, String> asy = new AsyncTask<Void, Integer, String>() {
				protected void onPreExecute() {
					super.onPreExecute();
					// The dialog is created lazily and set to null after dismissal, so each
					// attempt builds a new one.
					if (progressDialog == null) {
						progressDialog = CustomProgressDialog
								.createDialog(LoginActivity.this,
										this);
						progressDialog.setMessage("努力加载中...");
					}
					progressDialog.show();
				}
				protected void onPostExecute(String result) {
					super.onPostExecute(result);if(progressDialog!=null){
						progressDialog.dismiss();
						progressDialog=null;}
					
					// A null result only dismisses the dialog; no message is shown.
					if (result != null) {
						Gson ht = new Gson();
						System.out.println(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getString throws JSONException for a missing key, which skips every
							// later step including the toast. Only oldUuid has its own catch, so
							// when it is absent olduuid keeps its previous value.
							respMsgStr = jsonObject.getString("access_code");
							expires_time = jsonObject.getString("expires_time");
							client_uid = jsonObject.getString("client_uid");
							client_auth = jsonObject.getString("client_auth");
							integration = jsonObject.getString("integration");
							headPicture = jsonObject.getString("headPicture");
							isBindPhone = jsonObject.getString("isBindPhone");
							fPState = jsonObject.getString("fPState");
							professionalIsApply = jsonObject.getString("professionalIsApply");
							vipIsApply = jsonObject.getString("vipIsApply");
							try {
								olduuid = jsonObject.getString("oldUuid");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// The value stored as "Password" is the raw trimmed field text at
							// response time, not the Base64 form.
							ePassword= ed_password.getText().toString().trim();  
							// "-2" and "-3" share one message; any code other than "1", "-1", "-2"
							// or "-3" shows nothing.
							if ("1".equals(respMsgStr)) {
								SharedPreferences mySharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putString("expires_time", expires_time);
								editor.putString("client_uid", client_uid);
								editor.putString("client_auth", client_auth);
								editor.putString("integration", integration);
								editor.putString("headPicture", headPicture);
								editor.putString("isBindPhone", isBindPhone);
								editor.putString("fPState", fPState);
								editor.putString("professionalIsApply", professionalIsApply);
								editor.putString("vipIsApply", vipIsApply);
								editor.putString("olduuid", olduuid);
								editor.putString("Password", ePassword);
								
								// commit writes synchronously, so the preferences are complete
								// before finish closes the screen.
								editor.commit();
								/**** 保存当前登录用户到本地 ****/
								Utils.saveDataToLocate(LoginActivity.this, "YQZH", client_uid);
								Toast.makeText(LoginActivity.this, "登录成功！",Toast.LENGTH_LONG).show();
								//调用用户登录接口 注意是在完成登录时调用成功
								MobclickAgent.onProfileSignIn(client_uid); 
								PreferencesUtils.putString(LoginActivity.this, "User", client_uid);
								finish();
								
							} else if ("-1".equals(respMsgStr)) {
								Toast.makeText(LoginActivity.this,
										"认证失败，请重新登录！", Toast.LENGTH_SHORT)
										.show();
							} else if ("-2".equals(respMsgStr)) {
								Toast.makeText(LoginActivity.this,
										"用户名或密码错误，不能登录！", Toast.LENGTH_SHORT).show();
							} else if ("-3".equals(respMsgStr)) {
								Toast.makeText(LoginActivity.this,
										"用户名或密码错误，不能登录！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				protected String doInBackground(Void... params) {
					return Utils.LoginPost(userName, basePassword,Uuid);
				}
			};
			asy.execute();
		}
	/**
	 * matches requires the whole string to match, so this is true only for all digits, all Latin
	 * letters, or all characters from the symbol class, where ")-=" is a range that also covers
	 * the digits. For example, "123" and "abc" are true and "a1" is false; a null argument throws.
	 */
	private boolean checkString(String str) {
		if (str.matches("^[0-9]+") || str.matches("^[~!@#$%^&*()-=_+.{}]+")
				|| str.matches("^[A-Za-z]+")) {
			return true;
		} else {
			return false;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听返回键实现
		// Only the first press counts (repeat count 0). It follows the same rule as the back
		// controls, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if("".equals(client_uid)){
				Intent fush = new Intent(this, MainActivity.class);
				startActivity(fush);
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean onTouchEvent = true;
		// A touch that reaches the activity hides the keyboard when some view has focus and
		// returns the hide result; otherwise the default handling applies.
		if (this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			onTouchEvent = mInputMethodManager.hideSoftInputFromWindow(this
					.getCurrentFocus().getWindowToken(), 0);
		} else {
			onTouchEvent = super.onTouchEvent(event);
		}
		return onTouchEvent;
	}

}

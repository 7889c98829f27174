/*
 * Changes the signed-in user's password. A click on the save button runs isXgmm, which checks the
 * three fields in a fixed order and stops at the first failure with a toast. Only when every check
 * passes does Xgmmgetdata post client_uid with the Base64 old password and the Base64 confirmation
 * through Utils.XgmmPost. A "1" reply closes the screen.
 */
package com.dordanor.Activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;

/**
 * 修改密码
 */
public class XgmmActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout fush;
	Button btn_back;
	EditText old_pwd;
	EditText new_pwd;
	EditText news_pwd;
	Button preservation;
	
	String old_pwds;
	String new_pwds;
	String news_pwds;
	String Data_old;
	String Data_pwd;
	String client_uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgmm);
	//获取网络连接状态
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		SharedPreferences sp=this.getSharedPreferences("user", MODE_PRIVATE);	
		client_uid = sp.getString("client_uid", "");
		
		initView();
	}
	private void initView() {
		
		fush = (LinearLayout)findViewById(R.id.fush);
		btn_back = (Button)findViewById(R.id.btn_back);
		old_pwd = (EditText)findViewById(R.id.old_pwd);
		old_pwd.requestFocus();
		new_pwd = (EditText)findViewById(R.id.new_pwd);
		
		news_pwd = (EditText)findViewById(R.id.news_pwd);
		
		preservation = (Button)findViewById(R.id.preservation);
		
		preservation.setOnClickListener(this);
		
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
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
		case R.id.preservation:
			if(isXgmm()){
				Xgmmgetdata();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run top to bottom, so only the first problem found is reported, and true is returned
	 * only when all pass.
	 */
	private boolean isXgmm() {
		
		old_pwds = old_pwd.getText().toString().trim();
		new_pwds = new_pwd.getText().toString().trim();
		news_pwds = news_pwd.getText().toString().trim();
		// Encoding happens before validation; the encoded values are used only if every check
		// below passes, and then the confirmation equals the new password.
		Data_old = Base64.encodeToString(old_pwds.getBytes(), Base64.DEFAULT);
		Data_pwd = Base64.encodeToString(news_pwds.getBytes(), Base64.DEFAULT);
		
		boolean isXgmm = false;
		if("".equals(old_pwds)){
			isXgmm = false;
			Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
		}else if("".equals(new_pwds)){
			isXgmm = false;
			Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
		}else if("".equals(news_pwds)){
			isXgmm = false;
			Toast.makeText(this, "请再次输入密码！", Toast.LENGTH_SHORT).show();
		}else if(new_pwds.length() < 6){
			isXgmm = false;
			Toast.makeText(this, "密码程度不能少于6位！", Toast.LENGTH_SHORT).show();
		}else if(new_pwds.length() > 20){
			isXgmm = false;
			Toast.makeText(this, "密码程度不能多于20位！", Toast.LENGTH_SHORT).show();
		}else if(!checkString(new_pwds)){
			isXgmm = false;
			Toast.makeText(this, "密码必须是数字、字母的组合！", Toast.LENGTH_SHORT).show();
		}else if(!news_pwds.equals(new_pwds)){
			isXgmm = false;
			Toast.makeText(this, "两次输入密码不同!", Toast.LENGTH_SHORT).show();
		}else{
			isXgmm = true;
		}
		return isXgmm;
	}
	//判断密码是否是数字、字母组合
	private boolean checkString(String password) {
		// Accepts only letters and digits, at least 6 of them, and the two lookaheads reject text
		// made only of digits or only of letters: "abc123" passes, while "123456" and "abc12!"
		// fail.
		String zspd = "(?!^[0-9]*$)(?!^[a-zA-Z]*$)^([a-zA-Z0-9]{6,})$";
		if(!password.matches(zspd)){
			return false;
		}else{
			return true;
		}
	}
	private void Xgmmgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					System.out.println(result);
					// "1" shows a centred long toast and closes the screen; "-1" means the old
					// password was rejected; any other non-null reply is a general failure, and a
					// null reply shows nothing.
					if("1".equals(result)){					
						Toast toast = Toast.makeText(XgmmActivity.this, "您的密码已经修改成功，请牢记！\n 服务专线：010-55550000", Toast.LENGTH_LONG);
			    		toast.setGravity(Gravity.CENTER, 0, 0);
			    		toast.show();	
			    		finish();
					}else if("-1".equals(result)){
						Toast.makeText(XgmmActivity.this, "原密码不正确！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(XgmmActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			

			@Override
			protected String doInBackground(Void... params) {
				return Utils.XgmmPost(client_uid, Data_old, Data_pwd);
			}
		};
		asys.execute();
		
	
	}
}

/*
 * Runs a settings screen whose rows open change-password and about screens, check for a newer app
 * version, or log out; a row's container, icon and label all trigger the same action. The version
 * check fetches JSON off the UI thread, compares its VersionNumber with the installed versionName,
 * and on a mismatch offers a dialog whose confirm button downloads the package on a worker thread,
 * checks its signer and opens the system installer. Log-out fires a server request, blanks the
 * stored session keys, closes open screens and starts MainActivity. The URL and version fields are
 * written just before the task or dialog that reads them.
 */
package com.dordanor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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
import com.dordanor.base.DemoApplication;
import com.dordanor.utils.GetData;
import com.dordanor.utils.PreferencesUtils;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SzActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private final String mPageName = "SzActivity";
	LinearLayout fush; 
	LinearLayout tcdl;
	LinearLayout xgmm;
	LinearLayout gywm;
	LinearLayout bbgx;
	String client_uid;
	String VersionNumber;
	String DownLoad;
	Button btn_back;
	CustomProgressDialog progressDialog;
	
	ImageView im_bbgx;
	ImageView im_xgmm;
	ImageView im_gywm;
	
	TextView tx_bbgx;
	TextView tx_xgmm;
	TextView tx_gywm;
	TextView tx_tcdl;
	String bbgxUrl;
	String BdStrs = "";
	String xcidUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sz);
		// GetDevieIp returning "-1" is treated as offline; the screen still builds and only a
		// toast warns the user.
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		mContext=this;
		// Automatic activity duration tracking is switched off, so page timing for this screen
		// comes only from the onPageStart/onPageEnd pair in onResume and onPause.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);			
		initView();
	}

	private void initView() {
		fush=(LinearLayout) findViewById(R.id.fush);
		btn_back=(Button) findViewById(R.id.btn_back);
		tcdl=(LinearLayout) findViewById(R.id.tcdl);
		tx_tcdl=(TextView) findViewById(R.id.tx_tcdl);
		xgmm=(LinearLayout) findViewById(R.id.xgmm);
		im_xgmm=(ImageView) findViewById(R.id.im_xgmm);
		tx_xgmm=(TextView) findViewById(R.id.tx_xgmm);
		gywm=(LinearLayout) findViewById(R.id.gywm);
		im_gywm=(ImageView) findViewById(R.id.im_gywm);
		tx_gywm=(TextView) findViewById(R.id.tx_gywm);
		bbgx=(LinearLayout) findViewById(R.id.bbgx);
		im_bbgx=(ImageView) findViewById(R.id.im_bbgx); 
		tx_bbgx=(TextView) findViewById(R.id.tx_bbgx);
		xgmm.setOnClickListener(this);
		im_xgmm.setOnClickListener(this);
		tx_xgmm.setOnClickListener(this);
		gywm.setOnClickListener(this);
		im_gywm.setOnClickListener(this);
		
		tx_gywm.setOnClickListener(this);
		bbgx.setOnClickListener(this);
		im_bbgx.setOnClickListener(this);
		tx_bbgx.setOnClickListener(this);
		tcdl.setOnClickListener(this);
		tx_tcdl.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// The uid is read once here and defaults to an empty string when nobody is logged in; the
		// log-out branch appends it to the server request.
		SharedPreferences mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		client_uid = mySharedPreferences.getString("client_uid", "");
		
	}
	@Override
	public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);  
    	MobclickAgent.onResume(mContext);	
	}
	
	@Override
    public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(mContext);	
	}

	@Override
	public void onClick(View v) {
		// Row, icon and label ids share one behaviour per row, so a tap anywhere on a row does the
		// same thing.
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.xgmm:
			Intent xgmm=new Intent(SzActivity.this,XgmmActivity.class);
			startActivity(xgmm);
			break;
		case R.id.im_xgmm:
			Intent im_xgmm=new Intent(SzActivity.this,XgmmActivity.class);
			startActivity(im_xgmm);
			break;
		case R.id.tx_xgmm:
			Intent tx_xgmm=new Intent(SzActivity.this,XgmmActivity.class);
			startActivity(tx_xgmm);
			break;
		case R.id.gywm:
			Intent gywm=new Intent(SzActivity.this,GywmActivity.class);
			startActivity(gywm);
			break;
		case R.id.im_gywm:
			Intent im_gywm=new Intent(SzActivity.this,GywmActivity.class);
			startActivity(im_gywm);
			break;
		case R.id.tx_gywm:
			Intent tx_gywm=new Intent(SzActivity.this,GywmActivity.class);
			startActivity(tx_gywm);
			break;
		case R.id.bbgx:
			// The field is set before bbgxgetdata because the task's doInBackground reads bbgxUrl
			// when it runs, not when it is created.
			bbgxUrl = "http://core.stock.example/StockApi/AppService/GetPhoneVersion?phone=android";
			bbgxgetdata();
			break;
		case R.id.im_bbgx:
			bbgxUrl = "http://core.stock.example/StockApi/AppService/GetPhoneVersion?phone=android";
			bbgxgetdata();
			break;
		case R.id.tx_bbgx:
			bbgxUrl = "http://core.stock.example/StockApi/AppService/GetPhoneVersion?phone=android";
			bbgxgetdata();
			break;
		case R.id.tcdl:
			// The clear request is started and not awaited, so the local session below is wiped
			// whether or not the server call succeeds.
			xcidUrl="http://core.stock.example/core/appservice/ClearUuid?uid="
					+ client_uid;
			xcgxgetdata();
			// Session keys are overwritten with empty strings rather than removed; readers that
			// default to "" see them as absent. commit writes synchronously, so the preferences
			// are cleared before the other screens close and MainActivity starts.
			PreferencesUtils.putString(this, "User", "");
			SharedPreferences mySharedPreferences = this.getSharedPreferences("user",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("expires_time", "");
			editor.putString("client_uid", "");
			editor.putString("client_auth", "");
			editor.putString("integration", "");
			editor.putString("headPicture", "");
			editor.putString("isBindPhone", "");
			editor.putString("Password", "");
			editor.commit();
			MobclickAgent.onProfileSignOff();
			// Open screens are closed through DemoApplication before MainActivity is launched, so
			// the login-dependent screens are not left behind the new one.
			DemoApplication.finishAllActivity();
			Intent tcdl=new Intent(SzActivity.this,MainActivity.class);
			startActivity(tcdl);
			break;
		case R.id.tx_tcdl:
			 // Same log-out sequence as the tcdl row: server notice, blanked preferences,
			 // sign-off, close screens, open MainActivity.
			 xcidUrl="http://core.stock.example/core/appservice/ClearUuid?uid="
					+ client_uid;
			 xcgxgetdata();
			 PreferencesUtils.putString(this, "User", "");
				SharedPreferences mySharedPreferencess = this.getSharedPreferences("user",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editors = mySharedPreferencess.edit();
				editors.putString("expires_time", "");
				editors.putString("client_uid", "");
				editors.putString("client_auth", "");
				editors.putString("integration", "");
				editors.putString("headPicture", "");
				editors.putString("isBindPhone", "");
				editors.putString("Password", "");
				editors.commit();
				MobclickAgent.onProfileSignOff();
				DemoApplication.finishAllActivity();
			Intent tcdls=new Intent(SzActivity.this,MainActivity.class);
			startActivity(tcdls);
			break;
		default:
			break;
		}
	}
	
	//退出登录时通知服务器清除该用户的uid
		private void xcgxgetdata() {
			// The server reply is only printed; a null result from Utils.urlOfGet is ignored and
			// has no effect on the already finished log-out.
			AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (result != null) {
   						Gson gs = new Gson();
						System.out.println(result);
					}
				}

				@Override
				protected String doInBackground(Void... arg0) {
					return Utils.urlOfGet(xcidUrl);
				}
			};
			asys.execute();
		}
		
		private void bbgxgetdata() {
			AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The dialog is created lazily on the UI thread, reused while the field is
					// non-null, and set back to null in onPostExecute so the next check builds a
					// new one.
					if (progressDialog == null) {
						progressDialog = CustomProgressDialog.createDialog(SzActivity.this, this);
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
  						Gson gs = new Gson();
						System.out.println(result);
						
						try {
							// getString throws JSONException when VersionNumber or DownLoad is
							// missing; the catch prints it and neither the update dialog nor the
							// up-to-date toast appears.
							JSONObject jsonObject=new JSONObject(result);
							VersionNumber=jsonObject.getString("VersionNumber");
							DownLoad=jsonObject.getString("DownLoad");
							System.out.println("版本号："+getVersion());
							System.out.println("网络版本号："+VersionNumber);
							// The check is plain string inequality, not an ordering: server "1.2"
							// against installed "1.3" still offers the update. The placeholder
							// text from getVersion on lookup failure never matches, so the dialog
							// is shown then too.
							if (!VersionNumber.equals(getVersion())) {
								showUpdateDialog();

							} else {
								Toast.makeText(SzActivity.this, "您已经是最新版本",
										Toast.LENGTH_SHORT).show();
							}						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				protected String doInBackground(Void... arg0) {
					return Utils.urlOfGet(bbgxUrl);
				}
			};
			asys.execute();
		}
		
		private void showUpdateDialog() {
			View view= View.inflate(SzActivity.this, R.layout.view_bbgx, null);
			TextView gx=(TextView) view.findViewById(R.id.gx);
			TextView qxs=(TextView) view.findViewById(R.id.qx);
			
			// setContentView is applied to the window after show(), because an AlertDialog
			// installs its own layout when first shown and would replace a view set earlier.
			final AlertDialog dialogs = new AlertDialog.Builder(this).create();
			dialogs.show();
			Window windows = dialogs.getWindow();
			windows.setContentView(view);
			dialogs.setCanceledOnTouchOutside(true);
			gx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// downFile only starts the worker thread and returns, so this dialog is
						// dismissed at once while the download progress dialog stays up.
						downFile(DownLoad);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialogs.dismiss(); 
				}
			});
			qxs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogs.dismiss(); 
				}
			});
		}
		
		/**
		 * Replaced on each downFile call and read by that call's worker thread to report progress
		 * and to cancel.
		 */
		private ProgressDialog pBar;

		void downFile(final String url) {
			// The horizontal progress bar's maximum is set from the response length, and its
			// progress is the running byte count, e.g. 1,000,000 of 2,500,000 bytes shows 40
			// percent.
			pBar = new ProgressDialog(SzActivity.this);	  
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.setTitle("正在下载");
			pBar.setMessage("请稍候...");
			pBar.setProgress(0);
			pBar.show();	  
			// Network and file work run on a plain thread because blocking I/O is not allowed on
			// the UI thread.
			new Thread() {
				public void run() {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response;
					InputStream is = null;
					FileOutputStream fileOutputStream = null;	    	 
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						int length = (int) entity.getContentLength();
						pBar.setMax(length);
						is = entity.getContent();
						if (is != null) {
							// The package goes to a fixed name in the app's private files
							// directory, so each download overwrites the previous one.
							File file = new File(
								getFilesDir(),
									"DordaNor.apk");
							fileOutputStream = new FileOutputStream(file);
							// 安装程序要能读到应用目录里的文件
							file.setReadable(true, false);

							byte[] buf = new byte[10];
							int ch = -1;
							int process = 0;		    			
							while ((ch = is.read(buf)) != -1) {						
								fileOutputStream.write(buf, 0, ch);
								process += ch;		
								pBar.setProgress(process);		
							}
						}
							fileOutputStream.flush();
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}	    	
							pBar.cancel();
							// The finished file is reopened by the same path so its signer can be
							// checked before anything is installed.
							File apk = new File(
								getFilesDir(),
									"DordaNor.apk");
							// The installer is opened only for a package signed like the running
							// app; any other file is deleted.
							if (hasSameSigner(apk)) {
								update();
							} else {
								apk.delete();
							}
						
					} catch (IOException e) {
						e.printStackTrace();
						pBar.cancel();
						// The failure toast is posted to the UI thread, since this code runs on
						// the worker thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(SzActivity.this, "加载失败！", Toast.LENGTH_SHORT).show();
							}
						});
					} finally {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
		/**
		 * Parses the downloaded archive with signatures and returns false if it cannot be parsed,
		 * is unsigned, or declares another package name. Otherwise it compares signature sets, so
		 * order and duplicates do not matter: {A} against {A} is true, {A, B} against {A} is
		 * false. A lookup failure for the installed package also returns false.
		 */
		private boolean hasSameSigner(File apk) {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			try {
				PackageInfo installed = pm.getPackageInfo(getPackageName(),
						PackageManager.GET_SIGNATURES);
				if (installed.signatures == null) {
					return false;
				}
				return new HashSet<Signature>(Arrays.asList(archive.signatures))
						.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}

		  void update() {
			  // An ACTION_VIEW intent with the package-archive MIME type and a file Uri opens the
			  // system installer; the installer reads the file from the app directory, which is
			  // why the download marks it readable for all.
			  Intent intent = new Intent(Intent.ACTION_VIEW);
			  intent.setDataAndType(Uri.fromFile(new File(
					getFilesDir(),
					"DordaNor.apk")),
					"application/vnd.android.package-archive");
			  startActivity(intent);
		  }
		

	/**
	 * Returns the manifest versionName of the installed package, or a fixed placeholder text if
	 * the package lookup fails.
	 */
	private String getVersion() {
		PackageManager packageManager = null;
		PackageInfo packageInfo = null;
		String versionName = null;
		try {
			packageManager = getPackageManager();
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}

}

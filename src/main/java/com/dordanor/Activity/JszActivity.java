/*
 * Shows four stock picks, labelled A to D, loaded from a server for the stored user id, and lets
 * the user add each one to or remove it from a watchlist. onCreate reads client_uid and calls
 * initView, which binds the views and calls indata; indata builds the request URL and getdata
 * fetches it off the UI thread and fills the four panels and their IsCheck flags. Tapping a
 * panel's toggle copies that panel's name and code into the shared fields, Base64-encodes them and
 * calls scgetdates or tjgetdates according to its flag. A reply of "1" triggers indata again, so
 * labels and flags always come from the server rather than being flipped locally.
 */
package com.dordanor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.base.BaseActivity;
import com.dordanor.net.Jsznr;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JszActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout fush,wwl;
	/**返回键**/
	Button btn_back;
	/**进度框**/
	CustomProgressDialog progressDialog;
	public ArrayList<Jsznr> arys = new ArrayList<Jsznr>();
	/**用户ID**/
	String client_uid;
	/**
	 * fgid and reason are sent unchanged with every add request; stockcode and stockname are
	 * overwritten by each toggle tap before encoding.
	 */
	String fgid="1",stockcode="",stockname="",reason="";
	/**是否已经加入自选**/
	int IsCheckA=0,IsCheckB=0,IsCheckC=0,IsCheckD=0;
	/**A股元素**/
	TextView A_time,A_gpmc,A_gpdm,A_title;
	LinearLayout A_jzx;
	/**B股元素**/
	TextView B_time,B_gpmc,B_gpdm,B_title;
	LinearLayout B_jzx;
	/**C股元素**/
	TextView C_time,C_gpmc,C_gpdm,C_title;
	LinearLayout C_jzx;
	/**D股元素**/
	TextView D_time,D_gpmc,D_gpdm,D_title;
	LinearLayout D_jzx;
	/**获取URL**/
	String Url;
	/**可用积分**/
	int Integration;
	/**自选按钮元素**/
	ImageView a_im,b_im,c_im,d_im;
	TextView a_tx,b_tx,c_tx,d_tx;
	/**非添加状态**/
	private int GrayColor = 0xff999999;
	/**添加状态**/
	private int OrangeColor= 0xfff34e42;
	/**
	 * Base64 forms of the tapped panel's code and name, written in onClick and read later by the
	 * background request of scgetdates or tjgetdates.
	 */
	String Basecode,Basename,Bareason;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_jsz);
		// If no id was saved, client_uid is the empty string and the request URL ends in "uid=".
		SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		/**获取用户UID**/
	    client_uid = preferences.getString("client_uid","");;
		SharedPreferences mySharedPreferences = getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = mySharedPreferences
				.edit();
		// fPState is set to "1" on every creation; commit writes synchronously before the views
		// are built.
		editor.putString("fPState", "1");
		editor.commit();
		initView();
	}
	private void initView() {
		wwl=(LinearLayout)findViewById(R.id.wwl);
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);
		// GetDevieIp returning "-1" is treated as offline: the toast and the retry bar wwl are
		// shown, but loading still goes ahead below.
		String ip=GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
			wwl.setVisibility(View.VISIBLE);
		}else{
			wwl.setVisibility(View.GONE);
		}
		fush=(LinearLayout)findViewById(R.id.fush);
		btn_back=(Button)findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		/**A股**/
		A_time=(TextView)findViewById(R.id.A_time);
		A_gpmc=(TextView)findViewById(R.id.A_gpmc);
		A_gpdm=(TextView)findViewById(R.id.A_gpdm);
		A_title=(TextView)findViewById(R.id.A_title);
		A_jzx=(LinearLayout)findViewById(R.id.A_jzx);
		A_jzx.setOnClickListener(this);
		/**B股**/
		B_time=(TextView)findViewById(R.id.B_time);
		B_gpmc=(TextView)findViewById(R.id.B_gpmc);
		B_gpdm=(TextView)findViewById(R.id.B_gpdm);
		B_title=(TextView)findViewById(R.id.B_title);
		B_jzx=(LinearLayout)findViewById(R.id.B_jzx);
		B_jzx.setOnClickListener(this);
		/**C股**/
		C_time=(TextView)findViewById(R.id.C_time);
		C_gpmc=(TextView)findViewById(R.id.C_gpmc);
		C_gpdm=(TextView)findViewById(R.id.C_gpdm);
		C_title=(TextView)findViewById(R.id.C_title);
		C_jzx=(LinearLayout)findViewById(R.id.C_jzx);
		C_jzx.setOnClickListener(this);
		/**D股**/
		D_time=(TextView)findViewById(R.id.D_time);
		D_gpmc=(TextView)findViewById(R.id.D_gpmc);
		D_gpdm=(TextView)findViewById(R.id.D_gpdm);
		D_title=(TextView)findViewById(R.id.D_title);
		D_jzx=(LinearLayout)findViewById(R.id.D_jzx);
		D_jzx.setOnClickListener(this);
		/**AB自选图片**/
		a_im=(ImageView)findViewById(R.id.a_im);
		b_im=(ImageView)findViewById(R.id.b_im);
		c_im=(ImageView)findViewById(R.id.c_im);
		d_im=(ImageView)findViewById(R.id.d_im);
		/**AB自选文字**/
		a_tx=(TextView)findViewById(R.id.a_tx);
		b_tx=(TextView)findViewById(R.id.b_tx);
		c_tx=(TextView)findViewById(R.id.c_tx);
		d_tx=(TextView)findViewById(R.id.d_tx);
		indata();
	}
	private void indata() {
		// The uid is appended as-is, without URL encoding.
		Url="http://core.stockapp.example/core/AppService/GetJSZInfo?uid="+client_uid;
		getdata();
	}
	private void getdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null body leaves the panels unchanged and shows no message, unlike a parse
				// failure.
				if (result != null) {
					Gson gson = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Every required field is read before any view or flag is touched, so a
						// missing key throws JSONException and leaves the whole screen and all
						// four flags as they were.
						JSONObject AObj = jsonObject.getJSONObject("items");
						String PokerDate = AObj.getString("PokerDate");
						String PokerA = AObj.getString("PokerA");
						String PokerB = AObj.getString("PokerB");
						String PokerC = AObj.getString("PokerC");
						String PokerD = AObj.getString("PokerD");
						String PokerALine = AObj.getString("PokerALine");
						String PokerBLine = AObj.getString("PokerBLine");
						String PokerCLine = AObj.getString("PokerCLine");
						String PokerDLine = AObj.getString("PokerDLine");
						String PokerADesc = AObj.getString("PokerADesc");
						String PokerBDesc = AObj.getString("PokerBDesc");
						String PokerCDesc = AObj.getString("PokerCDesc");
						String PokerDDesc = AObj.getString("PokerDDesc");
						int IsCheckAs = AObj.getInt("IsCheckA");
						int IsCheckBs = AObj.getInt("IsCheckB");
						int IsCheckCs = AObj.getInt("IsCheckC");
						int IsCheckDs = AObj.getInt("IsCheckD");
						// These stored flags decide in onClick whether a tap removes or adds the
						// stock.
						IsCheckA=IsCheckAs;
						IsCheckB=IsCheckBs;
						IsCheckC=IsCheckCs;
						IsCheckD=IsCheckDs;
						// Only the value 1 means the stock is already in the watchlist and shows
						// the gray remove state; 0 or any other number shows the orange add state.
						if("1".equals(IsCheckAs+"")){
							a_im.setImageResource(R.drawable.removezx);
							a_tx.setText("删自选");
							a_tx.setTextColor(GrayColor);
						}else{
							a_im.setImageResource(R.drawable.addzx);
							a_tx.setText("加自选");
							a_tx.setTextColor(OrangeColor);
						}
						if("1".equals(IsCheckBs+"")){
							b_im.setImageResource(R.drawable.removezx);
							b_tx.setText("删自选");
							b_tx.setTextColor(GrayColor);
						}else{
							b_im.setImageResource(R.drawable.addzx);
							b_tx.setText("加自选");
							b_tx.setTextColor(OrangeColor);
						}
						if("1".equals(IsCheckCs+"")){
							c_im.setImageResource(R.drawable.removezx);
							c_tx.setText("删自选");
							c_tx.setTextColor(GrayColor);
						}else{
							c_im.setImageResource(R.drawable.addzx);
							c_tx.setText("加自选");
							c_tx.setTextColor(OrangeColor);
						}
						if("1".equals(IsCheckDs+"")){
							d_im.setImageResource(R.drawable.removezx);
							d_tx.setText("删自选");
							d_tx.setTextColor(GrayColor);
						}else{
							d_im.setImageResource(R.drawable.addzx);
							d_tx.setText("加自选");
							d_tx.setTextColor(OrangeColor);
						}
						A_time.setText(""+PokerDate.toString());
						String pa=""+PokerA.toString();
						// Keeps the text before the first "(", so "ABC(600000)" shows "ABC"; text
						// without "(" is kept whole.
						String paa=pa.split("\\(", 2)[0];
						A_gpmc.setText(""+paa.toString());
						A_gpdm.setText(""+PokerALine.toString());
						String a_title=""+PokerADesc.toString().trim();
						// A JSON null comes back from getString as the text "null", which is shown
						// as an empty title instead.
						if(!"null".equals(a_title)){
							A_title.setText(a_title+"");
						}else{
							A_title.setText("");
						}
						B_time.setText(""+PokerDate.toString());
						String pb=""+PokerB.toString();
						String pbb=pb.split("\\(", 2)[0];
						B_gpmc.setText(""+pbb.toString());
						B_gpdm.setText(""+PokerBLine.toString());
						String b_title=""+PokerBDesc.toString().trim();
						if(!"null".equals(b_title)){
							B_title.setText(b_title+"");
						}else{
							B_title.setText("");
						}
						C_time.setText(""+PokerDate.toString());
						String pc=""+PokerC.toString();
						String pcc=pc.split("\\(", 2)[0];
						C_gpmc.setText(""+pcc.toString());
						C_gpdm.setText(""+PokerCLine.toString());
						String c_title=""+PokerCDesc.toString().trim();
						if(!"null".equals(c_title)){
							C_title.setText(c_title+"");
						}else{
							C_title.setText("");
						}
						D_time.setText(""+PokerDate.toString());
						String pd=""+PokerD.toString();
						String pdd=pd.split("\\(", 2)[0];
						D_gpmc.setText(""+pdd.toString());
						D_gpdm.setText(""+PokerDLine.toString());
						String d_title=""+PokerDDesc.toString().trim();
						if(!"null".equals(d_title)){
							D_title.setText(d_title+"");
						}else{
							D_title.setText("");
						}
						// Integration is read in its own try, so a missing or bad value loses only
						// the saved points and not the panels already filled.
						try {  
							Integration=AObj.getInt("Integration");
							/**可用积分**/
							String jf=Integration+"";
					    	SharedPreferences mySharedPreferences= getSharedPreferences("user", 
					    			Activity.MODE_PRIVATE); 
						    Editor editors = mySharedPreferences.edit();
						    // Stored as a string under "integration" in the same "user"
						    // preferences.
						    editors.putString("integration", jf);
						    editors.commit();
						} catch (Exception e) {  
						    e.printStackTrace();  
						} 
					} catch (JSONException e1) {
						e1.printStackTrace();
						// Only a JSONException shows this toast; other runtime errors in the block
						// are not caught here.
						Toast.makeText(JszActivity.this, "加载失败！", Toast.LENGTH_SHORT).show();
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
		// Both the fush area and the back button close the screen.
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.wwl:
			// Retry rebinds all views and listeners and fetches the data again.
			initView();
			break;
		case R.id.A_jzx:
			try {
				// The name and code come from the panel's TextViews, so the name is the part
				// before "(" and the code is the Line field as filled by getdata.
				String gpmc = A_gpmc.getText().toString().trim();
				String gpdm = A_gpdm.getText().toString().trim();
				stockname=gpmc+"";
				stockcode=gpdm+"";
				// getBytes uses the platform default charset, and Base64.DEFAULT wraps long output
				// and ends it with a newline, so the encoded values carry a trailing newline.
				Basecode=Base64.encodeToString(stockcode.getBytes(),Base64.DEFAULT);
				Basename=Base64.encodeToString(stockname.getBytes(),Base64.DEFAULT);
				// Flag 1 sends a remove request; any other value sends an add request.
				if(IsCheckA==1){
					scgetdates();
				}else{
					tjgetdates();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Same steps as panel A, using panel B's views and IsCheckB.
		case R.id.B_jzx:
			try {
				String gpmc = B_gpmc.getText().toString().trim();
				String gpdm = B_gpdm.getText().toString().trim();
				stockname=gpmc+"";
				stockcode=gpdm+"";
				Basecode=Base64.encodeToString(stockcode.getBytes(),Base64.DEFAULT);
				Basename=Base64.encodeToString(stockname.getBytes(),Base64.DEFAULT);
				if(IsCheckB==1){
					scgetdates();
				}else{
					tjgetdates();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Same steps as panel A, using panel C's views and IsCheckC.
		case R.id.C_jzx:
			try {
				String gpmc = C_gpmc.getText().toString().trim();
				String gpdm = C_gpdm.getText().toString().trim();
				stockname=gpmc+"";
				stockcode=gpdm+"";
				Basecode=Base64.encodeToString(stockcode.getBytes(),Base64.DEFAULT);
				Basename=Base64.encodeToString(stockname.getBytes(),Base64.DEFAULT);
				if(IsCheckC==1){
					scgetdates();
				}else{
					tjgetdates();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Same steps as panel A, using panel D's views and IsCheckD.
		case R.id.D_jzx:
			try {
				String gpmc = D_gpmc.getText().toString().trim();
				String gpdm = D_gpdm.getText().toString().trim();
				stockname=gpmc+"";
				stockcode=gpdm+"";
				Basecode=Base64.encodeToString(stockcode.getBytes(),Base64.DEFAULT);
				Basename=Base64.encodeToString(stockname.getBytes(),Base64.DEFAULT);
				if(IsCheckD==1){
					scgetdates();
				}else{
					tjgetdates();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Sends a remove request with the user id and the Base64 code; only a body exactly equal to
	 * "1" counts as success and reloads the screen through indata, while any other body or null
	 * shows the failure toast.
	 */
	private void scgetdates() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					System.out.println(result);
					if("1".equals(result)){
						Toast.makeText(JszActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
						indata();
					}else{
						Toast.makeText(JszActivity.this, "删除失败，请重新删除！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(JszActivity.this, "删除失败，请重新删除！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				// Basecode is read when the background task runs, so it holds the value from the
				// most recent tap.
				return Utils.ShzxPost(client_uid,Basecode);
			}
		};
		asys.execute();
	}
	/**
	 * Sends an add request with the user id, fgid, the Base64 name and code and reason; success is
	 * again only a body exactly equal to "1", which reloads the screen so the toggle shows its new
	 * state.
	 */
	private void tjgetdates() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					System.out.println(result);
					if("1".equals(result)){
						Toast.makeText(JszActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
						indata();
					}else{
						Toast.makeText(JszActivity.this, "添加失败，请重新添加！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(JszActivity.this, "添加失败，请重新添加！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				// Argument order here is uid, fgid, name, code, reason.
				return Utils.TjzxPost(client_uid,fgid,Basename,Basecode,reason);
			}
		};
		asys.execute();
	}
}

/*
 * Loads a per-message detail page into a WebView, building its address from a stored client id and
 * a message id from the starting intent. onCreate reads both values before initView, because
 * initView puts them into the query string. A retry panel appears when the IP lookup returns "-1",
 * and tapping it re-runs initView, which rebuilds the address and reloads the page. Both the back
 * button and the second clickable layout finish the screen.
 */
package com.dordanor.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;

public class privilegeActivity extends BaseActivity implements View.OnClickListener{
	WebView mWebView;
	/**
	 * Read from the "user" preferences; it is an empty string when nothing was stored.
	 */
	String client_uid;
	/**
	 * The "MsgID" extra of the launching intent, read once in onCreate.
	 */
	String MsgID;
	String InfoMsgUrl;
	 String InfoMsg;
	 Button btn_back;
	 LinearLayout fush;
	 LinearLayout wwl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege);

	SharedPreferences	sp = getSharedPreferences("user", 
			  Context.MODE_PRIVATE);
	/*唯一标识码 */
	client_uid =sp.getString("client_uid", "");
/*接收*/
 MsgID=getIntent().getStringExtra("MsgID");
 initView();
	}
	private void initView() {
		wwl=(LinearLayout)findViewById(R.id.wwl); 
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);

		String ip = GetData.GetDevieIp(this);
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
		  // Both values go through Uri.encode so spaces or "&" in them cannot break the query; for
		  // example an id "a b" is sent as "a%20b".
		  InfoMsgUrl="http://core.appserver.example/core/appservice/MsgContentDetail?"
					 +"uid="+Uri.encode(client_uid)+"&infoMsgID="+Uri.encode(MsgID)+"";    
	        System.out.println("特权网址：" + InfoMsgUrl);
	        mWebView = (WebView)findViewById(R.id.webView1);
			mWebView.getSettings().setSupportZoom(false);
	        mWebView.getSettings().setJavaScriptEnabled(true);
	        mWebView.getSettings().setDomStorageEnabled(true);
	        mWebView.getSettings().setBuiltInZoomControls(true);
	        mWebView.loadUrl(InfoMsgUrl);
	        mWebView.setWebViewClient(new WebViewClient(){
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            	  view.loadUrl(url);
	                return true;
	            }
	        });
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		// Re-running initView repeats the network check and reloads the page with the same ids.
		case R.id.wwl:
			initView();
			break;
		}
	}
}

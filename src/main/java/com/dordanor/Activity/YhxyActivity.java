/*
 * Shows a fixed web page in a WebView. Two views close the screen, and a retry panel appears when
 * the device reports no network. onCreate inflates the layout and calls initView, which finds the
 * views, checks the network, sets up the WebView and loads the page. Tapping the retry panel runs
 * initView again, so the whole setup and the load repeat on each tap.
 */
package com.dordanor.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;

public class YhxyActivity  extends BaseActivity implements View.OnClickListener {
	Button btn_back;
	LinearLayout fush;
	WebView browser;
	String yhxyUrl;
	 /**
	  * Retry panel: hidden by default and made visible only when the IP lookup returns "-1".
	  */
	 LinearLayout wwl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhxy);
		
		initView();
	}
	private void initView() {
		wwl=(LinearLayout)findViewById(R.id.wwl); 
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);

		String ip = GetData.GetDevieIp(this);
		// The constant comes first so a null IP does not throw; any value other than "-1" counts
		// as connected.
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
			wwl.setVisibility(View.VISIBLE);
		}else{
			wwl.setVisibility(View.GONE); 
		}
		
		fush=(LinearLayout)findViewById(R.id.fush);
		btn_back=(Button)findViewById(R.id.btn_back);
		fush.setOnClickListener(YhxyActivity.this);
		btn_back.setOnClickListener(YhxyActivity.this);
		yhxyUrl="http://core.appserver.example/html/userAgreement.html";
		
	    browser = (WebView) findViewById(R.id.Toweb); //获得webview对象
		browser.getSettings().setJavaScriptEnabled(true);//设置webview支持javascript脚本
		browser.getSettings().setPluginState(WebSettings.PluginState.ON);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setDefaultTextEncodingName("UTF-8");
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setUseWideViewPort(true);
		browser.setVisibility(View.VISIBLE);
		browser.setWebChromeClient(new WebChromeClient());
		// 不支持缩放  
		browser.getSettings().setSupportZoom(false);
		// 设置出现缩放工具  
		browser.getSettings().setBuiltInZoomControls(true);

		browser.loadUrl(yhxyUrl);
		// Loading the URL in the same view and returning true keeps followed links inside this
		// WebView instead of handing them to another app.
		browser.setWebViewClient(new WebViewClient(){  
	           // 在当前webview中打开链接  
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
		case R.id.wwl:
			initView();
			break;
		}
	}
}

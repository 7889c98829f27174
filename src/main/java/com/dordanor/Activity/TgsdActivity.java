/*
 * Shows a web page, taken from the "AppVideoUrl" extra, under a title label from the "bdzstr"
 * extra. initView configures the custom WebView with JavaScript, plugins, file access and a wide
 * viewport, then loads the page. The lifecycle methods forward pause and resume to the web view by
 * reflection, so page media stops while the screen is hidden. When offline, a panel is shown and
 * tapping it reruns the whole setup and reload.
 */
package com.dordanor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.view.WebViewMod;

public class TgsdActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout fush;
	Button btn_back;
	WebViewMod browser;
	String VideoUrl;
	TextView bdz;
	String bdzstr;
	LinearLayout wwl;
	private boolean isOnPause;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tgsd);
		Intent intent = getIntent();
		// Both extras are null when absent; the label then shows empty text and the web view
		// receives a null URL.
		VideoUrl = intent.getStringExtra("AppVideoUrl");
		bdzstr=intent.getStringExtra("bdzstr");
		
		System.out.println("视频网址：" + VideoUrl);
		initView();
	}

	private void initView() {
		wwl=(LinearLayout) findViewById(R.id.wwl);
		// The offline panel starts hidden and becomes visible only when GetDevieIp reports "-1".
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
			wwl.setVisibility(View.VISIBLE);
		}else{
			wwl.setVisibility(View.GONE);
		}
		fush=(LinearLayout) findViewById(R.id.fush);
		btn_back=(Button) findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		bdz=(TextView) findViewById(R.id.bdz);
		bdz.setText(bdzstr);
		browser = (WebViewMod) findViewById(R.id.Toweb1);
		browser.getSettings().setJavaScriptEnabled(true); 
		browser.getSettings().setPluginState(WebSettings.PluginState.ON);
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		browser.getSettings().setAllowFileAccess(true);
		browser.getSettings().setDefaultTextEncodingName("UTF-8");
		browser.getSettings().setLoadWithOverviewMode(true);
		browser.getSettings().setUseWideViewPort(true);
		
		browser.setVisibility(View.VISIBLE);
		browser.setWebChromeClient(new WebChromeClient());
		
		browser.getSettings().setSupportZoom(false);  
		browser.getSettings().setBuiltInZoomControls(true);
		browser.loadUrl(VideoUrl);
		//绑定WebViewClient
		//跳转后仍在自己的WebView打开
		browser.setWebViewClient(new WebViewClient() {
			@Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
		
	}
	
	@Override
    protected void onPause() {
		System.out.println("webView onPause");
         try {
           // WebView.onPause is looked up and invoked reflectively; any exception from the lookup
           // or call is printed and the activity's own pause still runs.
           browser.getClass().getMethod("onPause").invoke(browser,(Object[])
null);
         } catch(Exception e) {
             e.printStackTrace();
        }
         super.onPause();
     }
     @Override
     protected void onResume() {
     	System.out.println("webView onResume");
         try {
             browser.getClass().getMethod("onResume").invoke(browser,(Object[])
null);
         } catch(Exception e) {
             e.printStackTrace();
        }
         super.onResume();
        }
     @Override
     protected void onStop() {
         System.out.println("webView onStop");
             try {
             // The same pause is repeated on stop, so media stays paused while the screen is not
             // visible.
             browser.getClass().getMethod("onPause").invoke(browser,(Object[])
null);
            } catch(Exception e) {
             e.printStackTrace();
            }
         super.onStop();
        }
     @Override
     protected void onDestroy() {
    	 super.onDestroy();
		 // destroy releases the web view's resources; browser must not be used after this.
		 browser.destroy(); 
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
		case R.id.wwl:
			// Tapping the offline panel reruns initView, which rechecks the network, reapplies the
			// web settings and reloads the URL.
			initView();
			break;
		default:
			break;
		}
	}


}

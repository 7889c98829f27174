/*
 * Shows a static screen from its layout and toasts a notice when the device IP lookup returns
 * "-1". Tapping either the back button or the second clickable layout closes the screen.
 */
package com.dordanor.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;

public class YjxgActivity extends BaseActivity implements View.OnClickListener {
Button btn_back;
LinearLayout fush;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yjxg);
		
		// The network check runs only once, before initView, and only warns; the screen loads
		// either way.
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		
		initView();
	}
	private void initView() {
		fush=(LinearLayout)findViewById(R.id.fush);
		btn_back=(Button)findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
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
		}
	}
}

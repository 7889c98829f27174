/*
 * Shows one question with its time and a list of answers, all taken from the starting intent. The
 * "listobj" extra, a serialized list of Zxhd, feeds NwdhdAdapter for the ListView. The time text
 * is cut down to its digits, read as a long timestamp, formatted by Utils.getDateToString, and
 * shown without its last three characters.
 */
package com.dordanor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.Adapter.NwdhdAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Zxhd;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class putquestionsActivity extends BaseActivity implements View.OnClickListener {
	String url;
	Button btn_back;
	LinearLayout fush;
	String urls;
	TextView wt,wtsj;
	ListView hd_list;
	 private NwdhdAdapter adapters;
	 /**
	  * Overwritten in onCreate by the "listobj" extra; the adapter receives whatever that extra
	  * held.
	  */
	 private ArrayList<Zxhd> arys = new ArrayList<Zxhd>();
	 String	Question,RegTime;
	CustomProgressDialog	progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_putquestions);

		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		
		Intent intent  = getIntent();
		Question=intent.getStringExtra("Question");//获取问题传过来的值
		RegTime=intent.getStringExtra("RegTime");//获取时间传过来的值
		 arys=(ArrayList<Zxhd>) getIntent().getSerializableExtra("listobj"); //获取答案类传过来的值
initView();
}
	private void initView() {
		fush=(LinearLayout)findViewById(R.id.fush);
		btn_back=(Button)findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		
		wt=(TextView)findViewById(R.id.Question);
		wtsj=(TextView)findViewById(R.id.RegTime);
		wt.setText(Question);
		//处理时间：提取其中的数字作为时间戳，格式化后去掉末尾3个字符
		String time = RegTime;
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(time);
		// Every non-digit is removed, so a value like "(1500000000000)" becomes "1500000000000".
		// RegTime must be non-null and hold at least one digit, and the digits must fit in a long,
		// or the parse below throws.
		time= m.replaceAll("").trim();

		String hmsTime = Utils.getDateToString(Long.parseLong( time));//转换成真实时间日期格式显示

		
		// The formatted string must be at least three characters long; one of length 19 is shown
		// as its first 16.
		String RegTimes=hmsTime.substring(0, hmsTime.length()-3);
		wtsj.setText(RegTimes);
		
		hd_list=(ListView)findViewById(R.id.hd_list);
		adapters=new NwdhdAdapter(this, arys);
		hd_list.setAdapter(adapters);	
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

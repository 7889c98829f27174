/*
 * Lets the user ask a question about one stock: it loads a stock list once on creation, filters it
 * as the user types into the stock field, and posts the chosen stock and question text. onCreate
 * reads the saved client_uid and any stock passed in the Intent, then starts the list download
 * before building the views. The submit click runs isnumber, which Base64-encodes the inputs into
 * shared fields. It then calls submitgetdata, and on a "1" reply it chains tjgetdates, which
 * closes the screen. itemOnclickIndex links the list click handler with the filter callback feed.
 */
package com.dordanor.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Adapter.GpListAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Code;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我有提问 
 */
public class WytwActivity extends BaseActivity implements View.OnClickListener,TextWatcher{

	LinearLayout fush;
	Button btn_back;
	EditText ed_hosname;
	LinearLayout class_sslist;
	//股票搜索为空时：
	LinearLayout ngps;
	EditText tw;
	Button submit;
	ImageView sc;
	
	TextView ts;//字数限制
	TextView kszs;//还可输入字数
	
	/**
	 * Posted as-is by tjgetdates, and nothing in this class assigns it again.
	 */
	String reason = "";//正文
	//问题反馈传参数
	String fgid = "1";
	String twStr;
	//自选列表
	private GpListAdapter adapter;
	ListView listView1;
	String ssurl;
	String stockcode ="";
	String stockname = "";
	String ypdx;//获取文本框的股票名称或代码
	String stockcodeBS;//base64编码，股票代码
	String stocknameBS;//base64编码，股票名称
	String questionBS;//base64编码，提问内容
	
	
	/**
	 * Set to 1 by a list click so that the filter pass triggered by the click's own setText does
	 * not reopen the result panels; feed resets it to 0.
	 */
	private int itemOnclickIndex = 0;
	
	String client_uid;
	CustomProgressDialog progressDialog;
	/**
	 * client_uid must be read before iniSsdate, because the list URL is built from it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wytw);
		//获取网络连接状态
		String ip = GetData.GetDevieIp(this);
		if("-1".equals(ip)){
			ToastUtils.show(this, "您已断开网络连接");
		}
		SharedPreferences sp=this.getSharedPreferences("user", MODE_PRIVATE);
		client_uid = sp.getString("client_uid", "");
		
		Intent intent=getIntent();
		stockname=intent.getStringExtra("StockName");
		stockcode =intent.getStringExtra("StockCode");
		// Starts the background download while initView wires the views; the adapter arrives later
		// in onPostExecute, so text typed before then is not filtered.
		iniSsdate();
		initView();

	}
	private void initView() {
		
		fush = (LinearLayout)findViewById(R.id.fush);
		btn_back = (Button)findViewById(R.id.btn_back);
		ed_hosname = (EditText)findViewById(R.id.ed_hosname);
		// The stock field is pre-filled as name followed by code, the same concatenation isnumber
		// later compares against.
		if(stockcode !=null){
			ed_hosname.setText(stockname+stockcode);
		}
		ed_hosname.addTextChangedListener(this);
		class_sslist = (LinearLayout)findViewById(R.id.class_sslist);
		class_sslist.setVisibility(View.GONE);
		ngps = (LinearLayout)findViewById(R.id.ngps);
		ngps.setVisibility(View.GONE);
		sc = (ImageView)findViewById(R.id.sc);
		sc.setVisibility(View.GONE);
		sc.setOnClickListener(this);
		
		listView1 = (ListView)findViewById(R.id.listView1);
		
		submit = (Button)findViewById(R.id.submit);
		
		ts = (TextView)findViewById(R.id.ts);
		ts.setVisibility(View.GONE);
		
		kszs = (TextView)findViewById(R.id.kszs);
		kszs.setVisibility(View.VISIBLE);
		
		tw = (EditText)findViewById(R.id.tw);
		tw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Strips every space by splitting on " " and rejoining; the setText call fires
				// this watcher again, but the new text has no spaces, so the second pass stops.
				if (s.toString().contains(" ")) {    //判断是否输入了空格
					String[] str = s.toString().split(" ");
					String noSpaceStr = "";
					for (int i = 0; i < str.length; i++) {
						noSpaceStr += str[i];
					}
					tw.setText(noSpaceStr);
					tw.setSelection(start);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s)){
					kszs.setText("还可以输入50个字！");
					kszs.setVisibility(View.VISIBLE);
					ts.setVisibility(View.GONE);
				}else{
					try {
						int ss = 50;
						String tssl = tw.getText().toString().trim();
						// The loop leaves ss at 50 - length, e.g. a 3-character question gives 49
						// - 2 = 47; at 51 or more characters the else branch shows 0 and the limit
						// warning ts.
						for(int i = 0; i<tssl.length(); i++){
							 ss = 50 -1- i;
						}
						if(!TextUtils.isEmpty(tssl) && tssl.length() < 51){
							kszs.setText("还可以输入"+ss+"个字！");
							kszs.setVisibility(View.VISIBLE);
							ts.setVisibility(View.GONE);
						}else if("".equals(tssl)){
							kszs.setText("还可以输入50个字！");
							ts.setVisibility(View.GONE);
						}else{
							kszs.setText("还可以输入0个字！");
							ts.setVisibility(View.VISIBLE);
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
			}
		});

		//自选股列表单击事件
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Reads the row from the adapter's current list, which after filtering may
					// differ from ary, so position indexes the filtered rows.
					Code map = adapter.getList().get(position);
					stockcode =""+map.getSECCODE();
					stockname=""+map.getSECNAME();
					// This setText fires afterTextChanged and a new filter run; setting
					// itemOnclickIndex below makes feed skip that run's panel update.
					ed_hosname.setText(stockname+stockcode);
					tw.requestFocus();
					ngps.setVisibility(View.GONE);
					class_sslist.setVisibility(View.GONE);
					
					itemOnclickIndex =1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	
		ed_hosname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					ngps.setVisibility(View.GONE);
					class_sslist.setVisibility(View.GONE);
				}
			}
		});
		tw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ngps.setVisibility(View.GONE);
					class_sslist.setVisibility(View.GONE);
				}
			}
		});
		
		
		submit.setOnClickListener(this);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	/**
	 * 股票列表接口
	 */
	private void iniSsdate() {
		ssurl = "http://core.api.example/StockApi/AppService/GetCodeInfo?code=&uid="+client_uid;
		ssgetdates();
		
	}
	public ArrayList<Code> ary = new ArrayList<>();
	/**
	 * Replaces ary with the "items" array of the JSON reply and binds a new adapter with feed as
	 * its callback; a null reply or a JSON error leaves adapter null, so typing never filters.
	 */
	private void ssgetdates() {
		AsyncTask<Void, Integer, String> asy = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {

				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);

						ary = gs.fromJson(jsonObject.optString("items"),new TypeToken<ArrayList<Code>>() {}.getType());

						try {
							System.out.println("this is ary:" + ary.size());
							
							adapter = new GpListAdapter(WytwActivity.this, ary);
							adapter.setFeedBack(feed);
							listView1.setAdapter(adapter);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(ssurl);
			}
		};

		asy.execute();
	
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {

		// An empty stock field hides the list, the empty-result panel and the clear button sc.
		if ("".equals(s.toString())) {
			class_sslist.setVisibility(View.GONE);
			sc.setVisibility(View.GONE);
			ngps.setVisibility(View.GONE);
		} else {
			sc.setVisibility(View.VISIBLE);
			if (adapter != null) {
				// ypdx is refreshed only once the adapter exists, so before the list loads it
				// keeps its previous value, possibly null, and the check below then shows sc.
				ypdx = ed_hosname.getText().toString().trim();
				String hosNameStr = ypdx.toUpperCase();
				try {
					// Filters the full downloaded list with the upper-cased query; the adapter
					// reports back through feed.chahageBg.
					adapter.getFilter(ary).filter(hosNameStr);
				} catch (Exception e) {
					class_sslist.setVisibility(View.GONE);
					ngps.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
			if ("".equals(ypdx)) {
				class_sslist.setVisibility(View.GONE);
				ngps.setVisibility(View.GONE);
				sc.setVisibility(View.GONE);

			} else {

				sc.setVisibility(View.VISIBLE);// 显示删除按钮

			}
		}
	}
	
	/**
	 * Receives a count from the adapter after filtering: a positive n shows the list, zero or less
	 * shows the no-match panel, unless a list click just set itemOnclickIndex.
	 */
	GpListAdapter.feedBack feed = new GpListAdapter.feedBack() {
		
		@Override
		public void chahageBg(int n) {
			System.out.println("n:"+ n);
			if(itemOnclickIndex != 1){
				if(n > 0){
					ngps.setVisibility(View.GONE);
					class_sslist.setVisibility(View.VISIBLE);
				}else{
					ngps.setVisibility(View.VISIBLE);
					class_sslist.setVisibility(View.GONE);
				}
			}else{
				itemOnclickIndex = 0;
			}
		
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fush:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.sc:
			// Clearing the field runs afterTextChanged with an empty string, which hides the
			// panels and sc.
			ed_hosname.setText("");
			break;
		case R.id.submit:
			if(isnumber()){
				try {
					submitgetdata();
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only when the question is 1 to 50 characters and the stock field still reads
	 * exactly name plus code of the chosen stock. It also fills questionBS, stockcodeBS and
	 * stocknameBS for the submit tasks.
	 */
	private boolean isnumber() {
		
		twStr = tw.getText().toString().trim();
		try {
			questionBS = Base64.encodeToString(twStr.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "不能提交，请输入提问内容", Toast.LENGTH_SHORT).show();
			return false;
		}
		try {
			 // A null stockcode or stockname makes getBytes throw, which is caught here and
			 // reported as missing stock input.
			 stockcodeBS = Base64.encodeToString(stockcode.getBytes(), Base64.DEFAULT);
			 stocknameBS = Base64.encodeToString(stockname.getBytes(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		boolean isNum = false;

		// Over 50 characters only shows the limit warning; isNum stays false, so nothing is sent.
		if(twStr.length() > 50){
			ts.setVisibility(View.VISIBLE);
		}else if("".equals(twStr)){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入提问内容", Toast.LENGTH_SHORT).show();
		}else if("".equals(stockcode)){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
	
		}else if(stockcode == null){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
		}else if("".equals(stockname)){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
	
		}else if(stockname == null){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
		}else if("".equals(ypdx)){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
		}else if(!(stockname+stockcode).equals(ed_hosname.getText().toString().trim())){
			isNum=false;
			Toast.makeText(this, "不能提交，请输入股票代码或名称", Toast.LENGTH_SHORT).show();
		}else{
			isNum=true;
		}
		return isNum;
	}
	/**
	 * Posts client_uid and the three Base64 fields. A "1" reply shows success and starts
	 * tjgetdates, and every other reply shows the same failure toast.
	 */
	private void submitgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// progressDialog is shared with tjgetdates; each onPostExecute nulls it, so the
				// next task creates a fresh dialog.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							WytwActivity.this, this);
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
					if("1".equals(result)){					
						Toast.makeText(WytwActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
						try {
							tjgetdates();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if("-1".equals(result)){
						Toast.makeText(WytwActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}else if("-2".equals(result)){
						Toast.makeText(WytwActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}else if("-3".equals(result)){
						Toast.makeText(WytwActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(WytwActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			protected String doInBackground(Void... params) {
				return Utils.twPost(client_uid, stockcodeBS,
						stocknameBS, questionBS);
			}
		};
		asys.execute();
	
	}
	
	/**
	 * Sends a second post with fgid "1", the encoded stock name and code, and reason, then closes
	 * the activity whatever the reply.
	 */
	private void tjgetdates() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							WytwActivity.this, this);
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
					"1".equals(result);
				}
				finish();
			}
			

			@Override
			protected String doInBackground(Void... params) {
				return Utils.TjzxPost(client_uid, fgid, stocknameBS, stockcodeBS, reason);
			}
		};
		asys.execute();
		
	
	}
	
}

/*
 * Shows one live-video series: it reads the series id, title, status and app URL from the
 * launching Intent, then lays out the header, the status badge and today's date. getdate fetches
 * the session list on a background task, fills the teacher name, description and avatar from the
 * first entry, drops entries whose app URL prints as "null", and binds the rest to the list.
 * Tapping the live banner or a list row opens TgsdActivity with a video URL and the series title.
 * Tapping the offline panel runs initView again, which repeats the fetch; the phone strip opens a
 * call dialog.
 */
package com.dordanor.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.Adapter.SpzbSjAdapter;
import com.dordanor.base.BaseActivity;
import com.dordanor.net.Spzb;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SpzbActivity  extends BaseActivity implements View.OnClickListener{
	ListView sj_list;
	private int witerColor=0xffffffff, GrayColor=0xffffffff;
	Button btn_back;
	LinearLayout fush,wwl,dh,tx_bj,layout_zzzb;
	private SpzbSjAdapter adapters;
	int bitmap;
	
	/**
	 * Filled from the Intent extras and from the first fetched item; the background task and click
	 * handlers read these.
	 */
	String kcjs,imgUrl,ID,VideoTitle,zbzt,urls,AppUrl,zjs,TeacherImg;
	TextView tx_TeacherName,tx_VideoDesc,tx_VideoState,zbsj,tx_VideoTitle;
	ImageView im_tx;
	CustomProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spzb);
		Intent intent=getIntent();
		// A missing extra gives null here, which later concatenation turns into the text "null",
		// e.g. for "bdzstr".
		ID=intent.getStringExtra("ID");
		VideoTitle=intent.getStringExtra("VideoTitle");
		zbzt=intent.getStringExtra("zbzt");
		AppUrl=intent.getStringExtra("AppUrl");
		initView();
	}
	
	
	
	private void initView() {
		
		//网未连接处理
		wwl=(LinearLayout)findViewById(R.id.wwl);
		wwl.setVisibility(View.GONE);
		wwl.setOnClickListener(this);
		String ip= GetData.GetDevieIp(SpzbActivity.this);
		if("-1".equals(ip)){
			ToastUtils.show(SpzbActivity.this, "您已断开网络连接");
			wwl.setVisibility(View.VISIBLE);
		}else{
			wwl.setVisibility(View.GONE);
		}
		
		fush=(LinearLayout)findViewById(R.id.fush);
		btn_back=(Button)findViewById(R.id.btn_back);
		dh=(LinearLayout)findViewById(R.id.dh);
		dh.setOnClickListener(this);
		tx_VideoTitle=(TextView)findViewById(R.id.tx_VideoTitle);
		tx_VideoTitle.setText(VideoTitle);
		tx_TeacherName=(TextView)findViewById(R.id.tx_TeacherName);
		tx_VideoDesc=(TextView)findViewById(R.id.tx_VideoDesc);
		tx_VideoState=(TextView)findViewById(R.id.tx_VideoState);
		tx_bj=(LinearLayout)findViewById(R.id.tx_bj);
		layout_zzzb=(LinearLayout)findViewById(R.id.layout_zzzb);
		//时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		zbsj=(TextView)findViewById(R.id.zbsj);
		zbsj.setText(""+date);
		
		
		layout_zzzb.setVisibility(View.GONE);
		// "直播中" and "进行中" both display "直播中" and show the live banner; any other status is shown
		// as is, with the banner hidden.
		if("直播中".equals(zbzt)){
			tx_VideoState.setText(zbzt);
			tx_bj.setBackgroundDrawable(getResources().getDrawable(R.anim.shape_bottom_corner));
			tx_VideoState.setTextColor(witerColor);
			layout_zzzb.setVisibility(View.VISIBLE);
		}else if("进行中".equals(zbzt)){
			tx_VideoState.setText("直播中");
			tx_bj.setBackgroundDrawable(getResources().getDrawable(R.anim.shape_bottom_corner));
			tx_VideoState.setTextColor(witerColor);
			layout_zzzb.setVisibility(View.VISIBLE);
			
		}else{
			tx_VideoState.setText(zbzt);
			tx_bj.setBackgroundDrawable(getResources().getDrawable(R.anim.shape_bottom_while));
			tx_VideoState.setTextColor(GrayColor);
			layout_zzzb.setVisibility(View.GONE);
			
		}
		im_tx=(ImageView)findViewById(R.id.im_tx);
		
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		sj_list=(ListView)findViewById(R.id.sj_list);
		
		//获取接口数据
		urls="http://api.videohost.example/core/AppService/GetTouGuVideoLiveList?id="+ID;
		getdate();
		//点击直播中跳转
		layout_zzzb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zbsj.setTextColor(GrayColor);
				Intent intent = new Intent(SpzbActivity.this,TgsdActivity.class);
				intent.putExtra("AppVideoUrl", "" + AppUrl);
				intent.putExtra("bdzstr", "" + VideoTitle);
				startActivity(intent);
				
			}
		});
		//给listview添加监听
		sj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				try {
					// Marks the tapped row with flag 1 and refreshes the adapter so the row can
					// redraw.
					int zdbs = 1;
					arys.get(position).setZdpd(zdbs);
					adapters.notifyDataSetChanged();
					// Indexes the adapter's list, which was built from the filtered arys, so
					// positions line up.
					Spzb map = adapters.getList()
							.get(position);
					Intent intent = new Intent(SpzbActivity.this,TgsdActivity.class);
					intent.putExtra("AppVideoUrl", "" + map.getAppUrl());
					intent.putExtra("bdzstr", "" + VideoTitle);
					startActivity(intent);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
								
			}
		});
		
	}
	
	public ArrayList<Spzb> arys = new ArrayList<Spzb>();
	private void getdate() {
		
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Reuses a dialog only while one exists; onPostExecute nulls it, so each fetch
				// creates a new one.
				if(progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(SpzbActivity.this,this);
					progressDialog.setMessage("努力加载中...");
				}
				progressDialog.show();
			}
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
						JSONObject jsonObject = new JSONObject(result);
						// Only the "items" array is parsed; a missing key makes Gson return null,
						// which the next check replaces with an empty list.
						arys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Spzb>>() {
								}.getType());
						if(arys == null){
							arys = new ArrayList<Spzb>();
						}
						
						int i;
						// Every pass reads index 0, so the result is the first item's values; with
						// an empty list the fields keep their earlier values.
						for (i = 0; i < arys.size(); i++) {
							zjs=arys.get(0).getTeacherName();
							kcjs=arys.get(0).getVideoDesc();
							TeacherImg=arys.get(0).getTeacherImg();
						}
						tx_TeacherName.setText(zjs);
						tx_VideoDesc.setText(kcjs);
						//图像
						imgUrl = "http://api.videohost.example"+TeacherImg;
						new DownImgAsyncTask().execute(imgUrl);
						//过滤appurl为空的对象
						ArrayList<Spzb> aryss = new ArrayList<Spzb>();
						for (i = 0; i < arys.size(); i++) {
							
							// Concatenation turns a null app URL into "null", so both null and the
							// literal text "null" are dropped.
							if(!"null".equals(""+arys.get(i).getAppUrl())){
								aryss.add(arys.get(i));
							}
						}
						// arys is replaced with the filtered entries, so the row-click code and
						// the adapter see the same positions.
						arys=new ArrayList<Spzb>();
						arys.addAll(aryss);
						try {
							System.out.println("this is ary:" + arys.size());
							adapters = new SpzbSjAdapter(SpzbActivity.this,arys);
							Log.i("spzb", "");
							sj_list.setAdapter(adapters);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			
			protected String doInBackground(Void... params) {
				// Runs off the UI thread; a null result skips all parsing in onPostExecute.
				return Utils.urlOfGet(urls);
			}
		};
		asys.execute();
		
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
		case R.id.wwl://点击网未加载
			// Re-runs the network check, view setup and fetch, so the listeners are registered
			// again.
			initView();
			break;
		case R.id.dh://点击底部联系电话
			
			View views = View.inflate(SpzbActivity.this,R.layout.view_dh, null);
			final TextView rxs = (TextView) views.findViewById(R.id.rx);
			TextView hjs = (TextView) views.findViewById(R.id.hj);
			TextView qxs = (TextView) views.findViewById(R.id.qx);
			final AlertDialog dialogs = new AlertDialog.Builder(
					SpzbActivity.this).create();
			dialogs.show();
			Window window = dialogs.getWindow();
			window.setContentView(views);
			dialogs.setCanceledOnTouchOutside(true);
			//调用电话
			final String phones = rxs.getText().toString().trim();
			hjs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // ACTION_CALL dials without a confirmation step and needs the CALL_PHONE
					 // permission.
					 Intent intents = new Intent(Intent.ACTION_CALL);
					 Uri datas = Uri.parse("tel:" + phones);
					 intents.setData(datas);
					 startActivity(intents);
					dialogs.dismiss();
				}
			});
			//取消
			qxs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogs.dismiss();
				}
			});
			
			break;
		}
	}
	/**
	 * Shows the placeholder image yt first, downloads the avatar off the UI thread, and replaces
	 * the placeholder only when a bitmap arrives.
	 */
	class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//显示加载图片
			im_tx.setImageResource(R.drawable.yt);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return Utils.getImageBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// 如果加载失败保留默认图片
			if (result != null) 
				im_tx.setImageBitmap(result);
		}
	}

	
	
}

/*
 * Shows a points-gated reveal card and a list of items loaded from the server. Opening the view
 * and every resume reread the user's state from the "user" preferences, restyle the phone-binding
 * row and the card, and refetch the list. Tapping the card button asks the server whether viewing
 * is allowed. A result of 0 opens JszActivity; any other result resets the card to its unrevealed
 * style and shows a toast. The URLs are stored in fields before each task starts, and each task's
 * doInBackground reads them from there.
 */
package com.dordanor.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.BdsjActivity;
import com.dordanor.Activity.JszActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.ZygAdapter;
import com.dordanor.net.Zyglb;
import com.dordanor.utils.ListViewForScrollView;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound once in onCreateView and kept with the cached mView, so initView and
 * both tasks' callbacks can restyle them later.
 */
public class jszFragment extends Fragment implements View.OnClickListener {
	private View mView = null;
	private ZygAdapter ZygAdapter;
	Button djck;
	TextView tx1;
	TextView tx2;
	ScrollView scro;
	TextView tx_bdxs;
	TextView tx_bds;
	ListViewForScrollView zyg_list;
	LinearLayout layout_bdsj;
	
	String ckUrl;
	String zygUrl;
	String client_uid;
	String isBindPhone;
	String integration;
	LinearLayout pd_Layout;
	ImageView pd_im;
	
	
	String fPState;
	String professionalIsApply;
	String vipIsApply;
	TextView tx_integration;
	CustomProgressDialog progressDialog;
	public ArrayList<Zyglb> arys = new ArrayList<Zyglb>();
	private int jsColor = 0xFFFFF070;
	private int OrangeColor = 0xFFF34E42;
	private int GrayColor = 0xFFD7D5D5;
	private int sfColor = 0xFF999999;
	private int WHITEColor = 0xFFFFFFFF;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the cached view. It is detached from its old parent first because a view with a
		// parent cannot be added to a new container.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_jsz, container, false);
			// Looked up in the host activity, not in this fragment's layout, so the activity's
			// layout must contain this id before initView writes to it.
			tx_integration=(TextView)getActivity().findViewById(R.id.tx_integration);
			layout_bdsj=(LinearLayout)mView.findViewById(R.id.layout_bdsj);
			djck = (Button)mView.findViewById(R.id.djck);
			pd_Layout=(LinearLayout)mView.findViewById(R.id.pd_Layout);
			pd_im=(ImageView)mView.findViewById(R.id.pd_im);
			tx_bdxs=(TextView)mView.findViewById(R.id.tx_bdxs);
			tx_bds=(TextView)mView.findViewById(R.id.tx_bds);
			tx_bds.setVisibility(View.GONE);
			djck.setTextColor(WHITEColor);
			// Sets the unrevealed look as a default; initView restyles the card right after, based
			// on fPState.
			djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_staly));
			tx1=(TextView)mView.findViewById(R.id.tx1);
			tx2=(TextView)mView.findViewById(R.id.tx2);
			layout_bdsj.setOnClickListener(this);
			djck.setOnClickListener(this);
			zyg_list = (ListViewForScrollView)mView.findViewById(R.id.zyg_list);
			// Keeps the inner list from taking focus, so the scroll view can request focus at the
			// end of initView.
			zyg_list.setFocusable(false);
			initView();
		}
		return mView;
	}
	@Override
	public void onResume() {
		initView();
		
		super.onResume();
	}
	/**
	 * Rereads preferences on each call, so changes saved by other screens, such as a completed
	 * phone binding, appear after resume.
	 */
	private void initView() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"user", 0);
		client_uid = sharedPreferences.getString("client_uid", "");
		isBindPhone = sharedPreferences.getString("isBindPhone", "");
		integration = sharedPreferences.getString("integration", "");
		fPState = sharedPreferences.getString("fPState", "");
		professionalIsApply = sharedPreferences.getString("professionalIsApply","");
		vipIsApply = sharedPreferences.getString("vipIsApply","");
		// An empty stored value leaves only the suffix text in the label.
		tx_integration.setText(integration+"积分");
		
		// Only the exact string "1" counts as bound; a missing key reads as "" and shows the bind
		// prompt.
		if("1".equals(isBindPhone)){
			tx_bdxs.setText("手机已绑定");
			tx_bds.setVisibility(View.GONE);
		}else{
			tx_bds.setVisibility(View.VISIBLE);
			tx_bdxs.setText("绑定手机");
		}
		
		// A value of "1" gives the revealed style: gray card, orange button text and the deadline
		// text. Anything else gives the orange card with the cost text, which is the same block
		// ckgetdata repeats.
		if("1".equals(fPState)){
			pd_Layout.setBackgroundColor(GrayColor);
			pd_im.setImageResource(R.drawable.ngold_finger);
			djck.setTextColor(OrangeColor);
			djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_nstaly));
			tx1.setTextColor(OrangeColor);
			tx2.setText("查看时间截止到24点");
			tx2.setTextColor(sfColor);
		}else{
			pd_im.setImageResource(R.drawable.gold_finger);
			pd_Layout.setBackgroundColor(OrangeColor);
			djck.setTextColor(WHITEColor);
			djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_staly));
			tx1.setTextColor(jsColor);
			tx2.setText("需要200积分");
			tx2.setTextColor(WHITEColor);
		}
		
		zygUrl="http://core.stockservice.example/core/AppService/GetZYGInfo";
		// The catch only covers errors thrown while starting the task; network and parse results
		// are handled in onPostExecute.
		try {
			zyggetdata();
		} catch (Exception e) {
			e.printStackTrace();
		}
		scro = (ScrollView) mView.findViewById(R.id.scrollView1);
		// Scrolls to y = 20 and then moves focus to the scroll view, so it is not scrolled to the
		// focused inner list.
		scro.smoothScrollTo(0, 20);
		scro.setFocusable(true);  
		scro.setFocusableInTouchMode(true);  
		scro.requestFocus(); 
	}
	/*
	 * 装载专业股
	 */
	private void zyggetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A dialog is created per load and set to null on completion, so each call builds
				// a fresh one; the task itself is passed to createDialog.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(
							getActivity(), this);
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
				// A null result dismisses the dialog and leaves the previous list in place, with
				// no message.
				if (result != null) {
					Gson gs = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// optString gives "" when "items" is missing, and Gson returns null for
						// "". That null is replaced by an empty list, so the adapter never gets
						// null.
						arys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Zyglb>>() {
								}.getType());
						if (arys == null) {
							arys = new ArrayList<Zyglb>();
						}
						try {
							System.out.println("this is ary:"+arys.size());
							// Each load builds a new adapter over the newly parsed list instead of
							// updating the old one.
							ZygAdapter = new ZygAdapter(
									getActivity(), arys);
							Log.i("llc", "");
							zyg_list.setAdapter(ZygAdapter);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// The fragment may be detached by the time the request ends, and then
						// there is no context for the toast.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "加载失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				// Runs off the main thread and reads zygUrl as it is when the task runs.
				return Utils.urlOfGet(zygUrl);
			}
		};
		asys.execute();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.djck:
			// The uid is appended exactly as stored; it is empty when no uid was saved.
			ckUrl="http://core.stockservice.example/core/AppService/GetJSZInfo?uid="+client_uid;
			try {
				ckgetdata();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layout_bdsj:
			// A bound phone makes the tap do nothing; otherwise the binding screen opens.
			if("1".equals(isBindPhone)){
			}else{
				startActivity(new Intent(getActivity(), BdsjActivity.class));
			}

		default:
			break;
		}
	}
	
	/*
	 * 点击查看 
	 */
	private void ckgetdata() {
		// Unlike the list load, this request shows no progress dialog.
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Nothing to show once the screen is gone.
				if (result != null && getActivity() != null) {
					Gson gs = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getInt throws when "results" is missing or not numeric, which leads to
						// the failure toast below. The number is compared as text: 0 becomes "0"
						// and opens JszActivity, and -2 becomes "-2".
						int jfpd=jsonObject.getInt("results");
						if("0".equals(jfpd+"")){
							Intent ceshi = new Intent(getActivity(), JszActivity.class);
							startActivity(ceshi);
						}else if("-2".equals(jfpd+"")){
							// A duration of 0 is Toast.LENGTH_SHORT. Each failure branch restores
							// the unrevealed style from initView, so changes to that style must be
							// made in every copy.
							Toast.makeText(getActivity(), "积分不足，不能查看!", 0).show();
							pd_im.setImageResource(R.drawable.gold_finger);
							pd_Layout.setBackgroundColor(OrangeColor);
							djck.setTextColor(WHITEColor);
							djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_staly));
							tx1.setTextColor(jsColor);
							tx2.setText("需要200积分");
							tx2.setTextColor(WHITEColor);
						}else if("-3".equals(jfpd+"")){
							Toast.makeText(getActivity(), "本期暂无个股数据，不扣除积分！", 0).show();
							pd_im.setImageResource(R.drawable.gold_finger);
							pd_Layout.setBackgroundColor(OrangeColor);
							djck.setTextColor(WHITEColor);
							djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_staly));
							tx1.setTextColor(jsColor);
							tx2.setText("需要200积分");
							tx2.setTextColor(WHITEColor);
						}else if("-4".equals(jfpd+"")){
							// -4 shows the same message and restore as -3.
							Toast.makeText(getActivity(), "本期暂无个股数据，不扣除积分！", 0).show();
							pd_im.setImageResource(R.drawable.gold_finger);
							pd_Layout.setBackgroundColor(OrangeColor);
							djck.setTextColor(WHITEColor);
							djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_staly));
							tx1.setTextColor(jsColor);
							tx2.setText("需要200积分");
							tx2.setTextColor(WHITEColor);
						}else{
							// Every other code, 1 included, is treated as too early to view.
							Toast.makeText(getActivity(), "还不到翻牌时间，不能查看！", 0).show();
							pd_im.setImageResource(R.drawable.gold_finger);
							pd_Layout.setBackgroundColor(OrangeColor);
							djck.setTextColor(WHITEColor);
							djck.setBackgroundDrawable(getActivity().getResources().getDrawable(R.anim.botom_staly));
							tx1.setTextColor(jsColor);
							tx2.setText("需要200积分");
							tx2.setTextColor(WHITEColor);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "加载失败！", 0).show();
					}
				}
			}
			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(ckUrl);
			}
		};
		asys.execute();
	}
	
	
}

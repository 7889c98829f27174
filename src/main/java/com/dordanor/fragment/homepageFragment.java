/*
 * Drives the home screen. It reads the saved user id and points from the "user" preferences to
 * choose between a logged-out panel and a logged-in panel. It hosts a three-page ViewPager of
 * child fragments whose tab styling follows the selected page. While the fragment is resumed, it
 * fills a quote strip from an HTTP endpoint polled every two seconds. Quote and sign-in replies
 * are fetched in AsyncTask background work and applied to views in onPostExecute on the main
 * thread, while btblStr carries the selected page (index plus one) between onClick, onPageSelected
 * and onResume so that returning from another screen reselects the same page and label.
 */
package com.dordanor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.LoginActivity;
import com.dordanor.Activity.QuotationActivity;
import com.dordanor.Activity.R;
import com.dordanor.Adapter.FragmentAdapter;
import com.dordanor.Dialog.CustemDialog;
import com.dordanor.net.Syhsj;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.dordanor.view.BadgeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class homepageFragment extends Fragment implements View.OnClickListener {
	private LinearLayout tab_optional, tab_privilege, tab_putquestions,tab_quotation;
	private LinearLayout tab_nothq,tab_nottq,tab_nottw,tab_notzx;
	private ViewPager mPageVpz;
	Button login;
	// 别的fragment的整体
	private LinearLayout class_notlogin,tab_Login;
	// 底部的按钮
	TextView text_homepage;
	private TextView text_privilege, text_putquestions,
			text_optional;
	ImageView im_homepage;
	private ImageView im_privilege, im_putquestions, im_optional;
	TextView h_xj,h_zf,h_xjs,h_zfs;
	/**
	 * Pressed and normal colors for the bottom tab text. RedColor marks a rise or flat change and
	 * GreegColor a fall in the quote strip, yqColor and wqColor mark the signed and unsigned
	 * label, and ndlColor is the home tab text when logged out.
	 */
	private int tabPressedColor = 0xFFF34E42; // 定义选择是的颜色
	private int tabNormalColor = 0xFF333333;
	private int RedColor = 0xFFF34E42;
	private int GreegColor = 0xFF0B982C;
	private TextView tx_bd;
	private TextView tx_integration;
	private int yqColor=0xFFF3A3A3;
	private int wqColor=0xFFFFFFFF;
	private int ndlColor=0xFF666666;
	private int dlColor=0xFF333333;
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated and the init steps run
	 * only once per fragment instance.
	 */
	private View mView = null;

	private ArrayList<Fragment> fragmentListz = new ArrayList<Fragment>();
	/**
	 * client_uid and integration are filled by iniDate, and an empty client_uid means no user is
	 * logged in. ip comes from GetData in onResume, and onPageSelected treats the value "-1" as
	 * offline.
	 */
	String client_uid,integration,ip;
	/**
	 * Selected pager page plus one (1, 2 or 3), set by onClick and onPageSelected and read by
	 * onResume to restore the page and the tx_bd label.
	 */
	private int btblStr = 1; // 特权
	BadgeView badge1;
	private int i = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a second call the cached view may still be attached to the previous container, and
		// adding a view that already has a parent throws, so it is detached before being returned.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			return mView;
		}
		mView = inflater.inflate(R.layout.activity_homepage, container, false);
		// Order matters: iniDate loads integration before initDy prints it, initDy binds the views
		// and mPageVpz that initView and InitViewPager use, and only then are the points and quote
		// requests sent.
		iniDate();
		initDy();
		initView();
		InitViewPager();
		iniqd();
		iniHDate();
		// Starts the two-second quote loop. onResume removes and reposts it, so only one copy
		// stays queued.
		try {
			handler.postDelayed(runnable, TIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;

	}

	/**
	 * Binds the fragment's views and listeners. It must run after inflation and before any method
	 * that touches these fields.
	 */
	private void initDy() {
		class_notlogin=(LinearLayout)mView.findViewById(R.id.class_notlogin);
		tab_Login=(LinearLayout)mView.findViewById(R.id.tab_Login);
		tab_nottq=(LinearLayout)mView.findViewById(R.id.tab_nottq);
		tab_nottw=(LinearLayout)mView.findViewById(R.id.tab_nottw);
		tab_notzx=(LinearLayout)mView.findViewById(R.id.tab_notzx);
		tab_nothq=(LinearLayout)mView.findViewById(R.id.tab_nothq);
		tab_nottq.setOnClickListener(this);
		tab_nottw.setOnClickListener(this);
		tab_notzx.setOnClickListener(this);
		tab_nothq.setOnClickListener(this);
		
		login=(Button)mView.findViewById(R.id.login);
		// 特权
		tab_privilege = (LinearLayout) mView.findViewById(R.id.tab_privilege);
		// 提问
		tab_putquestions = (LinearLayout) mView
				.findViewById(R.id.tab_putquestions);
		// 自选
		tab_optional = (LinearLayout) mView.findViewById(R.id.tab_optional);
		tab_quotation=(LinearLayout) mView.findViewById(R.id.tab_quotation);
		text_privilege = (TextView) mView.findViewById(R.id.text_privilege);
		text_putquestions = (TextView) mView
				.findViewById(R.id.text_putquestions);
		text_optional = (TextView) mView.findViewById(R.id.text_optional);
		im_privilege = (ImageView) mView.findViewById(R.id.im_privilege);
		im_putquestions = (ImageView) mView.findViewById(R.id.im_putquestions);
		im_optional = (ImageView) mView.findViewById(R.id.im_optional);
		h_xj=(TextView) mView.findViewById(R.id.h_xj);
		h_zf=(TextView) mView.findViewById(R.id.h_zf);
		h_xjs=(TextView) mView.findViewById(R.id.h_xjs);
		h_zfs=(TextView) mView.findViewById(R.id.h_zfs);

		// 首页按钮
		text_homepage = (TextView) getActivity().findViewById(
				R.id.text_homepage);
		im_homepage = (ImageView) getActivity().findViewById(
				R.id.im_homepage);
		tx_bd=(TextView)getActivity().findViewById(R.id.tx_bd);
		tx_integration=(TextView)getActivity().findViewById(R.id.tx_integration);
		 // When no points are saved, integration is "" and the label shows only the unit.
		 tx_integration.setText(integration+"积分");
		tx_bd.setText("签到");
		tx_bd.setTextColor(wqColor);
		tx_bd.setVisibility(View.VISIBLE);
		login.setOnClickListener(this);
		// The indices match the page order built in InitViewPager: 0 privilege, 1 questions, 2
		// optional.
		tab_privilege.setOnClickListener(new txListener(0));
		tab_putquestions.setOnClickListener(new txListener(1));
		tab_optional.setOnClickListener(new txListener(2));
		tab_quotation.setOnClickListener(this);
		// 特权的一些设置
				mPageVpz = (ViewPager) mView.findViewById(R.id.id_page_privile);//特权
	}

	@Override
	public void onResume() {
		// Preferences are read again because LoginActivity, opened from onClick, may have changed
		// the stored user.
		iniDate();
		initView();
		// Page 1 asks the server for the sign-in state, which rewrites tx_bd. Pages 2 and 3 set a
		// fixed label instead.
		if(btblStr==1){
			// 默认设置–特权
			
			iniqd();
			mPageVpz.setCurrentItem(0);
			} else if (btblStr == 2) {
				tx_bd.setText("提问");
				tx_bd.setTextColor(wqColor);
				mPageVpz.setCurrentItem(1);
			}else if(btblStr==3){
				tx_bd.setText("添加");
				tx_bd.setTextColor(wqColor);
				mPageVpz.setCurrentItem(2);
			}
		
		// Fetched on each resume so that the offline toast in onPageSelected uses the current
		// network state.
		ip=GetData.GetDevieIp(getActivity());
		// Starts the quote refresh loop again after onPause stopped it, once only.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, TIME);
		super.onResume();
	}

	@Override
	public void onPause() {
		// The quote refresh loop runs only while the screen is shown.
		handler.removeCallbacks(runnable);
		super.onPause();
	}
	
	
	/**
	 * hUrl is reassigned on every tick by iniHDate. TIME is the delay in milliseconds between
	 * quote requests.
	 */
	String hUrl;private int TIME=2000;
	private void iniHDate(){
		hUrl="http://api.quotes.example/StockApi/AppService/GetSSHQInfoByCode?code=000001.sh";
		hgetdata();
	}

	// 查询签到状态和积分
	private void iniqd(){
		jfcxgetdata();
	}
	/**
	 * Created on the main thread, so the runnable and the view updates it starts run there.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
	@Override
	public void run() {
	try {
	// Reposting before the work keeps the loop alive even when iniHDate throws. Each tick starts a
	// new AsyncTask, whatever the state of the previous one.
	handler.postDelayed(this, TIME);
	iniHDate();
	//实际调用的方法
	} catch (Exception e) {
	e.printStackTrace();
	System.out.println("exception...");
	}
	}
	};
	

	/*
	 * 判断是否是第一次运行，如果是，就会显示另外一个界面
	 */
	CustemDialog dialog;

	/**
	 * On first run only, shows CustemDialog sized to the whole screen, then stores
	 * isFirstRun=false so later calls only log.
	 */
	private void dialog() {
		SharedPreferences sp = getActivity().getSharedPreferences("share",
				Context.MODE_PRIVATE);
		// A missing key counts as the first run.
		boolean isFirstRun = sp.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = sp.edit();
		if (isFirstRun) {
			Log.d("debug", "第一次运行");

			dialog = new CustemDialog(getActivity(), R.style.dialog);
			dialog.show();

			// 自定义方法，设置dialog宽度高度
			Window window = dialog.getWindow();
			WindowManager m = getActivity().getWindowManager();
			// Display width and height in pixels, copied into the dialog window's layout params to
			// make it full screen.
			int width = m.getDefaultDisplay().getWidth();
			int height = m.getDefaultDisplay().getHeight(); // 屏幕高度
			WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
			p.width = width;
			p.height = height;
			window.setAttributes(p);

			editor.putBoolean("isFirstRun", false);
			// commit writes synchronously, so the flag is stored before this method returns.
			editor.commit();
		} else {
			Log.d("debug", "不是第一次运行");
		}
	}

	/**
	 * Builds the three child pages. Their list order defines the indices used by txListener,
	 * onPageSelected and btblStr minus one.
	 */
	public void InitViewPager() {
		// 特权
		privilegeFragment privilegefg = new privilegeFragment();
		putquestionsFragment putquestionsfg = new putquestionsFragment();
		MyoptionalFragment myoptionalfg = new MyoptionalFragment();
		fragmentListz = new ArrayList<Fragment>();
		fragmentListz.add(privilegefg);
		fragmentListz.add(putquestionsfg);
		fragmentListz.add(myoptionalfg);
		// The adapter uses the Activity's support fragment manager rather than this fragment's
		// child manager.
		mPageVpz.setAdapter(new FragmentAdapter(getActivity()
				.getSupportFragmentManager(), fragmentListz));
		mPageVpz.setCurrentItem(0);
		mPageVpz.setOnPageChangeListener(new MyOnPageChangeListener());
	
	}
//判断是否登录，显示界面
	private void initView() {
		// The empty-string default from iniDate marks the logged-out state, which shows
		// class_notlogin and hides tab_Login.
		if(("").equals(client_uid)){
			class_notlogin.setVisibility(View.VISIBLE);
			tab_Login.setVisibility(View.GONE);
			try {
				im_homepage.setImageResource(R.drawable.homepage);
				text_homepage.setTextColor(ndlColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			class_notlogin.setVisibility(View.GONE);
			tab_Login.setVisibility(View.VISIBLE);
			 tx_integration.setText(integration+"积分");
		}
	}

	// 读取保存的登录用户信息
	private void iniDate() {
		// The "user" preferences supply client_uid and integration, each defaulting to "" when
		// absent.
		SharedPreferences sp1 = getActivity().getSharedPreferences("user",
				getActivity().MODE_PRIVATE);
		client_uid = sp1.getString("client_uid", "");
		integration=sp1.getString("integration", "");
	}
	
	/**
	 * Fetches the quote JSON for hUrl off the main thread and, in onPostExecute, writes price,
	 * change and percent into both copies of the strip (h_xj/h_xjs and h_zf/h_zfs).
	 */
	private void hgetdata() {
		AsyncTask<Void, Integer, String> asys;
		asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... paramss) {

				return Utils.urlOfGet(hUrl);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result leaves the strip untouched.
				if (result != null) {

					Gson gs = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);

						// The "items" field is parsed as a JSON array of Syhsj into arys. Only the
						// first element is used below.
						arys = gs.fromJson(jsonObject.optString("items"),
								new TypeToken<ArrayList<Syhsj>>() {
								}.getType());
						// A reply without items leaves the strip as it was.
						if (arys == null || arys.isEmpty()) {
							return;
						}
						// Prices arrive as integers in thousandths. For example, xj=3250500
						// becomes 3250500/1000.0 = 3250.5, shown as "3250.50".
						int xj=arys.get(0).getF002D();//现价
						int zj=arys.get(0).getF004D();//昨收
						
						 double price = xj / 1000.0;
						try {
							DecimalFormat df = new DecimalFormat("0.00");
							String s=df.format(price);
							h_xj.setText(s);
							h_xjs.setText(s);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						String zf="";
						String change="";
						Double diff=null,changeValue = null;
						
						// Casting xj before subtracting makes the subtraction a double one, so it
						// cannot overflow int. For example, 3250500-3200000 gives 50500, shown as
						// change "50.50".
						diff=(double) xj-zj;
						try {
							changeValue = diff/1000.0;
							DecimalFormat df = new DecimalFormat("0.00");
							change=df.format(changeValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						try {
							String percent = "";
							// With zj=3200000, ratio = 50500/3200000 = 0.01578125 and percent
							// "1.58", giving "50.50    1.58%". Double division by a zero close
							// yields Infinity or NaN instead of throwing.
							Double ratio=diff/zj;
							DecimalFormat df = new DecimalFormat("0.00");
							percent=df.format(ratio*100);
							zf=change+"    "+percent+"%";
							h_zf.setText(zf);
							h_zfs.setText(zf);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// The color follows the sign of the formatted change text, so a zero
							// change shows red. If the percent block threw, zf is still empty,
							// substring throws, and the catch leaves the colors as they were.
							if("-".equals(zf.substring(0, 1))){
								h_xj.setTextColor(GreegColor);
								h_xjs.setTextColor(GreegColor);
								h_zf.setTextColor(GreegColor);
								h_zfs.setTextColor(GreegColor);
							}else{
								h_xj.setTextColor(RedColor);
								h_xjs.setTextColor(RedColor);
								h_zf.setTextColor(RedColor);
								h_zfs.setTextColor(RedColor);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};
		asys.execute();


	}
	//签到请求接口
	String DLPD;
	String pdm;
	/**
	 * Sends client_uid to Utils.JfcxPost in the background, then shows the returned sign-in state
	 * and points in the host Activity's tx_bd and tx_integration.
	 */
	private void jfcxgetdata() {
		AsyncTask<Void, Integer, String> asys;
		asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... paramss) {

				return Utils.JfcxPost(client_uid);
			}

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
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws when a key is missing, and the catch then leaves both
						// labels unchanged.
						String jfpd=jsonObject.getString("isSign");
						String integrations=jsonObject.getString("integration");
						// Only the string "1" counts as signed in. Any other value shows the
						// sign-in prompt in white.
						if("1".equals(jfpd)){
							String BdStr="";
							BdStr="已签";
							tx_bd.setText(BdStr);
								tx_bd.setTextColor(yqColor);
								tx_integration.setText(integrations+"积分");
						}else{
							String  BdStr="签到";
							tx_bd.setText(BdStr);
							tx_bd.setTextColor(wqColor);
							tx_integration.setText(integrations+"积分");
						}
							
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};
		asys.execute();


	}
	@Override
	public void onClick(View v) {
		// Every branch but tab_quotation opens LoginActivity. The logged-in state only changes how
		// the home tab is styled first.
		switch (v.getId()) {
		// tab_nottq and tab_nothq set the same state. In both login states, btblStr is recorded so
		// that onResume reopens the matching page after the login screen closes.
		case R.id.tab_nottq:  //特权
			if(("").equals(client_uid)){
				im_homepage.setImageResource(R.drawable.homepages);
				text_homepage.setTextColor(tabPressedColor);
				btblStr = 1;
				text_privilege.setTextColor(tabPressedColor);
				im_privilege.setImageResource(R.drawable.privilege);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			else{
				im_homepage.setImageResource(R.drawable.homepage);
				text_homepage.setTextColor(tabNormalColor);
			btblStr = 1;
			text_privilege.setTextColor(tabPressedColor);
			im_privilege.setImageResource(R.drawable.privilege);
			
			startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.tab_nottw:  //提问
			if(("").equals(client_uid)){
				im_homepage.setImageResource(R.drawable.homepages);
				text_homepage.setTextColor(tabPressedColor);
				tx_bd.setText("提问");
				tx_bd.setTextColor(wqColor);
				btblStr = 2;
				text_putquestions.setTextColor(tabPressedColor);
				im_putquestions.setImageResource(R.drawable.question);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
			im_homepage.setImageResource(R.drawable.homepage);
			text_homepage.setTextColor(tabNormalColor);
			tx_bd.setText("提问");
			tx_bd.setTextColor(wqColor);
			btblStr = 2;
			text_putquestions.setTextColor(tabPressedColor);
			im_putquestions.setImageResource(R.drawable.question);
		
			
			startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break; 
		case R.id.tab_notzx:
			if(("").equals(client_uid)){
				im_homepage.setImageResource(R.drawable.homepages);
				text_homepage.setTextColor(tabPressedColor);
				tx_bd.setText("添加");
				tx_bd.setTextColor(wqColor);
				btblStr = 3;
				text_optional.setTextColor(tabPressedColor);
					im_optional.setImageResource(R.drawable.optional);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				im_homepage.setImageResource(R.drawable.homepage);
				text_homepage.setTextColor(tabNormalColor);
				tx_bd.setText("添加");
				tx_bd.setTextColor(wqColor);
				btblStr = 3;
				text_optional.setTextColor(tabPressedColor);
					im_optional.setImageResource(R.drawable.optional);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		case R.id.tab_nothq:  //特权
			if(("").equals(client_uid)){
				im_homepage.setImageResource(R.drawable.homepages);
				text_homepage.setTextColor(tabPressedColor);
				btblStr = 1;
				text_privilege.setTextColor(tabPressedColor);
				im_privilege.setImageResource(R.drawable.privilege);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			else{
				im_homepage.setImageResource(R.drawable.homepage);
				text_homepage.setTextColor(tabNormalColor);
			btblStr = 1;
			text_privilege.setTextColor(tabPressedColor);
			im_privilege.setImageResource(R.drawable.privilege);
			
			startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.login:
			// The login button only styles the home tab before opening LoginActivity. It leaves
			// btblStr unchanged.
			if(("").equals(client_uid)){
				im_homepage.setImageResource(R.drawable.homepages);
				text_homepage.setTextColor(tabPressedColor);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				im_homepage.setImageResource(R.drawable.homepage);
				text_homepage.setTextColor(tabNormalColor);
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}

			break;
		case R.id.tab_quotation:
			// The only branch that opens QuotationActivity instead of the login screen.
			startActivity(new Intent(getActivity(), QuotationActivity.class));
			break;
		default:
			break;
		}
	}
	private int currIndex;
	/**
	 * Keeps the bottom tab styling, tx_bd and btblStr in step with the page the ViewPager shows.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// ViewPager切换后的回调函数
		

		private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		// 页面选择的监听器
		@Override
		public void onPageSelected(int arg0) {
			// Every tab is reset first, so only the chosen one ends up highlighted.
			resetTextView();
			/** 当arg0 == 0的时候 选中特权页面、*/
			switch (arg0) {
			case 0: // 特权
				// The privilege page shows the sign-in label, so it asks the server again instead
				// of setting fixed text.
				iniqd();
				btblStr = 1;
				text_privilege.setTextColor(tabPressedColor);
				im_privilege.setImageResource(R.drawable.privilege);
				// "-1" is the address GetData gave in the last onResume. The toast warns without
				// blocking the page change.
				if("-1".equals(ip)){
					ToastUtils.show(getActivity(),"您已断开网络连接");
				}
				break;
				
			case 1:
				tx_bd.setText("提问");
				tx_bd.setTextColor(wqColor);
				btblStr = 2;
				text_putquestions.setTextColor(tabPressedColor);
				im_putquestions.setImageResource(R.drawable.question);
				if("-1".equals(ip)){
					ToastUtils.show(getActivity(),"您已断开网络连接");
				}
				break;
			case 2:
				tx_bd.setText("添加");
				tx_bd.setTextColor(wqColor);
				btblStr = 3;
				
				text_optional.setTextColor(tabPressedColor);
				im_optional.setImageResource(R.drawable.optional);
				
				if("-1".equals(ip)){
					ToastUtils.show(getActivity(),"您已断开网络连接");
				}
				
				break;
				
			default:
				break;
			}
			Animation animation = new TranslateAnimation(currIndex * one, one
					* arg0, 0, 0);
			// currIndex keeps the selected page as the start position of the next translation.
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(200);
			int i = currIndex + 1;
		}
	}

	/***************** 底部按钮点击跳转 ***********/
	public class txListener implements View.OnClickListener {
		/**
		 * Pager page to show. setCurrentItem fires onPageSelected only when the page actually
		 * changes, and that callback does the styling.
		 */
		private int index = 0;

		
		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPageVpz.setCurrentItem(index);
		}

	}

	

	/** 重置底部按钮的字体样式或背景图片，当有按钮被按下时 **/
	private void resetTextView() {
		// The plural drawable names are the unselected icons. onPageSelected then sets the
		// singular icon for the chosen tab.
		text_privilege.setTextColor(tabNormalColor);
		text_putquestions.setTextColor(tabNormalColor);
		text_optional.setTextColor(tabNormalColor);
		im_privilege.setImageResource(R.drawable.privileges);
		im_putquestions.setImageResource(R.drawable.questions);
		im_optional.setImageResource(R.drawable.optionals);
	}
	
	/**
	 * offset and bmpW feed the per-page step "one" in MyOnPageChangeListener.
	 */
	private int offset = 0;
	private int bmpW;// 动画的宽度

	/**
	 * Quote rows from the latest reply. They are replaced on each reply that hgetdata parses
	 * successfully.
	 */
	public ArrayList<Syhsj> arys = new ArrayList<Syhsj>();

}

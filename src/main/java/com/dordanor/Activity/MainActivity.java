/*
 * Runs the app's main screen: a four-tab bar that swaps fragments into the R.id.fragment
 * container, a header that shows login state, avatar and points, and a multi-purpose action label
 * (tx_bd), plus JPush and MobclickAgent lifecycle hooks. onCreate wires the views, adds the first
 * fragment and starts a version check, then reads the saved session from the "user" preferences;
 * onResume reads the session again and reselects the tab stored in btbStr. A newer-version reply
 * can lead to a download into app storage, a signing-certificate comparison and a hand-off to the
 * package installer. The Back key asks the server to clear the user id and then calls
 * DemoApplication.finishAllActivity.
 */
package com.dordanor.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.jpushdemo.ExampleUtil;
import com.dordanor.base.BaseFragmentActivity;
import com.dordanor.base.DemoApplication;
import com.dordanor.fragment.homepageFragment;
import com.dordanor.fragment.intelligenceFragment;
import com.dordanor.fragment.liveFragment;
import com.dordanor.fragment.trainFragment;
import com.dordanor.net.Code;
import com.dordanor.utils.GetData;
import com.dordanor.utils.PreferencesUtils;
import com.dordanor.utils.ToastUtils;
import com.dordanor.utils.Utils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "JPush";
	/**
	 * Static so other classes can read it without an instance; it is true between onResume and
	 * onPause.
	 */
	public static boolean isForeground = false;
	private Context mContext;
	private final String mPageName = "MainActivity";
	// 用户登录是否过期,用户ID,用户验证
	String client_uid, client_auth, expires_time, integration, headPicture,
			isBindPhone, fPState, professionalIsApply, vipIsApply;
	private ImageView im_tx;
	private ImageView im_mian, im_zhuan, im_zun;
	private LinearLayout my, Logins;
	private List<Fragment> fragmentArry = new ArrayList<Fragment>();
	private FragmentManager manager;
	private FragmentTransaction transaction;

	private LinearLayout tab_homepage, tab_intelligence, tab_train, tab_live;

	private TextView text_homepage, text_intelligence, text_train, text_live;

	private ImageView im_homepage, im_intelligence, im_train, im_live;

	/**
	 * ARGB colour for the selected tab's label; tabNormalColor is used for the other three.
	 */
	private int tabPressedColor = 0xFFF34E42;
	private int tabNormalColor = 0xFF333333;
	TextView tx_bd, tx_integration;
	String User, tx_bdStr;
	/**
	 * ndlColor greys all tab labels when logged out, yqColor marks tx_bd after a check-in, and
	 * wqColor is tx_bd's colour before check-in and for the phone label.
	 */
	private int ndlColor = 0xFF666666;
	private int dlColor = 0xFF333333;
	private int yqColor = 0xFFF3A3A3;
	private int wqColor = 0xFFFFFFFF;
	/**
	 * changeTabState sets newTabIndex, and replace copies it into oldTabIndex once the transaction
	 * is committed; both are only printed.
	 */
	private int oldTabIndex = 0;
	private int newTabIndex = 0;
	private LinearLayout notLogin;
	TextView not_dh;
	String imgUrl, ip, BdStr;
	String pdm, qdurl, ssurl;
	public ArrayList<Code> ssary = new ArrayList<Code>();
	String BdStrs = "";
	/**
	 * qdcz holds the check-in state, starting as "签到" and set to "已签" after a check-in; it is
	 * passed to MyActivity as the "qdcz" extra.
	 */
	String qdcz = "签到", VersionNumber, DownLoad, bbgxUrl;
	private ProgressDialog pBar;
	/**
	 * Tab to restore on resume: 1 home, 2 intelligence, 3 train, 4 live. A tab click records it
	 * before the login check, so after logging in the chosen tab opens when this screen resumes.
	 */
	private int btbStr = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A "-1" result only triggers the disconnected toast; startup continues either way.
		ip = GetData.GetDevieIp(MainActivity.this);
		if ("-1".equals(ip)) {
			ToastUtils.show(MainActivity.this, "您已断开网络连接");
		}
		Log.d(TAG, "[ExampleApplication] onCreate");
		// JPush is initialised here with the activity context, and init() repeats it with the
		// application context.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(MainActivity.this);
		mContext = this;
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		notLogin = (LinearLayout) findViewById(R.id.notLogin);
		Logins = (LinearLayout) findViewById(R.id.Logins);
		my = (LinearLayout) findViewById(R.id.my);
		tx_bd = (TextView) findViewById(R.id.tx_bd);
		tx_bd.setText("签到");
		tx_bd.setTextColor(wqColor);
		tx_bd.setVisibility(View.VISIBLE);

		tx_integration = (TextView) findViewById(R.id.tx_integration);
		tab_homepage = (LinearLayout) findViewById(R.id.tab_homepage);
		tab_intelligence = (LinearLayout) findViewById(R.id.tab_intelligence);
		tab_train = (LinearLayout) findViewById(R.id.tab_train);
		tab_live = (LinearLayout) findViewById(R.id.tab_live);
		text_homepage = (TextView) findViewById(R.id.text_homepage);
		text_intelligence = (TextView) findViewById(R.id.text_intelligence);
		text_train = (TextView) findViewById(R.id.text_train);
		text_live = (TextView) findViewById(R.id.text_live);
		im_homepage = (ImageView) findViewById(R.id.im_homepage);
		im_intelligence = (ImageView) findViewById(R.id.im_intelligence);
		im_train = (ImageView) findViewById(R.id.im_train);
		im_live = (ImageView) findViewById(R.id.im_live);
		not_dh = (TextView) findViewById(R.id.not_dh);
		not_dh.setOnClickListener(this);
		tab_homepage.setOnClickListener(this);
		tab_intelligence.setOnClickListener(this);
		tab_train.setOnClickListener(this);
		tab_live.setOnClickListener(this);
		my.setOnClickListener(this);
		tx_bd.setOnClickListener(this);

		im_tx = (ImageView) findViewById(R.id.im_tx);
		im_mian = (ImageView) findViewById(R.id.im_mian);
		im_mian.setVisibility(View.GONE);
		im_zhuan = (ImageView) findViewById(R.id.im_zhuan);
		im_zhuan.setVisibility(View.GONE);
		im_zun = (ImageView) findViewById(R.id.im_zun);
		im_zun.setVisibility(View.GONE);

		// The list order must match the indices 0–3 used by home/intelligence/train/live and by
		// changeTabState.
		fragmentArry = new ArrayList<Fragment>();
		fragmentArry.add(new homepageFragment());
		fragmentArry.add(new intelligenceFragment());
		fragmentArry.add(new trainFragment());
		fragmentArry.add(new liveFragment());
		manager = getSupportFragmentManager();
		// The first fragment is added directly, without changeTabState, so no tab styling is
		// applied here.
		transaction = manager.beginTransaction();
		transaction.add(R.id.fragment, fragmentArry.get(0));
		transaction.commit();
		bbgxUrl = "http://api.service.example/StockApi/AppService/GetPhoneVersion?phone=android";
		bbgxgetdata();
		// iniDate must run before initView, because initView reads client_uid and headPicture from
		// the fields iniDate fills.
		iniDate();
		initView();
		init();
		// Each onCreate registers a new receiver, and onDestroy unregisters it.
		registerMessageReceiver();
	}

	// 初始化 JPush
	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		isForeground = true;
		// Reads the stored session again, so a login completed in LoginActivity shows up when this
		// screen returns.
		iniDate();
		initView();
		// replace does nothing if the chosen fragment is already added, so resuming on the current
		// tab leaves it in place.
		if (btbStr == 1) {
			home();
		} else if (btbStr == 2) {
			intelligence();
		} else if (btbStr == 3) {
			train();
		} else if (btbStr == 4) {
			live();
		}
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The highest system priority puts this receiver first when the broadcast is sent as an
		// ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Combines the message with the extras (extras only if not empty), one "key : value"
			// line each, and passes the text to setCostomMsg.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg) {
	}

	/**
	 * Any key that is missing reads as "". initView treats an empty client_uid as logged out.
	 */
	private void iniDate() {
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		expires_time = sharedPreferences.getString("expires_time", "");
		client_uid = sharedPreferences.getString("client_uid", "");
		client_auth = sharedPreferences.getString("client_auth", "");
		integration = sharedPreferences.getString("integration", "");
		headPicture = sharedPreferences.getString("headPicture", "");
		isBindPhone = sharedPreferences.getString("isBindPhone", "");
		fPState = sharedPreferences.getString("fPState", "");
		professionalIsApply = sharedPreferences.getString(
				"professionalIsApply", "");
		vipIsApply = sharedPreferences.getString("vipIsApply", "");
	}

	private void initView() {
		// Both branches store client_uid under "User" in PreferencesUtils, and the value is read
		// back at once. An empty value selects the not-logged-in panel.
		if ("".equals(client_uid)) {
			PreferencesUtils.putString(MainActivity.this, "User", "");
		} else {
			PreferencesUtils.putString(MainActivity.this, "User", client_uid);
		}
		User = PreferencesUtils.getString(MainActivity.this, "User");
		if (!"".equals(User)) {
			notLogin.setVisibility(View.GONE);
			Logins.setVisibility(View.VISIBLE);
		} else {
			notLogin.setVisibility(View.VISIBLE);
			Logins.setVisibility(View.GONE);
			// When logged out, all four tab labels are greyed and the home icon is set to its
			// unselected image.
			try {
				text_homepage.setTextColor(ndlColor);
				text_intelligence.setTextColor(ndlColor);
				text_train.setTextColor(ndlColor);
				text_live.setTextColor(ndlColor);
				im_homepage.setImageResource(R.drawable.homepage);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The stored headPicture path is appended to the server base address. If nothing is
		// downloaded, onPostExecute keeps the placeholder.
		imgUrl = "http://api.service.example" + headPicture;
		try {
			new DownImgAsyncTask().execute(imgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步加载图片
	 */
	class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.yt);
			im_tx.setImageBitmap(toRoundCorner(b, 100));
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return Utils.getImageBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				im_tx.setImageBitmap(toRoundCorner(result, 100));
			}
		}
	}

	/**
	 * 设置圆形头像
	 */
	private static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		int r;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > height) {
			r = height;
		} else {
			r = width;
		}
		Bitmap backgroundBmp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBmp);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, r, r);

		canvas.drawRoundRect(rect, r / 2, r / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, null, rect, paint);

		return backgroundBmp;
	}

	/**
	 * Acts only when the fragment is not already added, so tapping the current tab changes
	 * nothing. Otherwise it clears the container's views, restyles the tabs and commits a replace
	 * transaction.
	 */
	private void replace(int contentId, Fragment fragment, int index) {
		if (!fragment.isAdded()) {
			FrameLayout frame = (FrameLayout) findViewById(R.id.fragment);
			frame.removeAllViews();
			changeTabState(index);
			System.out.println("newIndex:" + newTabIndex + ",oldIndex:"
					+ oldTabIndex);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(contentId, fragment).commit();
			oldTabIndex = newTabIndex;
		}
	}

	/**
	 * 改变Tab颜色
	 */
	private void changeTabState(int index) {
		newTabIndex = index;
		switch (index) {
		case 0:
			text_homepage.setTextColor(tabPressedColor);
			text_intelligence.setTextColor(tabNormalColor);
			text_train.setTextColor(tabNormalColor);
			text_live.setTextColor(tabNormalColor);

			im_homepage.setImageResource(R.drawable.homepages);
			im_intelligence.setImageResource(R.drawable.intelligence);
			im_train.setImageResource(R.drawable.train);
			im_live.setImageResource(R.drawable.live);
			break;
		case 1:
			text_homepage.setTextColor(tabNormalColor);
			text_intelligence.setTextColor(tabPressedColor);
			text_train.setTextColor(tabNormalColor);
			text_live.setTextColor(tabNormalColor);

			im_homepage.setImageResource(R.drawable.homepage);
			im_intelligence.setImageResource(R.drawable.intelligences);
			im_train.setImageResource(R.drawable.train);
			im_live.setImageResource(R.drawable.live);
			tx_bd.setTextColor(wqColor);
			tx_bd.setText("电话");
			break;
		case 2:
			text_homepage.setTextColor(tabNormalColor);
			text_intelligence.setTextColor(tabNormalColor);
			text_train.setTextColor(tabPressedColor);
			text_live.setTextColor(tabNormalColor);

			im_homepage.setImageResource(R.drawable.homepage);
			im_intelligence.setImageResource(R.drawable.intelligence);
			im_train.setImageResource(R.drawable.trains);
			im_live.setImageResource(R.drawable.live);
			tx_bd.setTextColor(wqColor);
			tx_bd.setText("电话");
			break;
		case 3:
			text_homepage.setTextColor(tabNormalColor);
			text_intelligence.setTextColor(tabNormalColor);
			text_train.setTextColor(tabNormalColor);
			text_live.setTextColor(tabPressedColor);

			im_homepage.setImageResource(R.drawable.homepage);
			im_intelligence.setImageResource(R.drawable.intelligence);
			im_train.setImageResource(R.drawable.train);
			im_live.setImageResource(R.drawable.lives);
			tx_bd.setTextColor(wqColor);
			tx_bd.setText("电话");
			break;
		default:
			break;
		}

	}

	/**
	 * home, intelligence, train and live call replace with a fixed index and log any exception
	 * instead of passing it on.
	 */
	public void home() {
		try {
			replace(R.id.fragment, fragmentArry.get(0), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void intelligence() {
		try {
			replace(R.id.fragment, fragmentArry.get(1), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void train() {
		try {
			replace(R.id.fragment, fragmentArry.get(2), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void live() {
		try {
			replace(R.id.fragment, fragmentArry.get(3), 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the phone dialog built from view_dh. The number comes from the rx TextView's text
		// in that layout, hj places the call and qx only closes the dialog.
		case R.id.not_dh:
			View views = View.inflate(MainActivity.this, R.layout.view_dh, null);
			final TextView rxs = (TextView) views.findViewById(R.id.rx);
			TextView hjs = (TextView) views.findViewById(R.id.hj);
			TextView qxs = (TextView) views.findViewById(R.id.qx);
			final AlertDialog dialogs = new AlertDialog.Builder(MainActivity.this).create();
			dialogs.show();
			Window windows = dialogs.getWindow();
			windows.setContentView(views);
			dialogs.setCanceledOnTouchOutside(true);
			// The number is read once, when the dialog opens, and the call button uses that
			// captured value.
			final String phones = rxs.getText().toString().trim();
			hjs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intents = new Intent(Intent.ACTION_CALL);
					Uri datas = Uri.parse("tel:" + phones);
					intents.setData(datas);
					startActivity(intents);
					dialogs.dismiss();
				}
			});
			qxs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogs.dismiss();
				}
			});
			break;
		case R.id.my:
			Intent my = new Intent(MainActivity.this, MyActivity.class);
			my.putExtra("qdcz", qdcz);
			startActivity(my);
			break;
		case R.id.tx_bd: // 签到、已签、提问、添加、电话、
			// The action depends on the label's current text. "签到" posts a check-in, "已签" disables
			// further clicks, "提问" and "添加" open their screens, "电话" shows the phone dialog, and
			// any other text hides the label.
			tx_bdStr = tx_bd.getText().toString().trim();
			if ("签到".equals(tx_bdStr)) {
				qdcz = "签到";
				Qdgetdata();
			} else if ("已签".equals(tx_bdStr)) {
				qdcz = "已签";
				tx_bd.setClickable(false);
			} else if ("提问".equals(tx_bdStr)) {
				Intent tw = new Intent(MainActivity.this, WytwActivity.class);
				startActivity(tw);
			} else if ("添加".equals(tx_bdStr)) {
				Intent tjzx = new Intent(MainActivity.this, TjzxActivity.class);
				startActivity(tjzx);
			} else if ("电话".equals(tx_bdStr)) {
				View view = View.inflate(MainActivity.this, R.layout.view_dh,
						null);
				TextView rx = (TextView) view.findViewById(R.id.rx);
				TextView hj = (TextView) view.findViewById(R.id.hj);
				TextView qx = (TextView) view.findViewById(R.id.qx);

				final AlertDialog dialog = new AlertDialog.Builder(
						MainActivity.this).create();
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				final String phone = rx.getText().toString().trim();
				hj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intents = new Intent(Intent.ACTION_CALL);
						Uri datas = Uri.parse("tel:" + phone);
						intents.setData(datas);
						startActivity(intents);
						dialog.dismiss();
					}
				});
				qx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			} else {
				tx_bd.setVisibility(View.GONE);
			}

			break;
		case R.id.tab_homepage:
			// Connectivity is checked only to warn. The tab is recorded in btbStr even when the
			// user is not logged in, and in that case LoginActivity opens instead of the fragment
			// switch.
			ip = GetData.GetDevieIp(MainActivity.this);
			if ("-1".equals(ip)) {
				ToastUtils.show(MainActivity.this, "您已断开网络连接");
			}
			btbStr = 1;
			if ("".equals(client_uid)) {
				// Before redirecting, this tab sets the home icon to its selected image; the other
				// three tabs set it to the unselected one.
				im_homepage.setImageResource(R.drawable.homepages);
				Intent login = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(login);
			} else {
				replace(R.id.fragment, fragmentArry.get(0), 0);
			}
			break;
		case R.id.tab_intelligence:
			ip = GetData.GetDevieIp(MainActivity.this);
			if ("-1".equals(ip)) {
				ToastUtils.show(MainActivity.this, "您已断开网络连接");
			}
			btbStr = 2;
			if ("".equals(client_uid)) {
				im_homepage.setImageResource(R.drawable.homepage);
				Intent login = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(login);
			} else {
				replace(R.id.fragment, fragmentArry.get(1), 1);
			}

			break;
		case R.id.tab_train:
			ip = GetData.GetDevieIp(MainActivity.this);
			if ("-1".equals(ip)) {
				ToastUtils.show(MainActivity.this, "您已断开网络连接");
			}
			btbStr = 3;
			if ("".equals(client_uid)) {
				im_homepage.setImageResource(R.drawable.homepage);
				Intent logins = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(logins);
			} else {
				replace(R.id.fragment, fragmentArry.get(2), 2);
			}

			break;
		case R.id.tab_live:
			ip = GetData.GetDevieIp(MainActivity.this);
			if ("-1".equals(ip)) {
				ToastUtils.show(MainActivity.this, "您已断开网络连接");
			}
			btbStr = 4;
			if ("".equals(client_uid)) {
				im_homepage.setImageResource(R.drawable.homepage);
				Intent loginss = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(loginss);
			} else {
				replace(R.id.fragment, fragmentArry.get(3), 3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches bbgxUrl in the background. On the UI thread, the reply's "VersionNumber" is compared
	 * as a string with the installed versionName, and any difference, not only a higher number,
	 * opens the update dialog. A reply without either key throws JSONException, which is logged,
	 * and no dialog is shown. A null reply is ignored.
	 */
	private void bbgxgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					Gson gson = new Gson();
					System.out.println(result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						VersionNumber = jsonObject.getString("VersionNumber");
						// Kept in a field because the update dialog's button later passes it to
						// downFile.
						DownLoad = jsonObject.getString("DownLoad");
						System.out.println("版本号：" + getVersion());
						System.out.println("网络版本号：" + VersionNumber);
						if (!VersionNumber.equals(getVersion())) {
							showUpdateDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(bbgxUrl);
			}
		};
		asys.execute();
	}

	/**
	 * The gx button starts downFile with the URL saved by the version check and closes the dialog;
	 * qx only closes it.
	 */
	private void showUpdateDialog() {
		View views = View.inflate(MainActivity.this, R.layout.view_bbgx, null);
		TextView gx = (TextView) views.findViewById(R.id.gx);
		TextView qxs = (TextView) views.findViewById(R.id.qx);
		final AlertDialog dialogs = new AlertDialog.Builder(MainActivity.this).create();
		dialogs.show();
		Window windows = dialogs.getWindow();
		windows.setContentView(views);
		dialogs.setCanceledOnTouchOutside(true);
		gx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					downFile(DownLoad);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialogs.dismiss();
			}
		});
		qxs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
	}

	/**
	 * The file is always written to the same name in the app's own files folder, overwriting any
	 * earlier download. update() reads it back from that same path.
	 */
	void downFile(final String url) {
		pBar = new ProgressDialog(MainActivity.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
		pBar.setProgress(0);
		pBar.show();

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Apache HttpEntity reports a negative length when the server sends none, and
					// that value is set as the progress maximum.
					int length = (int) entity.getContentLength();
					pBar.setMax(length);
					is = entity.getContent();
					if (is != null) {
						File file = new File(
								getFilesDir(),
								"DordaNor.apk");
						fileOutputStream = new FileOutputStream(file);
						// The installer runs as another user, so it must be able to read the file.
						file.setReadable(true, false);
						int ch = -1;
						int process = 0;
						// Each read returns at most 10 bytes, and progress is set to the running
						// total after every read. Example: a 25-byte body reads 10, 10 and 5
						// bytes, so progress goes 10, 20, 25.
						byte[] buf = new byte[10];
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							process += ch;
							pBar.setProgress(process);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// The progress dialog is cancelled before update runs its signature check and
					// installer launch on this worker thread.
					pBar.cancel();
					update();
				} catch (IOException e) {
					e.printStackTrace();
					pBar.cancel();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MainActivity.this, "加载失败！", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Closes both streams on every path. Closing the output stream again after the
					// earlier close has no further effect.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}.start();
	}

	/**
	 * Reads the file from the same location downFile writes to. If the archive fails the signature
	 * comparison it is deleted and nothing is launched; otherwise an ACTION_VIEW intent with the
	 * package-archive MIME type hands it to the installer.
	 */
	void update() {
		File apk = new File(getFilesDir(),
				"DordaNor.apk");
		if (!isSignedLikeThisApp(apk)) {
			apk.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns false if the archive cannot be parsed, carries no signatures or has a different
	 * package name. Otherwise the installed package's signature array must be non-empty and equal
	 * to the archive's under Arrays.equals, which needs the same count in the same order.
	 * NameNotFoundException also yields false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 每日签到获取数据
	 */
	private void Qdgetdata() {
		// Sends client_uid through Utils.QdPost off the UI thread; the reply is handled in
		// onPostExecute.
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
					// "0" is treated as already checked in, so the local points are left
					// unchanged. Any other non-null reply is taken as the new points value: it is
					// shown and saved under "integration" in the "user" preferences, where iniDate
					// reads it. A null reply changes nothing.
					if ("0".equals(result)) {
						BdStr = "已签";
						qdcz = "已签";
						tx_bd.setText(BdStr);
						tx_bd.setTextColor(yqColor);
						Toast.makeText(MainActivity.this, "已签到！", Toast.LENGTH_SHORT).show();
					} else {
						MobclickAgent.onEvent(mContext, "Qd");
						BdStr = "已签";
						qdcz = "已签";
						tx_bd.setText(BdStr);
						tx_bd.setTextColor(yqColor);
						tx_integration.setText(result + "积分");
						SharedPreferences mySharedPreferencess = getSharedPreferences(
								"user", Context.MODE_PRIVATE);
						SharedPreferences.Editor editors = mySharedPreferencess
								.edit();
						editors.putString("integration", result);
						editors.commit();
						Toast.makeText(MainActivity.this, "签到成功！", Toast.LENGTH_SHORT).show();
					}
					// Both branches store the same "已签" value under the "BdStr" and "bds" keys.
					PreferencesUtils.putString(MainActivity.this, "BdStr", BdStr);
					PreferencesUtils.putString(MainActivity.this, "bds", BdStr);
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.QdPost(client_uid);
			}
		};
		asys.execute();
	}

	/**
	 * Returns the installed versionName. If the package lookup fails, the fallback text is
	 * returned instead, so the version check shows the update dialog unless the server sends that
	 * same text.
	 */
	private String getVersion() {
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "版本号未知";
	}

	String xcidUrl;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a Back press is consumed and does not reach the default
		// handling. Repeat events from holding the key go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Built from the current client_uid, which may be empty when logged out.
			xcidUrl = "http://api.service.example/core/appservice/ClearUuid?uid=" + client_uid;
			xcgxgetdata();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends a GET to xcidUrl. DemoApplication.finishAllActivity is called only when a non-null
	 * reply arrives, so if the request yields null the screen stays open after Back.
	 */
	private void xcgxgetdata() {
		AsyncTask<Void, Integer, String> asys = new AsyncTask<Void, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result != null) {
					Gson gson = new Gson();
					System.out.println(result);
					try {
						DemoApplication.finishAllActivity();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(Void... params) {
				return Utils.urlOfGet(xcidUrl);
			}
		};
		asys.execute();
	}
}

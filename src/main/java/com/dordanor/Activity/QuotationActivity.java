/*
 * Shows a four-page market screen: a ViewPager holds four fragments, and four tab layouts above it
 * switch pages through txListener. Each page change goes through MyOnPageChangeListener, which
 * resets every tab to its normal colour and icon, then highlights the chosen tab and sets the
 * title and the right-hand label. The Layout_bdz click handler reads that label back to decide its
 * response, so the label text is shared state between the two listeners. initView must run before
 * InitViewPager, because both listeners use the views it looks up.
 */
package com.dordanor.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Adapter.FragmentAdapter;
import com.dordanor.base.BaseFragmentActivity;
import com.dordanor.fragment.cjddFragment;
import com.dordanor.fragment.hqzxFragment;
import com.dordanor.fragment.qljFragment;
import com.dordanor.fragment.yjxgFragment;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 行情
 */
public class QuotationActivity extends BaseFragmentActivity implements View.OnClickListener{
	private TextView text_hqzx ,text_yjxg,text_cjdd,text_qlj;
	Button btn_back;
	LinearLayout fush,Layout_bdz;
	private LinearLayout tab_hqzx,tab_yjxg,tab_cjdd,tab_qlj;
	private ImageView im_hqzx,im_yjxg,im_cjdd,im_qlj;
	private int currIndex ;//当前页卡编号
	private int  offset;//动画图片偏移量
	private int bmpW;//动画图片宽度
	private int  tabPressedColor = 0xFFF34E42;//选中时的颜色
	private int  tabNormalColor = 0xFF2B2B2B;//未选中时颜色
	private ViewPager mPageVpz;
	/**
	 * Replaced by a new list in InitViewPager, so only that list reaches the adapter.
	 */
	private ArrayList<Fragment> fragmentListz =new ArrayList<Fragment>();
	TextView text_bt,text_bdz;
	String text_bdzStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotation);
		String ip= GetData.GetDevieIp(QuotationActivity.this);
		// A "-1" result only triggers a toast; setup continues either way.
		if("-1".equals(ip)){
			ToastUtils.show(QuotationActivity.this, "您已断开网络连接");
		}
		initView();
		InitViewPager();
	}
	
	private void initView() {
		fush=(LinearLayout)findViewById(R.id.fush);
		btn_back=(Button)findViewById(R.id.btn_back);
		fush.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		//添加layout点击
		tab_hqzx = (LinearLayout) findViewById(R.id.tab_hqzx);
		tab_yjxg=(LinearLayout)findViewById(R.id.tab_yjxg);
		tab_cjdd=(LinearLayout)findViewById(R.id.tab_cjdd);
		tab_qlj=(LinearLayout)findViewById(R.id.tab_qlj);
		 //文本
		 text_hqzx = (TextView) findViewById(R.id.text_hqzx);
		 text_yjxg=(TextView)findViewById(R.id.text_yjxg);
		 text_cjdd=(TextView)findViewById(R.id.text_cjdd);
		 text_qlj=(TextView)findViewById(R.id.text_qlj);
		 //三角
		 im_hqzx = (ImageView) findViewById(R.id.im_hqzx);
		 im_yjxg=(ImageView)findViewById(R.id.im_yjxg);
		 im_cjdd=(ImageView)findViewById(R.id.im_cjdd);
		 im_qlj=(ImageView)findViewById(R.id.im_qlj);
		 text_bt = (TextView) findViewById(R.id.text_bt);
		 text_bdz=(TextView)findViewById(R.id.text_bdz);
		 Layout_bdz=(LinearLayout)findViewById(R.id.Layout_bdz);
		 //分别设置监听
		tab_hqzx.setOnClickListener(new txListener(0));
		tab_yjxg.setOnClickListener(new txListener(1));
		tab_cjdd.setOnClickListener(new txListener(2));
		tab_qlj.setOnClickListener(new txListener(3));
		Layout_bdz.setOnClickListener(this);
	 }
	
	public void InitViewPager(){
		mPageVpz = (ViewPager) findViewById(R.id.id_page_hqzx);	
   	   	//初始化装ViewPger的集合 各个页面
		hqzxFragment hqzxFg=new hqzxFragment();
		yjxgFragment yjxgFg=new yjxgFragment();
		cjddFragment cjddFg=new cjddFragment();
		qljFragment qljFg=new qljFragment();

		//添加到list集合当中
		fragmentListz = new ArrayList<Fragment>();
		fragmentListz.add(hqzxFg);
		fragmentListz.add(yjxgFg);
		fragmentListz.add(cjddFg);
		fragmentListz.add(qljFg);
		
		//设置适配器
		mPageVpz.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentListz));
		//默认显示第一页
		mPageVpz.setCurrentItem(0);
		//设置statePageChangelistener
		mPageVpz.setOnPageChangeListener(new MyOnPageChangeListener());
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
	            // The label is "查询" on pages 0–1 and "电话" on pages 2–3 (set in onPageSelected);
	            // both branches show the same toast, and any other text does nothing.
	            case R.id.Layout_bdz:
	            	text_bdzStr=text_bdz.getText().toString().trim();
	            	if("查询".equals(text_bdzStr)){
	            		Toast.makeText(QuotationActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
	            	}else if("电话".equals(text_bdzStr)){
	            		Toast.makeText(QuotationActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
	            		
	            	}
		            break;
	        }
	    }
	    
	    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	    	// 两个相邻页面之间的偏移量
	    	private int one = offset * 2 + bmpW; 
	    	public void onPageScrollStateChanged(int arg0) {}
	    	

	    	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	       //当前fragment对应的页码arg0
	    	public void onPageSelected(int arg0) {
	    		// Clears all four tabs first, so only the tab for arg0 ends up highlighted; a
	    		// position outside 0–3 leaves the page-0 title and the "查询" label from the reset.
	    		resetTextView();
	    		switch (arg0) {
				case 0:
					text_bt.setText("行情中心");
					text_bdz.setText("查询");
					text_hqzx.setTextColor(tabPressedColor);
					im_hqzx.setImageResource(R.drawable.hqzxs);
					break;
				case 1:
					text_bt.setText("一键选股");
					text_bdz.setText("查询");
					text_yjxg.setTextColor(tabPressedColor);
					im_yjxg.setImageResource(R.drawable.yjxgs);
					
					break;
				case 2:
					text_bt.setText("超级短打");
					text_bdz.setText("电话");
					text_cjdd.setTextColor(tabPressedColor);
					im_cjdd.setImageResource(R.drawable.cjdds);
					
					break;
				case 3:
					text_bt.setText("擒龙诀");
					text_bdz.setText("电话");
					text_qlj.setTextColor(tabPressedColor);
					im_qlj.setImageResource(R.drawable.qljs);
					break;
			       
				}
	    		 //构建切换动画
	    		 Animation animation = new TranslateAnimation(currIndex * one, one
	    		 *arg0, 0, 0);
	    		 // Must be updated after building the animation, or the start and end would both
	    		 // use the new page.
	    		 currIndex = arg0;
	    		 animation.setFillAfter(true);
	    		 animation.setDuration(200);
	    		 
	    		 int nums=currIndex+1;
	    		
	    	}
	    	
	    	
	    	//对颜色进行重新的设置
			private void resetTextView() {
				
				//当恢复到默认值的时候
				text_hqzx.setTextColor(tabNormalColor);
				text_yjxg.setTextColor(tabNormalColor);
				text_cjdd.setTextColor(tabNormalColor);
				text_qlj.setTextColor(tabNormalColor);
				//对三角形也进行恢复
				im_hqzx.setImageResource(R.drawable.hqzx);
				im_yjxg.setImageResource(R.drawable.yjxg);
				im_cjdd.setImageResource(R.drawable.cjdd);
				im_qlj.setImageResource(R.drawable.qlj);
				text_bt.setText("行情中心");
				text_bdz.setText("查询");
			}
	     }
	 //点击标签切换到对应页面
	    public class txListener implements View.OnClickListener{
	    	/**
	    	 * Fixed per tab at construction.
	    	 */
	    	private int index = 0;
	    	public txListener(int pos){
	    		index=pos;
	    	}
	    	
	    	public void onClick(View v) {
	    		mPageVpz.setCurrentItem(index);
	    	}
	    	
	    }
	
}

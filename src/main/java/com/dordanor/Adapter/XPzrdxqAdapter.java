package com.dordanor.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordanor.net.Grouppzrd;

import java.util.ArrayList;

/**
 * 盘中热点翻页：一个热点一页，每页显示该热点的内容
 */
public class XPzrdxqAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Grouppzrd> list;
	private ViewPager viewPager;
	private int HeiseColor = 0xFF333333;
	/**
	 * Content text of each page by position, and the text view of each page that exists.
	 */
	private SparseArray<String> texts = new SparseArray<String>();
	private SparseArray<TextView> views = new SparseArray<TextView>();

	public XPzrdxqAdapter(Context context, ArrayList<Grouppzrd> arys) {
		this.context = context;
		list = arys;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		viewPager = (ViewPager) container;
		ScrollView scrollView = new ScrollView(context);
		TextView tv = new TextView(context);
		tv.setTextColor(HeiseColor);
		tv.setLineSpacing(1.2f, 1.2f);
		tv.setText(texts.get(position));
		scrollView.addView(tv);
		views.put(position, tv);
		container.addView(scrollView);
		return scrollView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		views.remove(position);
	}

	/**
	 * 换成当前热点的内容，notifyDataSetChanged 后显示
	 */
	public void setname(String xtx) {
		// The pager sets its current item before it calls onPageSelected, so this is the hot
		// spot whose content was asked for.
		texts.put(viewPager == null ? 0 : viewPager.getCurrentItem(), xtx);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		for (int i = 0; i < views.size(); i++) {
			views.valueAt(i).setText(texts.get(views.keyAt(i)));
		}
	}
}

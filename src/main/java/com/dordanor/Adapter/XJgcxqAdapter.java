package com.dordanor.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordanor.net.Groupjgc;
import com.dordanor.net.Jgcxqlist;

import java.util.ArrayList;

/**
 * 精工池详情翻页：一个日期一页，每页是该日的股票列表
 */
public class XJgcxqAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Groupjgc> list;
	private ViewPager viewPager;
	/**
	 * Rows of each page by position. A page's list adapter holds the same list object, so
	 * setname fills it in place.
	 */
	private SparseArray<ArrayList<Jgcxqlist>> rows = new SparseArray<ArrayList<Jgcxqlist>>();
	private SparseArray<JgcnrAdapter> adapters = new SparseArray<JgcnrAdapter>();

	public XJgcxqAdapter(Context context, ArrayList<Groupjgc> arys) {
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
		ListView listView = new ListView(context);
		JgcnrAdapter adapter = new JgcnrAdapter(context, getRows(position));
		listView.setAdapter(adapter);
		adapters.put(position, adapter);
		container.addView(listView);
		return listView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		adapters.remove(position);
	}

	/**
	 * 换成当前页的内容，notifyDataSetChanged 后显示
	 */
	public void setname(ArrayList<Jgcxqlist> xaryss) {
		// The pager sets its current item before it calls onPageSelected, so this is the page
		// whose details were asked for.
		ArrayList<Jgcxqlist> page = getRows(viewPager == null ? 0 : viewPager.getCurrentItem());
		page.clear();
		page.addAll(xaryss);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		for (int i = 0; i < adapters.size(); i++) {
			adapters.valueAt(i).notifyDataSetChanged();
		}
	}

	private ArrayList<Jgcxqlist> getRows(int position) {
		ArrayList<Jgcxqlist> page = rows.get(position);
		if (page == null) {
			page = new ArrayList<Jgcxqlist>();
			rows.put(position, page);
		}
		return page;
	}
}

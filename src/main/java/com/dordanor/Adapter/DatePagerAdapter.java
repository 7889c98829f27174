package com.dordanor.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情翻页的共同部分：一个日期一页，每页是该日的列表，由子类给出行适配器
 */
public abstract class DatePagerAdapter<T> extends PagerAdapter {
	protected Context context;
	private List<?> list;
	private ViewPager viewPager;
	/**
	 * Rows of each page by position. A page's list adapter holds the same list object, so
	 * setname fills it in place.
	 */
	private SparseArray<ArrayList<T>> rows = new SparseArray<ArrayList<T>>();
	private SparseArray<BaseAdapter> adapters = new SparseArray<BaseAdapter>();

	public DatePagerAdapter(Context context, List<?> arys) {
		this.context = context;
		list = arys;
	}

	/** 一页的行适配器 */
	protected abstract BaseAdapter newRowAdapter(ArrayList<T> pageRows);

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
		BaseAdapter adapter = newRowAdapter(getRows(position));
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
	public void setname(ArrayList<T> xarys) {
		// The pager sets its current item before it calls onPageSelected, so this is the page
		// whose details were asked for.
		ArrayList<T> page = getRows(viewPager == null ? 0 : viewPager.getCurrentItem());
		page.clear();
		page.addAll(xarys);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		for (int i = 0; i < adapters.size(); i++) {
			adapters.valueAt(i).notifyDataSetChanged();
		}
	}

	private ArrayList<T> getRows(int position) {
		ArrayList<T> page = rows.get(position);
		if (page == null) {
			page = new ArrayList<T>();
			rows.put(position, page);
		}
		return page;
	}
}

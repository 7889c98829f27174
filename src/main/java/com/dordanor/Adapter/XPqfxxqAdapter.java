package com.dordanor.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordanor.net.Grouppqfx;
import com.dordanor.net.pqfxlist;

import java.util.ArrayList;

/**
 * 盘前分析翻页：一个日期一页，每页是该日的分析
 */
public class XPqfxxqAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Grouppqfx> list;
	private ViewPager viewPager;
	/**
	 * Rows of each page by position. A page's list adapter holds the same list object, so
	 * setname fills it in place.
	 */
	private SparseArray<ArrayList<pqfxlist>> rows = new SparseArray<ArrayList<pqfxlist>>();
	private SparseArray<NewPqfxAdapter> adapters = new SparseArray<NewPqfxAdapter>();

	public XPqfxxqAdapter(Context context, ArrayList<Grouppqfx> arys) {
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
		NewPqfxAdapter adapter = new NewPqfxAdapter(context, getRows(position));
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
	public void setname(ArrayList<pqfxlist> xarys) {
		// The pager sets its current item before it calls onPageSelected, so this is the page
		// whose details were asked for.
		ArrayList<pqfxlist> page = getRows(viewPager == null ? 0 : viewPager.getCurrentItem());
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

	private ArrayList<pqfxlist> getRows(int position) {
		ArrayList<pqfxlist> page = rows.get(position);
		if (page == null) {
			page = new ArrayList<pqfxlist>();
			rows.put(position, page);
		}
		return page;
	}
}

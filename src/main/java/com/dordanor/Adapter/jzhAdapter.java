/*
 * Shows a list of Groupjzh records as jzh_item rows. The caller's list is kept by reference and is
 * what getCount, getItem and getList read. getView writes each record's gold date into GoldDate
 * and colours StockTitle gray when the record's status is 1, dark otherwise.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Groupjzh;

import java.util.ArrayList;

public class jzhAdapter extends BaseAdapter {
	private ArrayList<Groupjzh> arys = new ArrayList<Groupjzh>();// 所有的数据
	private final LayoutInflater layoutInflater;
	private int OrangeColor = 0xFFF34E42;/* 桔色 */
	private int HeiseColor = 0xFF333333;/* 黑色 */
	private int GrayColor = 0xFF999999;/* 灰色 */
	private Context context;

	/**
	 * A null list throws at the size printout.
	 */
	public jzhAdapter(Context context, ArrayList<Groupjzh> ary) {
		super();
		this.context = context;
		this.arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Groupjzh> getList() {
		return arys;
	}

	@Override
	public int getCount() {
		return arys.size();
	}

	@Override
	public Object getItem(int position) {
		return arys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated anew on every call; the incoming convertView is not reused.
		convertView = layoutInflater.inflate(R.layout.jzh_item, null);
		TextView StockTitle = (TextView) convertView
				.findViewById(R.id.StockTitle);
		TextView GoldDate = (TextView) convertView.findViewById(R.id.GoldDate);

		// Prefixing "" makes a null date show as the text "null" rather than failing.
		GoldDate.setText("" + arys.get(position).getGoldDate());
		int status = arys.get(position).getZdpd();
		if ("1".equals("" + status)) {
			StockTitle.setTextColor(GrayColor);
		} else {
			StockTitle.setTextColor(HeiseColor);
		}
		return convertView;
	}

}

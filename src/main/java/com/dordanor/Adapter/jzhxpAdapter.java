/*
 * Backs a list view with Jzhxqlist records, one jzh_items row per record. The caller's list is
 * held by reference and read by getCount, getItem and getList. getView inflates a row, looks up
 * its five text fields by id and returns the row as the layout defines it.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Jzhxqlist;

import java.util.ArrayList;

public class jzhxpAdapter extends BaseAdapter {
	private ArrayList<Jzhxqlist> arys = new ArrayList<Jzhxqlist>();// 所有的数据
	private final LayoutInflater layoutInflater;
	private int OrangeColor = 0xFFF34E42;/* 桔色 */
	private int HeiseColor = 0xFF333333;/* 黑色 */
	private int GrayColor = 0xFF999999;/* 灰色 */
	private Context context;

	public jzhxpAdapter(Context context, ArrayList<Jzhxqlist> ary) {
		super();
		this.context = context;
		this.arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Jzhxqlist> getList() {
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
		// The position doubles as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call builds a new row; convertView is not reused, so findViewById always searches a
		// freshly inflated layout.
		convertView = layoutInflater.inflate(R.layout.jzh_items, null);

		TextView CodeName = (TextView) convertView.findViewById(R.id.CodeName);
		TextView CodeID = (TextView) convertView.findViewById(R.id.CodeID);
		TextView CostAndPrice = (TextView) convertView
				.findViewById(R.id.CostAndPrice);
		TextView ProfitAndLossAndPositions = (TextView) convertView
				.findViewById(R.id.ProfitAndLossAndPositions);
		TextView QuantityAndMarketCapitalization = (TextView) convertView
				.findViewById(R.id.QuantityAndMarketCapitalization);

		return convertView;
	}

}

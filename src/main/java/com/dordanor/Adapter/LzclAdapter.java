/*
 * Feeds a list view from a list of Lzcl records, one row per record, showing each record's
 * creation date and total title in the lzcl_item layout. The caller's list is kept by reference,
 * so getList returns that same list, and edits to it appear once the view is told the data
 * changed.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Lzcl;

import java.util.ArrayList;

/**
 * 专题总述
 */
public class LzclAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Lzcl> arys = new ArrayList<Lzcl>();
	private final LayoutInflater layoutInflater;

	public LzclAdapter(Context context, ArrayList<Lzcl> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Lzcl> getList() {
		return arys;
	}

	public int getCount() {
		return arys.size();
	}

	public Object getItem(int position) {
		return arys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * A new row is inflated on every call, so no text from another position can linger in it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.lzcl_item, null);
		TextView CreateDate = (TextView) view.findViewById(R.id.CreateDate);
		TextView TotalTitle = (TextView) view.findViewById(R.id.TotalTitle);
		CreateDate.setText(arys.get(position).getCreateDate());
		TotalTitle.setText(arys.get(position).getTotalTitle());
		return view;
	}
}

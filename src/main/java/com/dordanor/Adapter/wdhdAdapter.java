/*
 * Shows Groupwdhd answers as wdhd_item rows: the answer URL-decoded as UTF-8, and the registration
 * time with slashes turned into dashes and its last three characters dropped. The constructor's
 * list is held by reference for getCount, getItem and getList. nr and sj are instance fields, so
 * each getView call overwrites the values the previous row left there.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Groupwdhd;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class wdhdAdapter extends BaseAdapter {
	private ArrayList<Groupwdhd> arys = new ArrayList<Groupwdhd>();// 所有的数据
	private final LayoutInflater layoutInflater;
	private Context context;
	String nr = null;
	String sj = null;

	public wdhdAdapter(Context context, ArrayList<Groupwdhd> ary) {
		super();
		this.context = context;
		this.arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Groupwdhd> getList() {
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
		convertView = layoutInflater.inflate(R.layout.wdhd_item, null);

		TextView Answer = (TextView) convertView.findViewById(R.id.Answer);
		TextView RegTime = (TextView) convertView.findViewById(R.id.RegTime);

		try {
			try {
				// URL decoding turns "+" into a space and "%21" into "!"; a malformed escape
				// throws IllegalArgumentException, which the outer handler catches.
				nr = URLDecoder.decode(arys.get(position).getAnswer(), "UTF-8");
				Answer.setText(nr);
				sj = arys.get(position).getRegTime();
				String SJs = sj.replace("/", "-");
				// Example: "ab/cd/ef" becomes "ab-cd-ef" and then "ab-cd"; a string under three
				// characters throws, caught by the outer handler.
				String ny = SJs.substring(0, SJs.length() - 3);
				RegTime.setText(ny);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}

package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.pqfxxq;

import java.util.ArrayList;

/**
 * 文字列表适配器（spzbFragment、MyoptionalFragment 的列表；sfzbFragment 用 jrddAdapter）：每行一个标题和它的内容
 */
public class TextAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<pqfxxq> mxarys;
	private int HeiseColor = 0xFF333333;

	public TextAdapter(Context cx, ArrayList<pqfxxq> xarys) {
		this.mContext = cx;
		this.mxarys = xarys;
	}

	@Override
	public int getCount() {
		return mxarys.size();
	}

	@Override
	public Object getItem(int position) {
		return mxarys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row every time, so the content child is never added twice to a reused row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_pqfx, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_pqfx);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_laout);
		tv.setText(mxarys.get(position).getZzdTitle());
		TextView tvs = new TextView(mContext);
		tvs.setText(mxarys.get(position).getZzdContent());
		tvs.setTextColor(HeiseColor);
		layout.addView(tvs);
		return view;
	}

}

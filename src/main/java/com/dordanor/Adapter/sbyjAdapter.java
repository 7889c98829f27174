/*
 * Shows Grouptrain records as sbyj_item rows with a video title and a formatted registration time.
 * The list given to the constructor is kept by reference and shared by getCount, getItem and
 * getList. In getView the time string is reduced to its digits, parsed as a long, formatted by
 * Utils and cut by three characters before display.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Grouptrain;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class sbyjAdapter extends BaseAdapter {
	private ArrayList<Grouptrain> arys = new ArrayList<Grouptrain>();// 所有的数据
	private final LayoutInflater layoutInflater;
	private int OrangeColor = 0xFF0B982C;/* 绿色 */
	private int HeiseColor = 0xFF333333;/* 黑色 */
	private int GrayColor = 0xFF999999;/* 灰色 */
	private Context context;

	public sbyjAdapter(Context context, ArrayList<Grouptrain> ary) {
		super();
		this.context = context;
		this.arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Grouptrain> getList() {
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
		// No view recycling: a new row is inflated for every position.
		convertView = layoutInflater.inflate(R.layout.sbyj_item, null);
		TextView VideoTitle = (TextView) convertView
				.findViewById(R.id.videotitle);
		TextView RegTime = (TextView) convertView.findViewById(R.id.regtime);
		VideoTitle.setText(arys.get(position).getVideoTitle());

		String regTime = arys.get(position).getRegTime();

		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		// Removes every non-digit, so "a1b2c3" yields "123"; a string without digits leaves "" and
		// Long.parseLong then throws.
		String result = p.matcher(regTime).replaceAll("").trim();
		// 错误检查
		System.out.println("截取出来的时间戳：" + result);

		String SJ = Utils.getDateToString(Long.parseLong(result));
		String ny = SJ.substring(0, SJ.length() - 3);
		RegTime.setText("" + ny);
		int status = arys.get(position).getZdpd();
		// Holds only for status 1, which grays the title; the time is gray in either case.
		if ("1".equals("" + status)) {
			RegTime.setTextColor(GrayColor);
			VideoTitle.setTextColor(GrayColor);
		} else {
			RegTime.setTextColor(GrayColor);
			VideoTitle.setTextColor(HeiseColor);
		}
		return convertView;
	}
}

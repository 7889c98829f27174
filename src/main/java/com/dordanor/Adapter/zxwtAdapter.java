/*
 * Shows Zxwt stock questions as zxwt_item rows: the question prefixed by stock name and code, its
 * time, and an answer block that is visible only when the record's first answer item loads fully.
 * The constructor's list is kept by reference for getCount, getItem and getList. Both times go
 * through the same path: strip non-digits, parse as a long, format with Utils, drop three trailing
 * characters. Colours are fixed per field rather than chosen by status.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Zxwt;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class zxwtAdapter extends BaseAdapter {
	private ArrayList<Zxwt> arys = new ArrayList<Zxwt>();// 所有的数据
	private final LayoutInflater layoutInflater;
	private int HeiseColor = 0xFF333333;/* 黑色 */
	private int GrayColor = 0xFF999999;/* 灰色 */
	private int OrangeColor = 0xFFF4830B;/* 桔色 */
	private Context context;

	public zxwtAdapter(Context context, ArrayList<Zxwt> ary) {
		super();
		this.context = context;
		this.arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Zxwt> getList() {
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
		convertView = layoutInflater.inflate(R.layout.zxwt_item, null);
		TextView Question = (TextView) convertView.findViewById(R.id.Question);
		TextView RegTime = (TextView) convertView.findViewById(R.id.RegTime);
		TextView tx_w = (TextView) convertView.findViewById(R.id.tx_w);
		TextView tx_d = (TextView) convertView.findViewById(R.id.tx_d);
		TextView Answer = (TextView) convertView.findViewById(R.id.Answer);
		TextView AnsTime = (TextView) convertView.findViewById(R.id.AnsTime);
		LinearLayout hd_layout = (LinearLayout) convertView
				.findViewById(R.id.hd_layout);
		// Hidden before anything is filled so that a row whose answer fails to load stays hidden.
		hd_layout.setVisibility(View.GONE);

		String gpmc = "" + arys.get(position).getStockName();
		String gpdm = "" + arys.get(position).getStockCode();

		// 默认字体颜色
		tx_w.setTextColor(HeiseColor);
		Question.setTextColor(HeiseColor);
		RegTime.setTextColor(GrayColor);
		tx_d.setTextColor(OrangeColor);
		Answer.setTextColor(OrangeColor);
		AnsTime.setTextColor(GrayColor);

		// 加载问题：股票名称 股票代码 问题
		String QuestionStr = "" + arys.get(position).getQuestion();
		gpmc = "" + arys.get(position).getStockName();
		gpdm = "" + arys.get(position).getStockCode();
		// Example: name "AB", code "600", question "Why" gives "AB600 Why"; a null part shows as
		// "null" because of the "" prefix.
		Question.setText(gpmc + gpdm + " " + QuestionStr);

		// 加载问时间
		String regTime = arys.get(position).getRegTime();

		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(regTime);

		String result = m.replaceAll("").trim();
		// A time with no digits leaves "" and this parse throws; unlike the answer time it is not
		// caught.
		String SJ = Utils.getDateToString(Long.parseLong(result));
		String ny = SJ.substring(0, SJ.length() - 3);
		RegTime.setText("" + ny);

		// 判断是否有回复
		try {
			// No answer items, or an empty list, throws here and the catch keeps hd_layout hidden.
			String hdStr = arys.get(position).getStockAnswerItems().get(0)
					.getAnswer();
			String hdsjStr = arys.get(position).getStockAnswerItems().get(0)
					.getAnsTime();
			Answer.setText(hdStr);

			String regExs = "[^0-9]";
			Pattern ps = Pattern.compile(regExs);
			Matcher ms = ps.matcher(hdsjStr);

			String results = ms.replaceAll("").trim();
			String SJs = Utils.getDateToString(Long.parseLong(results));
			String nys = SJs.substring(0, SJs.length() - 3);
			AnsTime.setText("" + nys);
			// Shown only after the answer time has parsed; a failure earlier leaves the block
			// hidden even if Answer already has text.
			hd_layout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			hd_layout.setVisibility(View.GONE);
			e.printStackTrace();
		}
		return convertView;
	}
}

/*
 * Binds GroupOldclsz records to clsz_old_item rows showing name and code, focus price, a signed
 * float percentage, stock state, close price and a two-part date. Each value is read from the
 * shared list at the given position, numbers go through a two-decimal DecimalFormat, and the
 * percentage and state are colored by their sign or text.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.GroupOldclsz;
import com.dordanor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldClszAdapter extends BaseAdapter{

	/**
	 * Replaced in the constructor by the caller's list, which is kept by reference.
	 */
	private ArrayList<GroupOldclsz> arys = new  ArrayList<GroupOldclsz>();
	
	private int RedColor = 0xFFF34E42;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
	private int GreedColor = 0xFF0B982C;
	
	private final LayoutInflater layoutInflater;
	
	private Context context;
	
	public OldClszAdapter(Context context, ArrayList<GroupOldclsz> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<GroupOldclsz> getList() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.clsz_old_item, null);
		TextView tx_n = (TextView) view.findViewById(R.id.tx_n);
		TextView tx_y = (TextView) view.findViewById(R.id.tx_y);
		TextView gpmc = (TextView) view.findViewById(R.id.gpmc);
		TextView gpdm = (TextView) view.findViewById(R.id.gpdm);
		TextView gzj = (TextView) view.findViewById(R.id.gzj);
		TextView syl = (TextView) view.findViewById(R.id.syl);
		TextView cz = (TextView) view.findViewById(R.id.cz);
		TextView czj = (TextView) view.findViewById(R.id.czj);
		
		//股票名称及代码
		String dm = arys.get(position).getStockCodeName();
		// Here the code is the last six characters and the name is everything before them:
		// "Name123456" gives "Name" and "123456". A string shorter than six characters throws.
		String jqgpmc = dm.substring(0, dm.length()-6);
		String jqgpdm = dm.substring(dm.length()-6, dm.length());
		
		gpmc.setText(jqgpmc);
		gpdm.setText(jqgpdm);
		
		//关注价
		DecimalFormat dfs = new DecimalFormat("0.00");//格式化小数
		
		try {
			String gzjS = arys.get(position).getFocusPrice()+"";
			String gzjStr = dfs.format(Double.valueOf(gzjS));
			gzj.setText(gzjStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String syls = arys.get(position).getFloatBEP()+"";
		// The color depends only on whether the string form starts with "-". So -3.2 shows
		// "-3.20%" in GreedColor and 5.0 shows "5.00%" in RedColor. An empty string form throws
		// before either branch.
		String jqsyl = syls.substring(0, 1);
		if ("-".equals(jqsyl)) {
			syl.setTextColor(GreedColor);
			try {
				String sylS = arys.get(position).getFloatBEP()+"";
				String sylStr = dfs.format(Double.valueOf(sylS));
				syl.setText(sylStr+"%");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			syl.setTextColor(RedColor);
			try {
				String sylS = arys.get(position).getFloatBEP()+"";
				String sylStr = dfs.format(Double.valueOf(sylS));
				syl.setText(sylStr+"%");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String czs = arys.get(position).getStockState()+"";
		// Only the exact state "已止盈" gets RedColor. Any other state, including "null", gets
		// GreedColor, and the state text is shown either way.
		if ("已止盈".equals(czs)) {
			cz.setTextColor(RedColor);
			cz.setText(arys.get(position).getStockState()+"");
		}else {
			cz.setTextColor(GreedColor);
			cz.setText(arys.get(position).getStockState()+"");
		}
		
		//成交价
		try {
			// Formatted like the other prices; a value that does not parse leaves czj at its
			// layout text.
			String czjS = arys.get(position).getClosePrice()+"";
			String czjStr = dfs.format(Double.valueOf(czjS));
			czj.setText(czjStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//股票时间
		String recommandTime = arys.get(position).getRecommandTime();

        String regEx="[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(recommandTime);
        // Keeps only the digits of the recommendation time. An input with no digits makes
        // parseLong throw, and nothing here catches it.
        String result = matcher.replaceAll("").trim();
        System.out.println("截取出来的时间戳："+result+"");
		
        String SJ = Utils.getDateToStrings(Long.parseLong(result));
        // Characters 0-3 go to tx_n and 4-7 go to tx_y, so the formatted string needs at least
        // eight characters.
        String n = SJ.substring(0, 4);
        String y = SJ.substring(4, 8);
        
        tx_n.setText(n+"");
        tx_y.setText(y+"");
		
		return view;
	}

}

/*
 * Binds GroupOldsmbj records to clsz_old_item rows. The code comes first in the combined string,
 * the percentage comes from getYield and the trade price from getOperatePrice. Each row is
 * inflated anew, filled from the caller's list at that position, and colored by the yield's sign
 * and the stock state.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.GroupOldsmbj;
import com.dordanor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OldSmbjAdapter extends BaseAdapter{

	/**
	 * The empty initial list is replaced by the constructor's argument, which is held by
	 * reference.
	 */
	private ArrayList<GroupOldsmbj> arys = new  ArrayList<GroupOldsmbj>();
	
	private int RedColor = 0xFFF34E42;
	private int GreedColor = 0xFF0B982C;
	
	private final LayoutInflater layoutInflater;
	
	private Context context;
	
	public OldSmbjAdapter(Context context, ArrayList<GroupOldsmbj> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<GroupOldsmbj> getList() {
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
		// Code first, then name: "123456Name" gives code "123456" and name "Name". A string
		// shorter than six characters throws.
		String jqgpmc = dm.substring(6, dm.length());
		String jqgpdm = dm.substring(0, 6);
		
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
		
		//收益率
		String syls = arys.get(position).getYield()+"";
		// Sign test on the first character of the string form: "-1.5" shows "-1.50%" in GreedColor
		// and "2" shows "2.00%" in RedColor.
		String jqsyl = syls.substring(0, 1);
		if ("-".equals(jqsyl)) {
			syl.setTextColor(GreedColor);
			try {
				String sylS = arys.get(position).getYield()+"";
				String sylStr = dfs.format(Double.valueOf(sylS));
				syl.setText(sylStr+"%");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			syl.setTextColor(RedColor);
			try {
				String sylS = arys.get(position).getYield()+"";
				String sylStr = dfs.format(Double.valueOf(sylS));
				syl.setText(sylStr+"%");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String czs = arys.get(position).getStockState()+"";
		// The state text is always shown; only "已止盈" switches it to RedColor.
		if ("已止盈".equals(czs)) {
			cz.setTextColor(RedColor);
			cz.setText(arys.get(position).getStockState()+"");
		}else {
			cz.setTextColor(GreedColor);
			cz.setText(arys.get(position).getStockState()+"");
		}
		
		//成交价
		try {
			// Each price has its own try, so a value that does not parse leaves only czj at its
			// layout text.
			String czjS = arys.get(position).getOperatePrice()+"";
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
        // Only digits survive. If there are none, parseLong throws and nothing in this method
        // catches it.
        String result = matcher.replaceAll("").trim();
        System.out.println("截取出来的时间戳："+result+"");
		
        String SJ = Utils.getDateToStrings(Long.parseLong(result));
        // Needs eight or more characters from Utils.getDateToStrings: the first four fill tx_n and
        // the next four fill tx_y.
        String n = SJ.substring(0, 4);
        String y = SJ.substring(4, 8);
        
        tx_n.setText(n+"");
        tx_y.setText(y+"");
		
		return view;
	}

}

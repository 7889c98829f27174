/*
 * Fills a clsz_new_item row for each GroupNewsmbj record: the stock code and name are split from
 * one string, three prices are shown at two decimals, and the row also gets a position percentage
 * and a two-part date. A new row is inflated on each getView call, and every read goes to the list
 * object the constructor received.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.GroupNewsmbj;
import com.dordanor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewSmbjAdapter extends BaseAdapter{

	/**
	 * Replaced in the constructor by the caller's list, which is held by reference, so changes the
	 * caller makes show up in getCount and getView.
	 */
	private ArrayList<GroupNewsmbj> arys = new  ArrayList<GroupNewsmbj>();
	
	private int RedColor = 0xFFF34E42;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
	
	private final LayoutInflater layoutInflater;
	
	private Context context;
	
	public NewSmbjAdapter(Context context, ArrayList<GroupNewsmbj> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<GroupNewsmbj> getList() {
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
		// A fresh view is made on each call and convertView is ignored, so nothing from a previous
		// row carries over.
		View view = layoutInflater.inflate(R.layout.clsz_new_item, null);
		TextView tx_n = (TextView) view.findViewById(R.id.tx_n);
		TextView tx_y = (TextView) view.findViewById(R.id.tx_y);
		TextView gpmc = (TextView) view.findViewById(R.id.gpmc);
		TextView gpdm = (TextView) view.findViewById(R.id.gpdm);
		TextView FocusPrice = (TextView) view.findViewById(R.id.FocusPrice);
		TextView Position = (TextView) view.findViewById(R.id.Position);
		TextView TargetPrice = (TextView) view.findViewById(R.id.TargetPrice);
		TextView StopPrice = (TextView) view.findViewById(R.id.StopPrice);
		
		//股票名称及代码
		String dm = arys.get(position).getStockCodeName();
		// The first six characters are the code and the rest is the name: "123456Name" gives
		// "123456" and "Name". A string shorter than six characters throws here.
		String jqgpmc = dm.substring(6, dm.length());
		String jqgpdm = dm.substring(0, 6);
		
		gpmc.setText(jqgpmc);
		gpdm.setText(jqgpdm);
		
		//关注价
		DecimalFormat dfs = new DecimalFormat("0.00");//格式化小数
		
		try {
			String FocusPriceS = arys.get(position).getFocusPrice()+"";
			// Each price sits in its own try, so a value that does not parse leaves only that
			// field at its layout text; 12.5 becomes "12.50".
			String FocusPriceStr = dfs.format(Double.valueOf(FocusPriceS));
			FocusPrice.setText(FocusPriceStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//目标价
		try {
			String TargetPriceS = arys.get(position).getTargetPrice()+"";
			String TargetPriceStr = dfs.format(Double.valueOf(TargetPriceS));
			TargetPrice.setText(TargetPriceStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//止损价
		try {
			String StopPriceS = arys.get(position).getStopPrice()+"";
			String StopPriceStr = dfs.format(Double.valueOf(StopPriceS));
			StopPrice.setText(StopPriceStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The value is not formatted: 30 shows as "30%".
		Position.setText(arys.get(position).getPosition()+"%");
		
		//股票时间
		String recommandTime = arys.get(position).getRecommandTime();

        String regEx="[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(recommandTime);
        // Keeps only digits, so "/Date(1500000000000)/" becomes "1500000000000". With no digits
        // the result is empty and parseLong throws outside any try.
        String result = matcher.replaceAll("").trim();
        System.out.println("截取出来的时间戳："+result+"");
		
        String SJ = Utils.getDateToStrings(Long.parseLong(result));
        // The formatted string needs at least eight characters: the first four go to tx_n and the
        // next four to tx_y.
        String n = SJ.substring(0, 4);
        String y = SJ.substring(4, 8);
        
        tx_n.setText(n+"");
        tx_y.setText(y+"");
		
		return view;
	}

}

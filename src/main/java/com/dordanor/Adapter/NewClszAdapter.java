/*
 * Shows the latest strategy entries, one row per GroupNewclsz record. Each row holds the stock
 * name and code, the focus, target and stop prices, the position, and a two-part time. getView
 * splits the combined code-name string and formats the three prices to two decimals. It also
 * reduces the recommendation time to its digits, which Utils.getDateToStrings converts for the two
 * time fields.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.GroupNewclsz;
import com.dordanor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 最新策略适配器
 */
public class NewClszAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GroupNewclsz> arys = new ArrayList<GroupNewclsz>();
	private final LayoutInflater layoutInflater;
	private int RedColor = 0xFFF34E42;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;

	public NewClszAdapter(Context context, ArrayList<GroupNewclsz> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<GroupNewclsz> getList() {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = layoutInflater.inflate(R.layout.clsz_new_item, null);
		TextView tx_n = (TextView) view.findViewById(R.id.tx_n);
		TextView tx_y = (TextView) view.findViewById(R.id.tx_y);

		TextView gpmc = (TextView) view.findViewById(R.id.gpmc);
		TextView gpdm = (TextView) view.findViewById(R.id.gpdm);
		TextView FocusPrice = (TextView) view.findViewById(R.id.FocusPrice);
		TextView Position = (TextView) view.findViewById(R.id.Position);
		TextView TargetPrice = (TextView) view.findViewById(R.id.TargetPrice);
		TextView StopPrice = (TextView) view.findViewById(R.id.StopPrice);
		
		/**股票代码 股票名称*/
		String dm = arys.get(position).getStockCodeName();
		// The last six characters become the code and the rest the name, so "ABC600000" gives the
		// name "ABC" and the code "600000". A string shorter than six characters makes substring
		// throw.
		String jqgpmc = dm.substring(0, dm.length() - 6);
		String jqgpdm = dm.substring(dm.length() - 6, dm.length());
		gpmc.setText(jqgpmc);
		gpdm.setText(jqgpdm);
		
		DecimalFormat dfs = new DecimalFormat("0.00");
		//关注价
		try {
			// Each price is parsed and shown with two decimals, e.g. 12.5 as "12.50". If parsing
			// fails, the exception is printed and the field keeps the layout's own text, since the
			// row was just inflated.
			String FocusPriceS = "" + arys.get(position).getFocusPrice();
			String FocusPriceStr = dfs.format(Double.valueOf(FocusPriceS));
			FocusPrice.setText(FocusPriceStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//目标价
		try {
			String TargetPriceS = "" + arys.get(position).getTargetPrice();
			String TargetPriceStr = dfs.format(Double.valueOf(TargetPriceS));
			TargetPrice.setText(TargetPriceStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//止损价
		try {
			String StopPriceS = "" + arys.get(position).getStopPrice();
			String StopPriceStr = dfs.format(Double.valueOf(StopPriceS));
			StopPrice.setText(StopPriceStr+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//持仓
		Position.setText(arys.get(position).getPosition()+""+"%");
		//时间戳
		String recommandTime = arys.get(position).getRecommandTime();
		
		// Every non-digit is removed, so "x12y34" becomes "1234". If no digit is left,
		// Long.parseLong throws NumberFormatException.
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(recommandTime);
		// 去掉非数字后剩下的字符即为目标字符
		String result = m.replaceAll("").trim();
		System.out.println("截取出来的时间戳：" + result);
		String SJ = Utils.getDateToStrings(Long.parseLong(result));
		
		// The converted string needs at least eight characters: the first four go to tx_n and the
		// next four to tx_y.
		String n = SJ.substring(0, 4);
		String y = SJ.substring(4, 8);
		
		tx_n.setText(n+"");
		tx_y.setText(y+"");
		return view;
	}
}

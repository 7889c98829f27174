/*
 * Lists Grouppzrd items as a timeline in the pzrd_item layout, showing the date labels only where
 * a new group of items begins. For each position, getView turns RegTime into a formatted string by
 * keeping its digits, parsing them as a long and passing the result to Utils.getDateToString. It
 * does the same for the previous position and compares the first 11 characters of the two strings.
 * When they match, it clears the date labels and hides the tx_r and xian views; otherwise it shows
 * both views. Grouping only works if items that share this prefix sit next to each other in the
 * list.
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
import com.dordanor.net.Grouppzrd;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PzrdTimelineAdapter extends BaseAdapter {
	private ArrayList<Grouppzrd> arys = new ArrayList<Grouppzrd>();
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
    private Context context;
    LayoutInflater inflater;
    
	public PzrdTimelineAdapter(Context context, ArrayList<Grouppzrd> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		inflater = LayoutInflater.from(context);
	}
	
	public ArrayList<Grouppzrd> getList(){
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// New rows get an inflater from the parent's context, which replaces the one built in
			// the constructor.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.pzrd_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time_r = (TextView) convertView.findViewById(R.id.time_r);
			holder.time_ry = (TextView) convertView.findViewById(R.id.time_ry);
			holder.time_s = (TextView) convertView.findViewById(R.id.time_s);
			holder.tx_r = (TextView) convertView.findViewById(R.id.tx_r);
			holder.xian = convertView.findViewById(R.id.xian);
			holder.nryc = (LinearLayout) convertView.findViewById(R.id.nryc);
			// nryc is shown and the two break views start hidden. The comparison below sets their
			// visibility on every path, so a recycled row never keeps the state of its previous
			// position.
			holder.nryc.setVisibility(View.VISIBLE);
			
			holder.tx_r.setVisibility(View.GONE);
			holder.xian.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(arys.get(position).getLiveTitle());
		String regtime = arys.get(position).getRegTime();
		
		// Non-digit characters are removed before parseLong. A RegTime with no digits throws
		// NumberFormatException here, outside any catch.
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(regtime);
		String result = m.replaceAll("").trim();
		
		String SJ = Utils.getDateToString(Long.parseLong(result));
		String SJs="";
		// At position 0, get(-1) throws, the exception is caught and SJs stays empty. The
		// substring on SJs further down then throws too, and that catch shows the break views.
		try{
			String reg = arys.get(position-1).getRegTime();
			String regEx1 = "[^0-9]";
			Pattern p1 = Pattern.compile(regEx1);
			Matcher m1 = p1.matcher(reg);
			String result1 = m1.replaceAll("").trim();
			SJs = Utils.getDateToString(Long.parseLong(result1));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The date labels are filled on every call so a recycled row shows fresh values:
		// characters 0 to 6 go to time_ry and characters 8 to 9 go to time_r. They are cleared
		// again below when this item falls in the same group as the previous one.
		String ny = SJ.substring(0, 7);
		holder.time_ry.setText(ny+"");
		
		String r = SJ.substring(8, 10);
		holder.time_r.setText(r+"");
		
		try{
			// Compares indexes 0 to 10 of both formatted strings. Two strings that agree there but
			// differ later count as one group, so the labels are hidden.
			String pdq = SJ.substring(0, 11);
			String pdh = SJs.substring(0, 11);
			if(pdh.equals(pdq)){
				holder.time_r.setText("");
				holder.tx_r.setVisibility(View.GONE);
				holder.xian.setVisibility(View.GONE);
				holder.time_ry.setText("");
			}else{
				holder.tx_r.setVisibility(View.VISIBLE);
				holder.xian.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			holder.tx_r.setVisibility(View.VISIBLE);
			holder.xian.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
		
		// Takes index 11 up to three characters before the end, which is indexes 11 to 15 of a
		// 19-character string.
		String s = SJ.substring(11, SJ.length()-3);
		holder.time_s.setText(s+"");
		System.out.println("时分："+s);
	
		int zdpd = arys.get(position).getZdpd();
		if("1".equals(""+zdpd)){
			holder.title.setTextColor(GrayColor);
		}else{
			holder.title.setTextColor(HeiseColor);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView title, time_ry, time_r, time_s, tx_r;
		public LinearLayout nryc;
		public View xian;
	}
}

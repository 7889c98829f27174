/*
 * Shows each Spzb item's VideoTime as a date string in a newly inflated spzb_sj_item row.
 * VideoTime is reduced to its digits, parsed as a long, formatted by Utils.getDateToString and cut
 * to its first 10 characters. Items with Zdpd 1 are drawn in gray and the rest in a dark color.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Spzb;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpzbSjAdapter extends BaseAdapter {
	private ArrayList<Spzb> arys = new ArrayList<Spzb>();
	private int OrangeColor = 0xFF0B982C;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
    private final LayoutInflater layoutInflater; 
    private Context context;
	public SpzbSjAdapter(Context context, ArrayList<Spzb> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
        this.layoutInflater = LayoutInflater.from(context); 
	}
	
	public ArrayList<Spzb> getList(){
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
        // A new row is inflated on each call, so convertView is never read.
        View view = layoutInflater.inflate(R.layout.spzb_sj_item, null);
        TextView VideoTime = (TextView)view.findViewById(R.id.VideoTime);
        String videoTime = arys.get(position).getVideoTime();
        // Keeps only the digits, so x12y3 becomes 123. If there are no digits, the result is empty
        // and Long.parseLong throws NumberFormatException, which this method does not catch.
        String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(videoTime);
		String result = m.replaceAll("").trim();
		System.out.println("截取出来的时间戳："+result);
		// Keeps indexes 0 to 9 of the formatted string, so that string must be at least 10
		// characters long.
		String ny = Utils.getDateToString(Long.parseLong(result)).substring(0, 10);
		VideoTime.setText(""+ny);
		
		int zdpd = arys.get(position).getZdpd();
    	if("1".equals(""+zdpd)){
			VideoTime.setTextColor(GrayColor);
		}else{
			VideoTime.setTextColor(HeiseColor);
		}
		return view;
	}
	
}

/*
 * Lists Zxhd answers, showing each answer text and its answer time in a freshly inflated wdhd_item
 * row. The time is rebuilt from the digits of the raw time string and formatted through
 * Utils.getDateToString.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Zxhd;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NwdhdAdapter extends BaseAdapter{

	private ArrayList<Zxhd> arys = new  ArrayList<Zxhd>();
	private final LayoutInflater layoutInflater;
	private Context context;
	
	/**
	 * Holds the answer text most recently set by getView and is overwritten for every row.
	 */
	String nr;
	String sj;
	
	public NwdhdAdapter(Context context, ArrayList<Zxhd> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.layoutInflater = LayoutInflater.from(context);
	}
	public ArrayList<Zxhd> getList() {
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
		View view = layoutInflater.inflate(R.layout.wdhd_item, null);
		TextView Answer=(TextView) view.findViewById(R.id.Answer) ;
		TextView RegTime=(TextView) view.findViewById(R.id.RegTime) ;
		
		
		// One try covers the whole row. The answer text is set first, so a bad time string still
		// leaves the answer visible and only RegTime stays at its layout text.
		try {
			nr = arys.get(position).getAnswer();
			Answer.setText(nr);
			
			String as = arys.get(position).getAnsTime();
			String regExs="[^0-9]";
	        Pattern ps = Pattern.compile(regExs);
	        Matcher ms = ps.matcher(as);
	        String results = ms.replaceAll("").trim();
	        
		    String SJs = Utils.getDateToString(Long.parseLong(results));
		    // Drops the last three characters of the formatted time. A result shorter than three
		    // characters throws, and that is caught below.
		    String nys = SJs.substring(0, SJs.length()-3);
			RegTime.setText(nys+"");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

}

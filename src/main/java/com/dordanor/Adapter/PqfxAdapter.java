/*
 * Shows Grouppqfx records in pqfx_item rows that display a date and are colored by the zdpd flag.
 * It reuses convertView and caches its two TextViews in a ViewHolder stored as the view's tag.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Grouppqfx;

import java.util.ArrayList;

public class PqfxAdapter extends BaseAdapter{

	private ArrayList<Grouppqfx> arys = new  ArrayList<Grouppqfx>();
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
	
	private Context context;
	LayoutInflater inflater;
	public PqfxAdapter(Context context, ArrayList<Grouppqfx> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.inflater = LayoutInflater.from(context);
	}
	
	public ArrayList<Grouppqfx> getList() {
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
		ViewHolder viewHolder = null;
		// Only a new row is inflated and looked up; a recycled row gets its holder back from the
		// tag set below.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.pqfx_item, null);
			viewHolder = new ViewHolder();
			viewHolder.pqfx = (TextView) convertView.findViewById(R.id.pqfx);
			viewHolder.zzdDate = (TextView) convertView.findViewById(R.id.zzdDate);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.zzdDate.setText(arys.get(position).getZzdDate());
		
		int zdpd = arys.get(position).getZdpd();
		// Both branches set both colors because a recycled row still carries the colors of the
		// item it showed before. A zdpd of 1 gives GrayColor and any other value gives HeiseColor.
		if ("1".equals(zdpd+"")) {
			viewHolder.pqfx.setTextColor(GrayColor);
			viewHolder.zzdDate.setTextColor(GrayColor);
		}else {
			viewHolder.pqfx.setTextColor(HeiseColor);
			viewHolder.zzdDate.setTextColor(HeiseColor);
		}
		
		return convertView; 
	}
	
	/**
	 * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
	 */
	static class ViewHolder {
        public TextView pqfx;
        public TextView zzdDate;
    }

}

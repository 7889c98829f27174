/*
 * Shows each Rqlb item's CreateDate as the only text of an rqlb_item row, reading from the list
 * passed to the constructor.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Rqlb;

import java.util.ArrayList;

public class RqlbAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this list with its argument, and a null argument makes the size
	 * call there throw.
	 */
	private ArrayList<Rqlb> arys = new ArrayList<Rqlb>();
    private final LayoutInflater layoutInflater; 
    private Context context;
    
	public RqlbAdapter(Context context, ArrayList<Rqlb> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
        this.layoutInflater = LayoutInflater.from(context); 
	}
	
	public ArrayList<Rqlb> getList(){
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
        // Each call inflates a new row and ignores convertView, so nothing is cached between
        // positions.
        View view = layoutInflater.inflate(R.layout.rqlb_item, null);
        TextView rqxz = (TextView)view.findViewById(R.id.rqxz);
        rqxz.setText(arys.get(position).getCreateDate());
		return view;
	}
	
}

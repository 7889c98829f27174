/*
 * Shows PrivilegeXq records as rows of title, registration time and content, inflating
 * privilegexq_item for each row. The list passed to the constructor is used directly, so count,
 * item lookup and row content all read that same list.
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
import com.dordanor.net.PrivilegeXq;

import java.util.ArrayList;

public class NprivilrgAdapter extends BaseAdapter{

	private ArrayList<PrivilegeXq> arys = new  ArrayList<PrivilegeXq>();
	
	private int OrangeColor = 0xFF0B982C;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
	
	private final LayoutInflater layoutInflater;
	
	private Context context;
	
	public NprivilrgAdapter(Context context, ArrayList<PrivilegeXq> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<PrivilegeXq> getList() {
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
		// Inflates a fresh row on each call, through a new inflater built from the stored context
		// rather than the layoutInflater field.
		View view = LayoutInflater.from(context).inflate(R.layout.privilegexq_item, null);
		TextView tx_bt=(TextView) view.findViewById(R.id.tx_bt);
		TextView tx_sj=(TextView) view.findViewById(R.id.tx_sj);
		TextView tx_nr=(TextView) view.findViewById(R.id.tx_nr);

		// Appending "" turns a null field into the text "null" instead of throwing.
		tx_bt.setText(arys.get(position).getInfoMsgTitle()+"");
		tx_sj.setText(arys.get(position).getRegTime()+"");
		tx_nr.setText(arys.get(position).getInfoMsgContent()+"");
		
		return view;
	}

	class viewHolder {
		TextView tv;
		LinearLayout layout;
	}
}

/*
 * Shows pre-market analysis groups, one row per pqfxlist record. Each row has a bold heading from
 * getZzdtype, followed by one text view per entry in the record's list, each added at runtime to
 * the row's item_laout container.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.pqfxlist;

import java.util.ArrayList;

/**
 * 最新策略盘前分析适配器
 */
public class NewPqfxAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<pqfxlist> mxarys;// 总的list集合
	private int HeiseColor = 0xFF333333;

	public NewPqfxAdapter(Context cx, ArrayList<pqfxlist> xarys) {
		this.mContext = cx;
		this.mxarys=xarys;
	}
	
	

	class viewHolder {
		TextView tv;
		LinearLayout layout ;
	}

	@Override
	public int getCount() {

		return mxarys.size();
	}

	@Override
	public Object getItem(int position) {

		// No item or id is provided: getItem always returns null and getItemId always returns 0.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call, so the entries added below never pile up on a
		// recycled row.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_pqfx, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_pqfx);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_laout);
		tv.setText(mxarys.get(position).getZzdtype());
		 tv.getPaint().setFakeBoldText(true); 
		// Entry text is 6 pixels smaller than the heading, so a 42 px heading gives 36 px entries.
		// The size is set in pixel units, so it is not scaled a second time.
		int size = (int) tv.getTextSize()-6;
		for (int i = 0; i < mxarys.get(position).getList().size(); i++) {
			TextView tvs = new TextView(mContext);
			tvs.setText(mxarys.get(position).getList().get(i).getZzdContent());
			tvs.setTextColor(HeiseColor);
			tvs.setTextScaleX(1.0f);
			tvs.setLineSpacing(1.2f, 1.2f);
			tvs.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			layout.addView(tvs);
		}
		return view;
	}

}

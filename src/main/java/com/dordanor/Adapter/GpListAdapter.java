/*
 * Lists securities by name and code and narrows that list as the user types. getFilter takes the
 * full list, shows it at once, and returns a Filter whose background pass collects the matching
 * entries. publishResults then swaps the shown list for the matches and reports the match count to
 * the listener in the static mfeeds field. Because that field is static, a listener set through
 * any instance receives counts from every instance's filter.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Code;

import java.util.ArrayList;

public class GpListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<Code> arys = new ArrayList<Code>();
	private final LayoutInflater layoutInflater;
	private int GrayColor = 0xFF999999;
	private int OrangeColor = 0xFFF34E42;
    public static feedBack  mfeeds;
	public GpListAdapter(Context context, ArrayList<Code> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<Code> getList() {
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

	// 找到数据源里的元素，加载控件显示到listview
	public View getView(int position, View convertView, ViewGroup parent) {

		// The djzx block is hidden on every row, so rows show only the name and the code.
		View view = layoutInflater.inflate(R.layout.tjzx_item, null);
		TextView gpmc = (TextView) view.findViewById(R.id.gpmc);//股票名称
		TextView gpdm = (TextView) view.findViewById(R.id.gpdm);//股票代码
		ImageView im_add = (ImageView) view.findViewById(R.id.im_add);
		TextView pd = (TextView) view.findViewById(R.id.pd);
		LinearLayout layout =(LinearLayout) view.findViewById(R.id.djzx);
		layout.setVisibility(View.GONE);
		gpmc.setText(arys.get(position).getSECNAME());
		gpdm.setText(arys.get(position).getSECCODE());

		return view;
	}
	
	/** 索引搜索过滤器 */
	public Filter getFilter(ArrayList<Code> listNew) {
		final ArrayList<Code> list = listNew;
		// Filtering searches the list given here, even while publishResults replaces arys with
		// the matches.
		this.arys=list;
		Filter myFilter = new Filter() {
			// 定义过滤规则

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				
				FilterResults filterResults = new FilterResults();
				ArrayList<Code> newList = new ArrayList<Code>();
				// With a null constraint no values are set, so the results carry null values and a
				// count of 0, and publishResults ends with an empty list.
				if (constraint != null) {
					Log.i("toString", constraint.toString());
					// 名称、代码或简称中包含输入内容的项目被过滤出来
					for (int i = 0; i < list.size(); i++) {

						Code map = list.get(i);
						String mc = map.getSECNAME();
						String dm = map.getSECCODE();
						String jc = map.getF005V();

						// The else-if chain adds an entry at most once, even if its name, code and
						// F005V all contain the text. For example, "60" matches the code "600000".
						// Matching is case-sensitive.
						if (mc.contains(constraint)) {
							newList.add(map);

						} else if (dm.contains(constraint)) {

							newList.add(map);
							
						} else if (jc.contains(constraint)) {

							newList.add(map);
						}
					}
					filterResults.values = newList;
					filterResults.count = newList.size();
				}
				return filterResults;
			}
			// 刷新数据源在UI上显示
			@Override
			protected void publishResults(CharSequence contraint,
					FilterResults results) {
				
				// When nothing matched, arys first takes the null or empty result and is then
				// replaced by a fresh empty list, so getCount returns 0 rather than failing.
				arys = (ArrayList<Code>) results.values;
				if (results != null && results.count > 0) {
					// 通知UI界面数据集已经发生了变化，刷新显示
					notifyDataSetChanged();
				} else {
					// 通知数据集不再变化
					arys = new ArrayList<Code>();
					notifyDataSetInvalidated();
				}
                 // The listener gets the raw match count, which is 0 when nothing matched.
                 if(mfeeds!=null){
                	 mfeeds.chahageBg(results.count);
                 }
			}
		};// 新建过滤器
		return myFilter;
	}
	
	/**
	 * 申明接口，反向传值
	 */
	public interface feedBack {
		void chahageBg(int  count);
	}

	/**
	 * Writes the static field, so the most recent call replaces the listener for all instances.
	 */
	public void setFeedBack(feedBack feed) {
		this.mfeeds = feed;

	}
}

/*
 * Feeds a PinnedSectionListView with two kinds of rows taken from one Grouppzrd list. Type 1 rows
 * are headers that stay pinned while scrolling, and type 0 rows are ordinary entries. For each
 * position, getView keeps only the digits of RegTime, passes them to Utils.getDateToString, and
 * slices the resulting string into the pieces that row type shows. Views are recycled through a
 * ViewHolder stored in each view's tag, and items with Zdpd 1 get gray titles.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Grouppzrd;
import com.dordanor.utils.Utils;
import com.dordanor.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PzrdNAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * PinnedSectionListView calls this to decide which rows stick to the top, and it matches the
     * type 1 header rows that getItemViewType returns.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
	
    private int HeiseColor = 0xFF333333;
    private int GrayColor = 0xFF999999;
	private ArrayList<Grouppzrd> list;
    private LayoutInflater layoutInflater;
	public HashMap<String, Integer> map_IsHead;

	/**
	 * Both row types share one holder class. txt points at the titles view in entry rows but at
	 * the time_r view in header rows, and each remaining field is filled only for the type that
	 * uses it.
	 */
	private class ViewHolder {
		private TextView txt, title, time_ss, time_ry, time_s;
	}

	public PzrdNAdapter(Context context, ArrayList<Grouppzrd> list, HashMap<String, Integer> map_IsHead) {
		super();
		this.list = list;
		this.map_IsHead = map_IsHead;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Grouppzrd> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// With two types, getType must return only 0 or 1, because the list uses these numbers to
		// index its recycled views.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;

		int zdpd = list.get(i).getZdpd();
		
		// Keeps only the digits, so a RegTime of ab12cd34 becomes 1234, which is then parsed as a
		// long. A RegTime with no digits leaves an empty string, and parseLong throws
		// NumberFormatException.
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(list.get(i).getRegTime());
		String result = m.replaceAll("").trim();
		
		String SJ = Utils.getDateToString(Long.parseLong(result));

	
		switch (getItemViewType(i)) {
		case 0:
			// The list passes back a recycled view only for the same view type, so the tag cast
			// matches the layout inflated here.
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.pzfx_title, null);
				holder.txt = (TextView) view.findViewById(R.id.titles);
				holder.time_ss = (TextView) view.findViewById(R.id.time_ss);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.txt.setText(list.get(i).getLiveTitle());
			if("1".equals(""+zdpd)){
				holder.txt.setTextColor(GrayColor);
			}else{
				holder.txt.setTextColor(HeiseColor);
			}
			// Shows the text from index 11 up to three characters before the end, which is indexes
			// 11 to 15 of a 19-character string.
			holder.time_ss.setText(SJ.subSequence(11, SJ.length()-3));
			break;
		case 1:
			if (view == null) {
				holder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.pzrd_tview, null);
				holder.txt = (TextView) view.findViewById(R.id.time_r);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time_ry = (TextView) view.findViewById(R.id.time_ry);
				holder.time_s = (TextView) view.findViewById(R.id.time_s);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(list.get(i).getLiveTitle());

			// Header rows show characters 8 to 9 in time_r and characters 0 to 6 in time_ry.
			// time_s gets the same index-11 slice that entry rows use.
			String day = SJ.substring(8, 10);
			holder.txt.setText(day);
			holder.time_ry.setText(SJ.subSequence(0, 7));
			holder.time_s.setText(SJ.subSequence(11, SJ.length()-3));
			if("1".equals(""+zdpd)){
				holder.title.setTextColor(GrayColor);
			}else{
				holder.title.setTextColor(HeiseColor);
			}
			break;
		}
		return view;
	}

}

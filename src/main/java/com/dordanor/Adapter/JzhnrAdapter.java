/*
 * Binds institutional live-trading records to rows of the jzhnr_item layout. A ViewHolder kept as
 * each row's tag lets recycled rows skip inflation and lookups. Each of the six fields is filled
 * in its own try block, where the value is trimmed and shown. If reading or formatting a value
 * throws, only that field is blanked and the stack trace printed, and the other fields are still
 * filled.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Jzhxqlist;

import java.util.ArrayList;

/**
 * 机构实盘记录
 */
public class JzhnrAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Jzhxqlist> list;
	private LayoutInflater inflater;

	public JzhnrAdapter(Context context, ArrayList<Jzhxqlist> xaryss) {
		this.context = context;
		list = xaryss;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, boxed as an Integer, rather than the record.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is built only when no recycled view is given; otherwise the holder saved in
		// the tag is reused.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.jzhnr_item, null);
			viewHolder = new ViewHolder();
			//实盘时间
			viewHolder.tx_Spytime = (TextView) convertView
					.findViewById(R.id.tx_Spytime);
			//股票名称
			viewHolder.tx_gpmc = (TextView) convertView
					.findViewById(R.id.tx_gpmc);
			//股票代码
			viewHolder.tx_gpdm = (TextView) convertView
					.findViewById(R.id.tx_gpdm);
			//操作建议
			viewHolder.tx_Suggest = (TextView) convertView.findViewById(R.id.tx_Suggest);
			//持仓
			viewHolder.tx_Position = (TextView) convertView.findViewById(R.id.tx_Position);
			//盘前分析
			viewHolder.tx_PQAnalyze = (TextView) convertView.findViewById(R.id.tx_PQAnalyze);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//实盘时间
		try {
			// Only the last five characters are used. They are shown as two pairs joined by a dot,
			// skipping the character between the pairs. For example, "1234567" gives r = "67" and
			// y = "34", shown as "34.67". A value shorter than five characters makes substring
			// throw, and the field is blanked.
			String tx_Spytime = "" + list.get(position).getSpytime().toString().trim();
			String r = tx_Spytime.substring(tx_Spytime.length() - 2,  tx_Spytime.length());
			String y = tx_Spytime.substring(tx_Spytime.length() - 5,  tx_Spytime.length()-3);;
			viewHolder.tx_Spytime.setText(y+"."+r);
		} catch (Exception e) {
			viewHolder.tx_Spytime.setText("");
			e.printStackTrace();
		}
		//股票名称
		try {
			// A null getter value throws at toString before the concatenation, and the catch
			// handles it. When any field throws, its TextView is blanked, so a recycled row
			// keeps no text of the previous item.
			String tx_gpmc = "" + list.get(position).getStockName().toString().trim();
			viewHolder.tx_gpmc.setText(tx_gpmc);
		} catch (Exception e) {
			viewHolder.tx_gpmc.setText("");
			e.printStackTrace();
		}
		//股票代码
		try {
			String tx_gpdm = "" + list.get(position).getStockCode().toString().trim();
			viewHolder.tx_gpdm.setText(tx_gpdm);
		} catch (Exception e) {
			viewHolder.tx_gpdm.setText("");
			e.printStackTrace();
		}
		//操作建议
		try {
			String tx_Suggest = "" + list.get(position).getSuggest().toString().trim();
			viewHolder.tx_Suggest.setText(tx_Suggest);
		} catch (Exception e) {
			viewHolder.tx_Suggest.setText("");
			e.printStackTrace();
		}
		//持仓比例
		try {
			String tx_Position = "" + list.get(position).getPosition().toString().trim();
			viewHolder.tx_Position.setText(tx_Position);
		} catch (Exception e) {
			viewHolder.tx_Position.setText("");
			e.printStackTrace();
		}
		//盘前分析
		try {
			String tx_PQAnalyze = "" + list.get(position).getPQAnalyze().toString().trim();
			viewHolder.tx_PQAnalyze.setText(tx_PQAnalyze);
		} catch (Exception e) {
			viewHolder.tx_PQAnalyze.setText("");
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The six text views of one row, found once when the row is inflated.
	 */
	static class ViewHolder {
		public TextView tx_Spytime;
		public TextView tx_gpmc;
		public TextView tx_gpdm;
		public TextView tx_Suggest;
		public TextView tx_Position;
		public TextView tx_PQAnalyze;
	}
}

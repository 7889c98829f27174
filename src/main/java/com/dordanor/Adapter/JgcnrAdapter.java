/*
 * Binds institutional strategy detail records to rows of the jgcnr_item layout, one row per
 * record. getView inflates a row only when no recycled view is given, and it caches the row's text
 * views in a ViewHolder stored as the view's tag. Each later call fetches that holder and rewrites
 * every field. Values become strings through "" + value, so a null field turns into the text
 * "null"; each branch checks for that text and shows an empty field instead. Four numeric fields
 * are shown with two decimals.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Jgcxqlist;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 机构策略详情
 */
public class JgcnrAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Jgcxqlist> list;
	private LayoutInflater inflater;
	
	/**
	 * Scratch strings for the row being bound. They are overwritten on each getView call and read
	 * only within it.
	 */
	String tx_CodeIdStr;
	String tx_CodeNameStr;
	String tx_OperatingPlanStr;
	String tx_BuyIntervalStr;
	String tx_RiskbenefitratioStr;
	String tx_PositionsStr;
	String tx_SurplusStr;
	String tx_DamageStr;
	String tx_RecommendedReasonStr;

	public JgcnrAdapter(Context context, ArrayList<Jgcxqlist> xaryss) {
		this.context = context;
		list = xaryss;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than the record.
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
		// Rows that scroll off are handed back as convertView, and reusing them skips both
		// inflation and the findViewById lookups.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.jgcnr_item, null);
			viewHolder = new ViewHolder();
			//股票代码股票名称
			viewHolder.tx_CodeName = (TextView) convertView
					.findViewById(R.id.tx_CodeName);
			//操作计划
			viewHolder.tx_OperatingPlan = (TextView) convertView
					.findViewById(R.id.tx_OperatingPlan);
			//风险收益比
			viewHolder.tx_Riskbenefitratio = (TextView) convertView
					.findViewById(R.id.tx_Riskbenefitratio);
			//买入间隔
			viewHolder.tx_BuyInterval = (TextView) convertView
					.findViewById(R.id.tx_BuyInterval);
			//持仓
			viewHolder.tx_Positions = (TextView) convertView
					.findViewById(R.id.tx_Positions);
			//盈余
			viewHolder.tx_Surplus = (TextView) convertView
					.findViewById(R.id.tx_Surplus);
			//亏损
			viewHolder.tx_Damage = (TextView) convertView
					.findViewById(R.id.tx_Damage);
			//推荐理由
			viewHolder.tx_RecommendedReason = (TextView) convertView
					.findViewById(R.id.tx_RecommendedReason);
			// The tag links the holder to the view, so the else branch can recover the holder
			// without searching the hierarchy.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		tx_CodeIdStr = "" + list.get(position).getCodeId();
		tx_CodeNameStr = "" + list.get(position).getCodeName();
		// A null name blanks the field and a null code is left out. The code is prefixed with no
		// separator, e.g. "600000" + "ABC" gives "600000ABC".
		if("null".equals(tx_CodeNameStr)){
			viewHolder.tx_CodeName.setText("");
		}else{
			viewHolder.tx_CodeName.setText(("null".equals(tx_CodeIdStr) ? "" : tx_CodeIdStr)+tx_CodeNameStr);
		}
		tx_OperatingPlanStr = "" + list.get(position).getOperatingPlan();
		if("null".equals(tx_OperatingPlanStr)){
			viewHolder.tx_OperatingPlan.setText("");
		}else{
			viewHolder.tx_OperatingPlan.setText(tx_OperatingPlanStr);
		}
		tx_BuyIntervalStr = "" + list.get(position).getBuyInterval();
		if("null".equals(tx_BuyIntervalStr)){
			viewHolder.tx_BuyInterval.setText("");
		}else{
			// The "0.00" pattern always gives two decimals: 3 becomes "3.00" and 3.1 becomes
			// "3.10". A non-null value that is not a number makes Double.valueOf throw
			// NumberFormatException, and this method does not catch it.
			DecimalFormat df = new DecimalFormat("0.00");
			String tx_BuyIntervalStrs =  df.format(Double.valueOf(tx_BuyIntervalStr));
			viewHolder.tx_BuyInterval.setText(tx_BuyIntervalStrs);
		}
		tx_PositionsStr = "" + list.get(position).getPositions();
		if("null".equals(tx_PositionsStr)){
			viewHolder.tx_Positions.setText("");
		}else{
			// Formatted the same way as the buy interval, so 0.5 is shown as "0.50".
			DecimalFormat df = new DecimalFormat("0.00");
			String tx_PositionsStrs =  df.format(Double.valueOf(tx_PositionsStr));
			viewHolder.tx_Positions.setText(tx_PositionsStrs);
		}
		tx_SurplusStr = "" + list.get(position).getSurplus();
		if("null".equals(tx_SurplusStr)){
			viewHolder.tx_Surplus.setText("");
		}else{
			DecimalFormat df = new DecimalFormat("0.00");
			String tx_SurplusStrs =  df.format(Double.valueOf(tx_SurplusStr));
			viewHolder.tx_Surplus.setText(tx_SurplusStrs);
		}
		tx_DamageStr = "" + list.get(position).getDamage();
		if("null".equals(tx_DamageStr)){
			viewHolder.tx_Damage.setText("");
		}else{
			DecimalFormat df = new DecimalFormat("0.00");
			String tx_DamageStrs =  df.format(Double.valueOf(tx_DamageStr));
			viewHolder.tx_Damage.setText(tx_DamageStrs);
		}
		tx_RecommendedReasonStr = "" + list.get(position).getRecommendedReason();
		// The reason and the risk/benefit ratio are shown as given, with no number formatting.
		if("null".equals(tx_RecommendedReasonStr)){
			viewHolder.tx_RecommendedReason.setText("");
		}else{
			viewHolder.tx_RecommendedReason.setText(tx_RecommendedReasonStr);
		}
		tx_RiskbenefitratioStr = "" + list.get(position).getRiskbenefitratio();
		if("null".equals(tx_RiskbenefitratioStr)){
			viewHolder.tx_Riskbenefitratio.setText("");
		}else{
			viewHolder.tx_Riskbenefitratio.setText(tx_RiskbenefitratioStr);
		}
		return convertView;
	}

	/**
	 * Holds the eight text views of one row, so a recycled row is filled without looking them up
	 * again.
	 */
	static class ViewHolder {
		public TextView tx_CodeName;
		public TextView tx_OperatingPlan;
		public TextView tx_Riskbenefitratio;
		public TextView tx_BuyInterval;
		public TextView tx_Positions;
		public TextView tx_Surplus;
		public TextView tx_Damage;
		public TextView tx_RecommendedReason;
	}
}

/*
 * Renders watchlist rows with stock name, code, current price and percentage change against the
 * previous close, coloured by direction. Clicking a row's layout_tw area opens the question screen
 * for that stock. Price and change are formatted to two decimals, and rows show placeholder text
 * when the previous close is zero or the change cannot be computed.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Activity.WytwActivity;
import com.dordanor.net.WdZxlb;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 自选列表适配器
 * 
 */
public class ZxlbAdapter extends BaseAdapter{
	private ArrayList<WdZxlb>arys=new ArrayList<WdZxlb>();
	private final LayoutInflater layoutInflater;
    private Context context;
    private int RedColor=0xfff34e42;
    private int GreegColor=0xff0b982c;
    private int wsColor=0xff999999;
    public ZxlbAdapter(Context context,ArrayList<WdZxlb>ary) {
		this.context=context;
		arys=ary;
		System.out.println("arys:"+arys.size());
		layoutInflater=LayoutInflater.from(context);
	}

    public ArrayList<WdZxlb> getList(){
    	return arys;
    }
    @Override
	public int getCount() {
		return arys.size();
	}

	public Object getItem(int position) {
		return arys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=layoutInflater.inflate(R.layout.zxlb_item, null);
		TextView StockName=(TextView)view.findViewById(R.id.StockName);
		TextView StockCode=(TextView)view.findViewById(R.id.StockCode);
		TextView tx_xj=(TextView)view.findViewById(R.id.tx_xj);
		TextView tx_zf=(TextView)view.findViewById(R.id.tx_zf);
		Double xjStr=arys.get(position).getCurrentPrice();
		Double zjStr=arys.get(position).getYesterdayPrice();
		
		Double xjStrs=arys.get(position).getCurrentPrice();
		Double zjStrs=arys.get(position).getYesterdayPrice();
		String jqxj="0";
		try {
			DecimalFormat dfs=new DecimalFormat("0.00");
			// Formats to two decimals; if formatting throws, the price text stays "0".
			jqxj=dfs.format(xjStrs);

			} catch (Exception e) {
			e.printStackTrace();
		}
	  
		String zfStr="0";
		try {
		// Change as a fraction of the previous close: current 10.5 and previous 10.0 give 0.05,
		// shown as "5.00%".
		double zf=((xjStr-zjStr)/zjStr); 
		DecimalFormat df=new DecimalFormat("0.00");
		zfStr=df.format(100*(zf));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String name=arys.get(position).getStockName().toString().trim();
		StockName.setText(""+name);
		StockCode.setText(""+arys.get(position).getStockCode().toString().trim());

		// The Double's text is "0.0" exactly when the previous close is zero, and then
		// placeholders replace both values.
		if ("0.0".equals(""+zjStrs)) {
			tx_xj.setText("\u4e00\u4e00");
			tx_zf.setText("\u4e00\u4e00");
		}else {
			tx_xj.setText(""+jqxj);
			tx_zf.setText(""+zfStr+"%");
		}
		
		
		// A price below the previous close is drawn green; an equal or higher price is drawn red.
		if (xjStrs<zjStrs) {

			tx_xj.setTextColor(GreegColor);
		}else {
			tx_xj.setTextColor(RedColor);
		}
		// Colour follows the sign of the formatted text, so a tiny drop that rounds to "-0.00" is
		// still drawn green.
		String pd=zfStr.substring(0, 1);
		if ("-".equals(pd)) {
			tx_zf.setTextColor(GreegColor);
		}else{
			tx_zf.setTextColor(RedColor);
		}
		// a formatted NaN change starts with "N"
		if ("N".equals(pd)) {
			tx_xj.setTextColor(wsColor);
			tx_zf.setTextColor(wsColor);
			tx_xj.setText("\u4e00\u4e00");
			tx_zf.setText("\u4e00\u4e00");
		}
		//提问点击事件
		view.findViewById(R.id.layout_tw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tw = new Intent(context, WytwActivity.class);
				// Name and code are passed as strings; a null value becomes the text "null".
				tw.putExtra("StockName", "" + arys.get(position).getStockName());
				tw.putExtra("StockCode", "" + arys.get(position).getStockCode());
				context.startActivity(tw);
			}
		});
		return view;
	}
}

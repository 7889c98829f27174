/*
 * Renders Zxwt questions as rows with stock name and code, question text, registration time and an
 * answered marker. The marker is decided first. Its text is then read back and used with the zdpd
 * flag to pick colors, so those two steps must stay in this order.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Zxwt;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NwdtwAdapter extends BaseAdapter{

	private ArrayList<Zxwt> arys = new  ArrayList<Zxwt>();
	
	private int OrangeColor = 0xFFF34E42;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
	
	private final LayoutInflater layoutInflater;
	
	private Context context;
	
	public NwdtwAdapter(Context context, ArrayList<Zxwt> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public ArrayList<Zxwt> getList() {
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
	public View getView( int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.wdtw_item, null);
		TextView Question=(TextView) view.findViewById(R.id.Question) ;
		TextView RegTime=(TextView) view.findViewById(R.id.RegTime) ;
		TextView tx_pd=(TextView) view.findViewById(R.id.tx_pd) ;
		TextView tx_gpmc=(TextView) view.findViewById(R.id.tx_gpmc) ;
		
		String mc = arys.get(position).getStockName()+"";
		String dm = arys.get(position).getStockCode()+"";
		// Name and code are joined with no separator.
		tx_gpmc.setText(mc+dm);
		
		String QuestionStr = arys.get(position).getQuestion()+"";
		Question.setText(QuestionStr);
		
		// Only the digits 0-9 are kept from the time string. An empty result makes parseLong throw
		// outside any try.
		String regTime = arys.get(position).getRegTime();
        String regEx="[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(regTime);
        String result = matcher.replaceAll("").trim();
		
        String SJ = Utils.getDateToString(Long.parseLong(result));
        // Shows the formatted time without its last three characters.
        String ny = SJ.substring(0, SJ.length()-3);
        RegTime.setText(ny);
        
        //判断是否有回答
        try {
        	// Only whether get(0) succeeds matters. A null or empty answer list throws and clears
        	// the marker, while any first item, even one with a null answer, marks the row
        	// answered.
        	@SuppressWarnings("unused")
			String pdS = arys.get(position).getStockAnswerItems().get(0).getAnswer();
        	tx_pd.setText("【已回】");
        	tx_pd.setTextColor(OrangeColor);
		} catch (Exception e) {
			tx_pd.setText("");
			tx_pd.setTextColor(GrayColor);
			e.printStackTrace();
		}
        
        //判断已读和未读颜色
        int zdpd = arys.get(position).getZdpd();
        String pdStr = tx_pd.getText().toString().trim();
        // With zdpd equal to 1, the question and stock name turn GrayColor, and the marker keeps
        // OrangeColor only when answered. Any other zdpd leaves the marker color set in the try
        // block and uses HeiseColor for the other two.
        if ("1".equals(zdpd+"") && !"【已回】".equals(pdStr)) {
        	tx_pd.setTextColor(GrayColor);
    		Question.setTextColor(GrayColor);
    		tx_gpmc.setTextColor(GrayColor);
		}else if ("1".equals(zdpd+"") && "【已回】".equals(pdStr)) {
			tx_pd.setTextColor(OrangeColor);
			Question.setTextColor(GrayColor);
    		tx_gpmc.setTextColor(GrayColor);
		}else {
			Question.setTextColor(HeiseColor);
    		tx_gpmc.setTextColor(HeiseColor);
		}
		
		return view;
	}

}

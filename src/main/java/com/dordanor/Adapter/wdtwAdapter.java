/*
 * Shows Groupwdtw questions as wdtw_item rows with the URL-decoded question, a shortened
 * registration time and a replied marker. getCount, getItem and getList share the list passed to
 * the constructor. getView first sets tx_pd from whether a first answer item exists, then reads
 * that text back to pick colours together with the record's status.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Groupwdtw;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class wdtwAdapter extends BaseAdapter {

	private ArrayList<Groupwdtw> arys = new ArrayList<Groupwdtw>();// 所有的数据
	private final LayoutInflater layoutInflater;
	private int OrangeColor = 0xFFF34E42;/* 桔色 */
	private int HeiseColor = 0xFF333333;/* 黑色 */
	private int GrayColor = 0xFF999999;/* 灰色 */
	private Context context;

	public wdtwAdapter(Context context, ArrayList<Groupwdtw> ary) {
		super();
		this.context = context;
		this.arys = ary;
		System.out.println("arys:" + arys.size());
		layoutInflater = LayoutInflater.from(context);
	}

	public ArrayList<Groupwdtw> getList() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.wdtw_item, null);

		TextView Question = (TextView) convertView.findViewById(R.id.Question);
		TextView RegTime = (TextView) convertView.findViewById(R.id.RegTime);
		TextView tx_pd = (TextView) convertView.findViewById(R.id.tx_pd);

		try {
			String QuestionStr = URLDecoder.decode(arys.get(position)
					.getQuestion(), "UTF-8");
			Question.setText(QuestionStr);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Slashes become dashes and the last three characters are cut; this is outside any try, so
		// a null or too-short time string fails getView.
		String SJs = arys.get(position).getRegTime().replace("/", "-");
		String ny = SJs.substring(0, SJs.length() - 3);
		RegTime.setText(ny);

		// 没有回复时这里会抛出异常
		try {
			// A missing answer list or an empty one makes get(0) throw, which lands in the catch
			// and clears the marker.
			String hf = arys.get(position).getAnswerItems().get(0).getAnswer();
			tx_pd.setText("【已回】");
			tx_pd.setTextColor(OrangeColor);
		} catch (Exception e) {
			tx_pd.setText("");
			tx_pd.setTextColor(GrayColor);
			e.printStackTrace();
		}

		// 是否已读
		int status = arys.get(position).getZdpd();
		String pdStr = tx_pd.getText().toString().trim();
		// Status 1 without a reply grays both texts; status 1 with a reply keeps the marker orange
		// and grays the question; other statuses leave the marker colour set above and make the
		// question dark.
		if ("1".equals("" + status) && !"【已回】".equals(pdStr)) {
			tx_pd.setTextColor(GrayColor);
			Question.setTextColor(GrayColor);
		} else if ("1".equals("" + status) && "【已回】".equals(pdStr)) {
			tx_pd.setTextColor(OrangeColor);
			Question.setTextColor(GrayColor);
		} else {
			Question.setTextColor(HeiseColor);
		}
		return convertView;
	}

}

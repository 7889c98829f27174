package com.dordanor.Adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dordanor.net.Groupjzh;
import com.dordanor.net.Jzhxqlist;

import java.util.ArrayList;

/**
 * 机构实盘翻页：一个日期一页，每页是该日的实盘记录
 */
public class XjzhxqAdapter extends DatePagerAdapter<Jzhxqlist> {

	public XjzhxqAdapter(Context context, ArrayList<Groupjzh> arys) {
		super(context, arys);
	}

	@Override
	protected BaseAdapter newRowAdapter(ArrayList<Jzhxqlist> pageRows) {
		return new JzhnrAdapter(context, pageRows);
	}
}

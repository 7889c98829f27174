package com.dordanor.Adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dordanor.net.Groupjgc;
import com.dordanor.net.Jgcxqlist;

import java.util.ArrayList;

/**
 * 精工池详情翻页：一个日期一页，每页是该日的股票列表
 */
public class XJgcxqAdapter extends DatePagerAdapter<Jgcxqlist> {

	public XJgcxqAdapter(Context context, ArrayList<Groupjgc> arys) {
		super(context, arys);
	}

	@Override
	protected BaseAdapter newRowAdapter(ArrayList<Jgcxqlist> pageRows) {
		return new JgcnrAdapter(context, pageRows);
	}
}

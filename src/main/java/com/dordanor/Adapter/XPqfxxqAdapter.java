package com.dordanor.Adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dordanor.net.Grouppqfx;
import com.dordanor.net.pqfxlist;

import java.util.ArrayList;

/**
 * 盘前分析翻页：一个日期一页，每页是该日的分析
 */
public class XPqfxxqAdapter extends DatePagerAdapter<pqfxlist> {

	public XPqfxxqAdapter(Context context, ArrayList<Grouppqfx> arys) {
		super(context, arys);
	}

	@Override
	protected BaseAdapter newRowAdapter(ArrayList<pqfxlist> pageRows) {
		return new NewPqfxAdapter(context, pageRows);
	}
}

package com.dordanor.Adapter;

import android.content.Context;

import com.dordanor.net.pqfxxq;

import java.util.ArrayList;

/**
 * sfzbFragment 列表的适配器：每行一个标题和它的内容，同 TextAdapter
 */
public class jrddAdapter extends TextAdapter {

	public jrddAdapter(Context cx, ArrayList<pqfxxq> xarys) {
		super(cx, xarys);
	}
}

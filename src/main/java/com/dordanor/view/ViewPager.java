/*
 * Support-library ViewPager subclass adding only the inflation constructor, so layouts can name
 * it.
 */
package com.dordanor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面里用的ViewPager，与support包的ViewPager相同（OnPageChangeListener也来自那里）
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

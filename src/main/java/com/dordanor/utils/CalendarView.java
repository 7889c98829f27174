package com.dordanor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期，下面六行日期；点某一天回调OnItemClick
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	private Calendar mMonth = Calendar.getInstance(); // 显示的月份，1号零点
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener mListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar now = Calendar.getInstance();
		mMonth.clear();
		mMonth.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mListener = l;
	}

	/** 当前月份，如2016-05 */
	public String getYearAndmonth() {
		return String.format("%d-%02d", mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
	}

	/** 上一个月 */
	public String clickLeftMonth() {
		mMonth.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	/** 下一个月 */
	public String clickRightMonth() {
		mMonth.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 一行星期加六行日期，格子是方的
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / 7f;
		float textY = cellH / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, textY, mPaint);
		}
		Calendar today = Calendar.getInstance();
		int offset = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			int cell = offset + day - 1;
			boolean isToday = today.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
					&& today.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH)
					&& today.get(Calendar.DAY_OF_MONTH) == day;
			mPaint.setColor(isToday ? Color.RED : Color.BLACK);
			canvas.drawText(String.valueOf(day), cellW * (cell % 7) + cellW / 2,
					cellH * (cell / 7 + 1) + textY, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * 7 / getHeight()) - 1;
			int day = row * 7 + col - (mMonth.get(Calendar.DAY_OF_WEEK) - 1) + 1;
			if (row >= 0 && col < 7 && day >= 1 && day <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
					&& mListener != null) {
				Calendar date = (Calendar) mMonth.clone();
				date.set(Calendar.DAY_OF_MONTH, day);
				mListener.OnItemClick(date.getTime());
			}
		}
		return true;
	}
}

package com.dordanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordanor.net.OHLCEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * K线图：上面是蜡烛图（F001N开 F002N高 F003N低 F004N收 F005N量 TDATE日期，按日期从左到右），
 * 中间一排指标标签，下面画选中的指标（MACD、KDJ、RSI），点标签切换
 */
public class KChartsView extends View {

	private static final int UP_COLOR = 0xFFE53935; // 涨红
	private static final int DOWN_COLOR = 0xFF43A047; // 跌绿
	private static final int[] LINE_COLORS = { 0xFF1E88E5, 0xFFFB8C00, 0xFF8E24AA };

	private List<OHLCEntity> mData = new ArrayList<OHLCEntity>();
	private double[] mOpen, mHigh, mLow, mClose, mVolume;
	private double[] mDif, mDea, mMacd; // MACD(12,26,9)
	private double[] mK, mD, mJ; // KDJ(9,3,3)
	private double[] mRsi6, mRsi12, mRsi24;
	private String[] mTabTitles;
	private int mTabIndex;
	private float mTabTop, mTabBottom;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOHLCData(List<OHLCEntity> data) {
		mData = new ArrayList<OHLCEntity>(data);
		Collections.sort(mData, new Comparator<OHLCEntity>() {
			@Override
			public int compare(OHLCEntity a, OHLCEntity b) {
				return a.getTDATE().compareTo(b.getTDATE());
			}
		});
		int n = mData.size();
		mOpen = new double[n];
		mHigh = new double[n];
		mLow = new double[n];
		mClose = new double[n];
		mVolume = new double[n];
		for (int i = 0; i < n; i++) {
			OHLCEntity e = mData.get(i);
			mOpen[i] = Double.parseDouble(e.getF001N());
			mHigh[i] = Double.parseDouble(e.getF002N());
			mLow[i] = Double.parseDouble(e.getF003N());
			mClose[i] = Double.parseDouble(e.getF004N());
			mVolume[i] = Double.parseDouble(e.getF005N());
		}
		computeMacd();
		computeKdj();
		mRsi6 = computeRsi(6);
		mRsi12 = computeRsi(12);
		mRsi24 = computeRsi(24);
		invalidate();
	}

	public void setLowerChartTabTitles(String[] titles) {
		mTabTitles = titles;
		mTabIndex = 0;
		invalidate();
	}

	private void computeMacd() {
		int n = mClose.length;
		mDif = new double[n];
		mDea = new double[n];
		mMacd = new double[n];
		double ema12 = 0, ema26 = 0, dea = 0;
		for (int i = 0; i < n; i++) {
			if (i == 0) {
				ema12 = mClose[0];
				ema26 = mClose[0];
			} else {
				ema12 = ema12 * 11 / 13 + mClose[i] * 2 / 13;
				ema26 = ema26 * 25 / 27 + mClose[i] * 2 / 27;
			}
			mDif[i] = ema12 - ema26;
			dea = dea * 8 / 10 + mDif[i] * 2 / 10;
			mDea[i] = dea;
			mMacd[i] = 2 * (mDif[i] - dea);
		}
	}

	private void computeKdj() {
		int n = mClose.length;
		mK = new double[n];
		mD = new double[n];
		mJ = new double[n];
		double k = 50, d = 50;
		for (int i = 0; i < n; i++) {
			double hh = mHigh[i], ll = mLow[i];
			for (int j = Math.max(0, i - 8); j < i; j++) {
				hh = Math.max(hh, mHigh[j]);
				ll = Math.min(ll, mLow[j]);
			}
			double rsv = hh == ll ? 50 : (mClose[i] - ll) / (hh - ll) * 100;
			k = (2 * k + rsv) / 3;
			d = (2 * d + k) / 3;
			mK[i] = k;
			mD[i] = d;
			mJ[i] = 3 * k - 2 * d;
		}
	}

	private double[] computeRsi(int period) {
		int n = mClose.length;
		double[] rsi = new double[n];
		double up = 0, all = 0;
		for (int i = 0; i < n; i++) {
			double change = i == 0 ? 0 : mClose[i] - mClose[i - 1];
			up = (up * (period - 1) + Math.max(change, 0)) / period;
			all = (all * (period - 1) + Math.abs(change)) / period;
			rsi[i] = all == 0 ? 50 : up / all * 100;
		}
		return rsi;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float line = mPaint.getTextSize() * 1.6f;
		float upperTop = line;
		float upperBottom = mTabTop - line;
		float lowerTop = mTabBottom + line;
		float lowerBottom = getHeight() - 1;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, upperTop, w - 1, upperBottom, mPaint);
		canvas.drawRect(0, lowerTop, w - 1, lowerBottom, mPaint);
		drawTabs(canvas, w);
		int n = mData.size();
		if (n == 0) {
			return;
		}

		// 最新一根的数值
		int last = n - 1;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		canvas.drawText(String.format("%s 开:%.2f 高:%.2f 低:%.2f 收:%.2f 量:%.0f", mData.get(last).getTDATE(),
				mOpen[last], mHigh[last], mLow[last], mClose[last], mVolume[last]), 2, line * 0.75f, mPaint);

		// 蜡烛
		double max = mHigh[0], min = mLow[0];
		for (int i = 1; i < n; i++) {
			max = Math.max(max, mHigh[i]);
			min = Math.min(min, mLow[i]);
		}
		float cw = w / n;
		for (int i = 0; i < n; i++) {
			float x = cw * (i + 0.5f);
			mPaint.setColor(mClose[i] >= mOpen[i] ? UP_COLOR : DOWN_COLOR);
			canvas.drawLine(x, y(mHigh[i], min, max, upperTop, upperBottom), x,
					y(mLow[i], min, max, upperTop, upperBottom), mPaint);
			float top = y(Math.max(mOpen[i], mClose[i]), min, max, upperTop, upperBottom);
			float bottom = y(Math.min(mOpen[i], mClose[i]), min, max, upperTop, upperBottom);
			canvas.drawRect(x - cw * 0.35f, top, x + cw * 0.35f, Math.max(bottom, top + 1), mPaint);
		}
		mPaint.setColor(Color.GRAY);
		canvas.drawText(String.format("%.2f", max), 2, upperTop + line * 0.75f, mPaint);
		canvas.drawText(String.format("%.2f", min), 2, upperBottom - line * 0.25f, mPaint);
		canvas.drawText(mData.get(0).getTDATE(), 2, upperBottom + line * 0.75f, mPaint);
		String lastDate = mData.get(last).getTDATE();
		canvas.drawText(lastDate, w - 2 - mPaint.measureText(lastDate), upperBottom + line * 0.75f, mPaint);

		// 下面的指标
		if (mTabTitles == null || mTabTitles.length == 0) {
			return;
		}
		String tab = mTabTitles[mTabIndex];
		double[][] lines;
		String text;
		if ("MACD".equals(tab)) {
			lines = new double[][] { mDif, mDea };
			text = String.format("DIF:%.2f DEA:%.2f MACD:%.2f", mDif[last], mDea[last], mMacd[last]);
		} else if ("KDJ".equals(tab)) {
			lines = new double[][] { mK, mD, mJ };
			text = String.format("K:%.2f D:%.2f J:%.2f", mK[last], mD[last], mJ[last]);
		} else if ("RSI".equals(tab)) {
			lines = new double[][] { mRsi6, mRsi12, mRsi24 };
			text = String.format("RSI6:%.2f RSI12:%.2f RSI24:%.2f", mRsi6[last], mRsi12[last], mRsi24[last]);
		} else {
			return;
		}
		mPaint.setColor(Color.DKGRAY);
		canvas.drawText(text, 2, mTabBottom + line * 0.75f, mPaint);
		max = lines[0][0];
		min = lines[0][0];
		for (double[] values : lines) {
			for (double v : values) {
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
		}
		if ("MACD".equals(tab)) {
			for (double v : mMacd) {
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
			float zero = y(0, min, max, lowerTop, lowerBottom);
			for (int i = 0; i < n; i++) {
				mPaint.setColor(mMacd[i] >= 0 ? UP_COLOR : DOWN_COLOR);
				canvas.drawLine(cw * (i + 0.5f), zero, cw * (i + 0.5f), y(mMacd[i], min, max, lowerTop, lowerBottom),
						mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		for (int l = 0; l < lines.length; l++) {
			Path path = new Path();
			for (int i = 0; i < n; i++) {
				float x = cw * (i + 0.5f);
				float y = y(lines[l][i], min, max, lowerTop, lowerBottom);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			mPaint.setColor(LINE_COLORS[l]);
			canvas.drawPath(path, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 上面蜡烛占六成高，下一行日期，再下一行是标签
		mTabTop = h * 0.6f + mPaint.getTextSize() * 1.6f;
		mTabBottom = mTabTop + mPaint.getTextSize() * 1.6f;
	}

	private void drawTabs(Canvas canvas, float w) {
		if (mTabTitles == null || mTabTitles.length == 0) {
			return;
		}
		float tabW = w / mTabTitles.length;
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mTabTitles.length; i++) {
			if (i == mTabIndex) {
				mPaint.setColor(0xFFEEEEEE);
				canvas.drawRect(tabW * i, mTabTop, tabW * (i + 1), mTabBottom, mPaint);
			}
			mPaint.setColor(i == mTabIndex ? UP_COLOR : Color.GRAY);
			canvas.drawText(mTabTitles[i], tabW * i + (tabW - mPaint.measureText(mTabTitles[i])) / 2,
					mTabBottom - (mTabBottom - mTabTop - mPaint.getTextSize()) / 2 - mPaint.descent(), mPaint);
		}
	}

	/** 数值在[top,bottom]里的纵坐标，max在上 */
	private float y(double v, double min, double max, float top, float bottom) {
		double range = max == min ? 1 : max - min;
		return (float) (top + (max - v) / range * (bottom - top));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点中间的标签切换下面的指标
		if (mTabTitles == null || mTabTitles.length == 0 || event.getY() < mTabTop || event.getY() > mTabBottom) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mTabIndex = Math.min((int) (event.getX() * mTabTitles.length / getWidth()), mTabTitles.length - 1);
			invalidate();
		}
		return true;
	}
}

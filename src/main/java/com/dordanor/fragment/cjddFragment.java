/*
 * Shows a layout with two tappable views and handles both in one click listener. One tap only
 * shows a short toast. The date view opens a dialog holding a calendar whose header shows the
 * current year and month, and whose arrow buttons step the month back or forward. Picking a day
 * writes the formatted date into rqxs and into the date view, then closes the dialog.
 */
package com.dordanor.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.utils.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class cjddFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Root view from onCreateView; initView finds its children inside it, so it must be set before
	 * initView runs.
	 */
	private View mView=null;
	LinearLayout	    ceshi;
	TextView            rqxz;//日期选择
	String rqxs;//选中的日期


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//加载布局
		mView=inflater.inflate(R.layout.fragment_cjdd, container, false);
		//寻找控件
		initView();
		return mView;
	}

	/**
	 * Both views register this fragment as their listener, and onClick tells them apart by view
	 * id.
	 */
	private void initView() {
		ceshi=(LinearLayout) mView.findViewById(R.id.ceshi);
		ceshi.setOnClickListener(this);
		rqxz=(TextView) mView.findViewById(R.id.rqxz);
		rqxz.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ceshi:
			Toast.makeText(getActivity(), "暂未开通", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rqxz:
			// Each tap inflates a new calendar view and attaches new listeners, so nothing from an
			// earlier dialog is reused.
			View view = View.inflate(getActivity(), R.layout.view_data, null);
			final TextView calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
	        ImageView calendarLeft= (ImageView) view.findViewById(R.id.calendarLeft);
	        ImageView calendarRight = (ImageView) view.findViewById(R.id.calendarRight);
	        final CalendarView calendar = (CalendarView) view.findViewById(R.id.calendar);
	        
	        calendar.getYearAndmonth().split("-");
	        calendar.clickLeftMonth().split("-");
	        calendar.clickRightMonth().split("-");
	        calendarCenter.setText(calendar.getYearAndmonth());
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        // The size is changed on the shown dialog's window, so it wraps the calendar instead
	        // of keeping the builder's default width.
	        final AlertDialog dialog = builder.setView(view).show();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
			dialog.setCanceledOnTouchOutside(true);
	        
	        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
				
				@Override
				public void OnItemClick(Date date) {
					calendarCenter.getText().toString().trim();
					// The pattern ends with a space, so the stored and displayed text carries a
					// trailing blank after the day.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");//选中的日期显示格式
					String datetime = format.format(date);//时间
					rqxs=datetime;
					rqxz.setText(rqxs);
					Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
	        
	        //日历控件左右切换月份
	        calendarLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					calendar.clickLeftMonth();
					calendarCenter.setText(calendar.getYearAndmonth());
				}
			});
	        calendarRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					calendar.clickRightMonth();
					calendarCenter.setText(calendar.getYearAndmonth());
				}
			});
			break;

		default:
			break;
		}
	}

}

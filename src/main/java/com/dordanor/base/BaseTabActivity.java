/*
 * TabActivity version of the base activity: registers in DemoApplication between create and
 * destroy, zeroes MyService's idle counter on resume and touch, and hides the keyboard on
 * unhandled touches, but does not start crash reporting.
 */
package com.dordanor.base;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public class BaseTabActivity extends TabActivity {

	public boolean isActivity = true;

	/**
	 * 管理所有的activity清单
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag must be true when onCreate runs for this screen to be registered.
		if (isActivity) {
			DemoApplication.addActivity(this);
		}
	}

	protected void onResume() {
		super.onResume();
		MyService.timeUserInserc = 0;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch resets the idle counter, including those child views consume.
		MyService.timeUserInserc = 0;

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		DemoApplication.removeActivity(this);
		super.onDestroy();
	}

	/*
	 * 点击屏幕空白区域隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for unhandled touches; a focused view makes this hide the keyboard instead
		// of calling the superclass.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}

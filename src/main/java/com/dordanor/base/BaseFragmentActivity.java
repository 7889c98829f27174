/*
 * Same behavior as the plain base activity, for support-library FragmentActivity subclasses: Bugly
 * setup, registration in DemoApplication between create and destroy, idle-counter reset in
 * MyService on resume and on every touch, and keyboard hiding on unconsumed touches.
 */
package com.dordanor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.tencent.bugly.crashreport.CrashReport;

public class BaseFragmentActivity extends FragmentActivity
{

  public boolean isActivity = true;

  /**
   * 管理所有的activity清单
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true); // 初始化SDK
    // Only instances whose flag is still true at this point are registered; removal in onDestroy
    // is harmless for the rest.
    if (isActivity)
    {
      DemoApplication.addActivity(this);
    }
  }

  protected void onResume()
  {
    super.onResume();
    MyService.timeUserInserc = 0;
  }

  public boolean dispatchTouchEvent(MotionEvent ev)
  {

    // Runs before any child view handles the touch, so every touch counts as user activity.
    MyService.timeUserInserc = 0;

    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onDestroy()
  {
    DemoApplication.removeActivity(this);
    super.onDestroy();
  }

  /*
   * 点击屏幕空白区域隐藏软键盘
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Only touches left unhandled by child views arrive here; with focus present the keyboard is
    // hidden and the event is consumed.
    if (getCurrentFocus() != null)
    {
      InputMethodManager mInputMethodManager = (InputMethodManager)
              this.getSystemService(Context.INPUT_METHOD_SERVICE);
      return mInputMethodManager.hideSoftInputFromWindow(
              getCurrentFocus().getWindowToken(), 0);
    }
    return super.onTouchEvent(event);
  }
}

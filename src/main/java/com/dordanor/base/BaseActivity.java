/*
 * Base activity that starts Bugly crash reporting, keeps itself in DemoApplication's static list
 * while alive, and zeroes MyService's idle counter on resume and on every touch. Touches that no
 * child view handles hide the soft keyboard.
 */
package com.dordanor.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.tencent.bugly.crashreport.CrashReport;

public class BaseActivity extends Activity {

  public boolean isActivity = true;

  /**
   * 管理所有的activity清单
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true); // 初始化SDK
    // Registration happens only if the flag is true when onCreate runs; onDestroy removes
    // unconditionally, which does nothing for an unregistered instance.
    if (isActivity) {
      DemoApplication.addActivity(this);
    }
  }

  protected void onResume() {
    super.onResume();
    MyService.timeUserInserc = 0;
  }

  public boolean dispatchTouchEvent(MotionEvent ev) {

    // dispatchTouchEvent sees every touch before child views do, so even a touch a button consumes
    // resets the counter.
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
    // Reached only for touches no child view consumed; with a focused view the keyboard is hidden
    // and the event is not passed to the superclass.
    if (getCurrentFocus() != null) {
      InputMethodManager mInputMethodManager =
          (InputMethodManager) this
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
          .getWindowToken(), 0);
    }
    return super.onTouchEvent(event);
  }
}

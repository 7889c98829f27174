/*
 * Service counting seconds of user inactivity. On creation it copies client_uid from the "user"
 * preferences into the "User" entry and, if non-empty, starts a one-second Handler loop; each tick
 * in timeClose adds one to the static counter and reschedules. Base activities zero the counter on
 * resume and touch, and onDestroy starts the service again.
 */
package com.dordanor.base;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dordanor.utils.PreferencesUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class MyService extends Service {

  /**
   * Seconds since the last interaction while the loop runs: five ticks without a touch leave it at
   * 5, and the next touch sets it to 0.
   */
  public static int timeUserInserc = 0;

  Handler handler = new Handler() {
    // Every message, whatever its what value, runs one tick.
    public void handleMessage(Message msg) {
      timeClose();
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true); // 初始化SDK
    Log.i("llc", "启动成功");
    startTime();
  }

  private void timeClose() {
    String UserID = PreferencesUtils.getString(this, "User", "-1");
    // Only the last branch reschedules, so a null or "-1" user ends the loop until startTime runs
    // again, which only onCreate does.
    if (UserID == null) {
      Log.i("llc", "user id null");
    } else if (UserID != null && UserID.equals("-1")) {

      Log.i("llc", "user id null 2");
      timeUserInserc = 0;

    } else {
      addtimeUserd();
      if (timeUserInserc == 1500) {
        handler.sendEmptyMessageDelayed(1, 1000);
      } else {
        handler.sendEmptyMessageDelayed(1, 1000);
      }
    }
  }

  private void startTime() {
    SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
    String expires_time = userInfo.getString("expires_time", "");
    String client_uid = userInfo.getString("client_uid", "");
    String client_auth = userInfo.getString("client_auth", "");
    String integration = userInfo.getString("integration", "");
    String headPicture = userInfo.getString("headPicture", "");

    if ("".equals(client_uid)) {
      PreferencesUtils.putString(this, "User", "");
    } else {
      PreferencesUtils.putString(this, "User", client_uid);
    }

    String UserID = PreferencesUtils.getString(this, "User", "");
    // An empty uid leaves the loop unstarted.
    if (!"".equals(UserID)) {
      timeUserInserc = 0;
      handler.sendEmptyMessageDelayed(1, 1000);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, START_STICKY, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void addtimeUserd() {
    timeUserInserc += 1;
  }

  @Override
  public void onDestroy() {

    // 服务销毁，在销毁的时候, 重新启动这个Service
    Intent localIntent = new Intent();
    localIntent.setClass(this, MyService.class); // 销毁时重新启动Service
    this.startService(localIntent);
  }

}

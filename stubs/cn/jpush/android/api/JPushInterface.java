/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface).
 * The real SDK registers the device with its maker's push service; this one only lets the code
 * run and does nothing else.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

  public static void setDebugMode(boolean debug) {
  }

  public static void init(Context context) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}

/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent).
 * The real SDK reports page views and events to its maker's cloud service; this one only lets the
 * code run and does nothing else.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

  public static void setDebugMode(boolean debug) {
  }

  public static void openActivityDurationTrack(boolean track) {
  }

  public static void onPageStart(String page) {
  }

  public static void onPageEnd(String page) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }

  public static void onEvent(Context context, String eventId) {
  }

  public static void onProfileSignIn(String uid) {
  }

  public static void onProfileSignOff() {
  }
}

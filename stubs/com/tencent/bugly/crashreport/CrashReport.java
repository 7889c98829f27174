/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport).
 * The real SDK sends crash reports to its maker's cloud service; this one only lets the code run
 * and does nothing else.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

  public static void initCrashReport(Context context, String appId, boolean debug) {
  }
}

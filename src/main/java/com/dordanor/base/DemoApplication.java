/*
 * Static registry of live activities keyed by toString, letting finishAllActivity close every
 * registered screen at once.
 */
package com.dordanor.base;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DemoApplication {

  private static Application application;

  private static HashMap<String, Activity> activitys;

  public static Application getApplication() {
    return application;
  }

  public static void addActivity(Activity activity) {
    // Created on the first add; remove and finishAllActivity do nothing before that.
    if (activitys == null) {
      activitys = new HashMap<String, Activity>();
    }
    // Default toString includes the instance hash, so two instances of one class get separate
    // keys.
    activitys.put(activity.toString(), activity);
  }

  public static void removeActivity(Activity act) {
    if (activitys != null) {
      activitys.remove(act.toString());

    }
  }

  public static void finishAllActivity() {
    if (activitys != null) {
      Iterator<Map.Entry<String, Activity>> iter = activitys.entrySet().iterator();
      // finish only schedules destruction, so each entry leaves the map later through that
      // activity's onDestroy, not during this loop.
      while (iter.hasNext()) {
        Map.Entry<String, Activity> entry = iter.next();
        entry.getValue().finish();
      }
    }
  }

}

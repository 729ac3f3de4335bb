/*
 * Reads the sticky battery-changed broadcast to report charging state and charge percent for
 * statistics. Calling registerReceiver with a null receiver registers nothing and just returns the
 * last sticky Intent, or null if there is none.
 */
package com.rennenor.videochat.stats;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralvilin.videchat.model.conference.BatteryStats;

public class BatteryUtil {


  public static int getBatteryStatus(Context context) {
    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    Intent batteryStatus = context.registerReceiver(null, ifilter);
    // Returns -1 when there is no broadcast or the status extra is missing; getBatteryState maps
    // that to unknown.
    return batteryStatus == null ? -1 : batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
  }

  public static BusinessAnalyticsTracker.BatteryStateType getBatteryState(int batteryStatus) {
    switch (batteryStatus) {
      // FULL counts as charging, and NOT_CHARGING counts as on battery. UNKNOWN and any other
      // value fall through to unknown.
      case BatteryManager.BATTERY_STATUS_CHARGING:
      case BatteryManager.BATTERY_STATUS_FULL:
        return BusinessAnalyticsTracker.BatteryStateType.charging;
      case BatteryManager.BATTERY_STATUS_DISCHARGING:
      case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        return BusinessAnalyticsTracker.BatteryStateType.onBattery;
    }
    return BusinessAnalyticsTracker.BatteryStateType.unknown;
  }

  public static BatteryStats getCurrentBatteryStats(Context context) {
    Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // An empty Intent makes every getIntExtra return its default, giving percent 0 and unplugged
    // true.
    if (intent == null) intent = new Intent();
    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    int percent = 0;

    // Example: level 45 and scale 100 give 0.45 × 100 = 45. Level 1 and scale 3 give 33.33, which
    // is truncated to 33.
    if (level != -1 && scale != -1) percent = (int) ((level / (float) scale) * 100.0f);

    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

    BatteryStats stats = new BatteryStats();
    stats.setCurrentPercent(percent);
    // Unplugged is just the inverse of the charging test, so DISCHARGING, NOT_CHARGING, UNKNOWN
    // and a missing status all report unplugged.
    stats.setUnPlugged(!isCharging);


    return stats;
  }
}

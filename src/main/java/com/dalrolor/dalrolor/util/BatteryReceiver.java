/*
 * Keeps the battery level in a static field for the bridge. The field starts at 0 and is updated
 * on each broadcast while the receiver is registered.
 */
package com.dalrolor.dalrolor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level in percent from the last ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryReceiver extends BroadcastReceiver
{
    public static int curBattery = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            // Integer percent, rounded down: level 30 of scale 60 gives 30*100/60 = 50. A scale of
            // 0 or less leaves the old value.
            curBattery = level * 100 / scale;
        }
    }
}

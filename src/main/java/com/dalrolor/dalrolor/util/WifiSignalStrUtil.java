/*
 * Reads the RSSI of the current Wi-Fi connection through the application context's WifiManager on
 * every call.
 */
package com.dalrolor.dalrolor.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

public class WifiSignalStrUtil
{
    /**
     * The Wi-Fi RSSI on the 0 to 6 scale that UnityInterfaceImp.GetSignalStr gives mobile signals.
     */
    public static int GetWifiSignalStr() {
        final WifiManager wifiManager = (WifiManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With 7 levels, calculateSignalLevel maps the RSSI to 0 to 6. The tests compare -60
        // against this same call.
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 7);
    }
}

// Working replacement of the game SDK's device tools, read from Android.
package com.game.usdk.xutils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class SDKTools
{
    // The Wi-Fi MAC address as Android gives it to apps; "" without Wi-Fi.
    public static String getMacAddress(final Context context) {
        final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        final String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}

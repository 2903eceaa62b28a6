// Working replacement of the game SDK's device tools, read from Android.
package com.game.usdk.xutils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class SDKTools
{
    // The Wi-Fi MAC address as Android gives it to apps; "" without Wi-Fi.
    public static String getMacAddress(final Context context) {
        final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "";
        }
        final String mac = wifiManager.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }
}

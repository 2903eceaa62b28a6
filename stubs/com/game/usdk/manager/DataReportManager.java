// Working replacement of the game SDK's report ids, read from Android.
package com.game.usdk.manager;

import android.content.Context;

import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

public class DataReportManager
{
    private static final DataReportManager INSTANCE = new DataReportManager();
    private String guid = "";

    public static DataReportManager getInstance() {
        return INSTANCE;
    }

    // Called when the SDK initialises; the GUID is "" before.
    public void init(final Context context) {
        guid = DeviceUUIDFactory.getInstance(context).getDeviceUUID().replace("-", "");
    }

    public String getDevicePlatform() {
        return "android";
    }

    // The OAID comes from the phone maker's identifier service, which this device doesn't offer.
    public String getOAID() {
        return "";
    }

    public String getGUID() {
        return guid;
    }
}

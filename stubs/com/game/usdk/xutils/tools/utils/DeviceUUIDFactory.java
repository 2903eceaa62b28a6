// Working replacement of the game SDK's device UUID: made from ANDROID_ID (random without one), kept across runs.
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUUIDFactory
{
    private static final String DB = "db_usdk_uuid";
    private static final String KEY_UUID = "device_uuid";
    private final Context context;

    private DeviceUUIDFactory(final Context context) {
        this.context = context;
    }

    public static DeviceUUIDFactory getInstance(final Context context) {
        return new DeviceUUIDFactory(context.getApplicationContext());
    }

    public String getDeviceUUID() {
        final SharedPreferences db = context.getSharedPreferences(DB, Context.MODE_PRIVATE);
        String uuid = db.getString(KEY_UUID, null);
        if (uuid == null) {
            final String androidId = CommonUtils.getAndroidID(context);
            uuid = (androidId.isEmpty() ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))).toString();
            db.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}

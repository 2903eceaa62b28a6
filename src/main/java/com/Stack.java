/*
 * Reads two device values for the bridge. The telephony device id always comes back as a non-null
 * string. The secure setting is handed back as the platform returns it.
 */
package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device calls that UnityInterfaceImp.GetAndroidID hashes, kept in one place.
 */
public class Stack
{
    // "" when the id can't be read: no telephony, no READ_PHONE_STATE, or none on the device.
    public static String getDeviceId(final TelephonyManager telephonyManager) {
        try {
            final String deviceId = telephonyManager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        }
        catch (Exception ex) {
            return "";
        }
    }

    public static String secureGetString(final ContentResolver resolver, final String name) {
        // Settings.Secure.getString gives null for a name that isn't set, so callers must handle
        // null here, unlike with getDeviceId.
        return Settings.Secure.getString(resolver, name);
    }
}

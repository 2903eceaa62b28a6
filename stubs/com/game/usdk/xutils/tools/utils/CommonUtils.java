// Working replacement of the game SDK's common tools, read from Android.
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.game.usdk.xutils.SDKTools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CommonUtils
{
    public static String getAndroidID(final Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    // The IMEI; "" without READ_PHONE_STATE or where the device has none.
    public static String getDeviceId(final Context context) {
        try {
            final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return deviceId == null ? "" : deviceId;
        }
        catch (SecurityException ex) {
            return "";
        }
    }

    // Lower-case hex MD5 of the UTF-8 text.
    public static String getMd5EncryptionStr(final String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception ex) {
            return "";
        }
    }

    // One id for the device from all that it gives: IMEI, ANDROID_ID and MAC address.
    public static String getUnionDeviceId(final Context context) {
        return getMd5EncryptionStr(getDeviceId(context) + getAndroidID(context) + SDKTools.getMacAddress(context));
    }

    // Width and height in pixels, as "1080*2400".
    public static String getScreenResolution(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}

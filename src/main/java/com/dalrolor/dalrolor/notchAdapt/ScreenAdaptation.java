/*
 * Measures the display through the activity's default display. getRealSize gives the whole screen,
 * getMetrics gives the part the app may use, and the cutout gives the notch's top inset. One
 * cutout lookup serves both the inset and isNotch, and below Android 10 it returns null, so both
 * then report no notch.
 */
package com.dalrolor.dalrolor.notchAdapt;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Display;

import com.unity3d.player.UnityPlayer;

/**
 * Display sizes and the notch (display cutout), all in pixels.
 */
public class ScreenAdaptation
{
    public static final String LogTag = "ScreenAdaptation";

    // The whole display, system bars included.
    public static int GetScreenRealHeight(final Activity activity) {
        final Point size = new Point();
        display(activity).getRealSize(size);
        return size.y;
    }

    // The part of the display that the app can use.
    public static int GetScreenHeight(final Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        display(activity).getMetrics(metrics);
        // With a real height of 600 and a usable height of 470, the 130-pixel difference is the
        // space taken by the system bars.
        return metrics.heightPixels;
    }

    // The cutout's top inset; 0 without a cutout.
    public static int GetScreenAdapationHeight(final Activity activity) {
        final DisplayCutout cutout = cutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static boolean isNotch() {
        // Uses UnityPlayer.currentActivity instead of a parameter, so it needs that activity to be
        // set.
        return cutout(UnityPlayer.currentActivity) != null;
    }

    private static DisplayCutout cutout(final Activity activity) {
        // Display cutouts are reported from Android 10 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? display(activity).getCutout() : null;
    }

    private static Display display(final Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}

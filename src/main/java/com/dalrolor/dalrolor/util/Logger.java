/*
 * Sends debug messages to logcat under one tag, which the tests filter on.
 */
package com.dalrolor.dalrolor.util;

import android.util.Log;

public class Logger
{
    public static final String TAG = "Dalrolor";

    public static void d(final String msg) {
        Log.d(TAG, msg);
    }
}

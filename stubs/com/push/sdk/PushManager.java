// Stand-in for the push service's client SDK, which its server drives and which can't be had here: once
// started it gives the app a client id, kept across runs.
package com.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager
{
    private static final String DB = "push_sdk";
    private static final String KEY_CLIENT_ID = "client_id";

    public static void initialize(final Context context) {
        final SharedPreferences db = context.getSharedPreferences(DB, Context.MODE_PRIVATE);
        if (!db.contains(KEY_CLIENT_ID)) {
            db.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    // "" until the SDK has been started once on this device.
    public static String getClientId(final Context context) {
        return context.getSharedPreferences(DB, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, "");
    }
}

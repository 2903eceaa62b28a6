// Working replacement of the game SDK's storage: each db is a SharedPreferences file of that name.
package com.game.usdk.xutils.tools.utils;

import android.content.Context;

public class DBUtil
{
    public static boolean getBoolean(final Context context, final String db, final String key, final boolean defValue) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getString(final Context context, final String db, final String key) {
        return context.getSharedPreferences(db, Context.MODE_PRIVATE).getString(key, "");
    }
}

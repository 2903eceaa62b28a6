// Working replacement of the game SDK's screen tools, read from Android.
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil
{
    // The framework's status bar height in pixels; 0 where it has none.
    public static int getStatusBarHeight(final Context context) {
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

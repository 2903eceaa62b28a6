// Working replacement of the game SDK's device summary, read from Android.
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUDeviceInfo
{
    private final Context context;

    public GameUDeviceInfo(final Context context) {
        this.context = context;
    }

    public String getDeviceInfo() {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("os", CommonUtils.getOSVersion()).put("screen", CommonUtils.getScreenResolution(context))
                    .put("net", NetworkUtil.getNetworkName(context)).toString();
        }
        catch (JSONException ex) {
            return "";
        }
    }
}

/*
 * Starts the push SDK on Unity's current activity and keeps the client id it reports at that
 * moment. getCurCid asks the SDK again on every call, so the two can differ. Permission requests
 * go to the same current activity, and one shared instance serves every caller.
 */
package com.dalrolor.dalrolor.getuihelper;

import android.Manifest;
import android.os.Build;

import com.dalrolor.dalrolor.util.Logger;
import com.push.sdk.PushManager;
import com.unity3d.player.UnityPlayer;

/**
 * The push SDK's client id, and the permission requests that the game makes.
 */
public class GetUIHelper
{
    /**
     * Public and non-final: BridgeTestBase puts a new instance here before each test, so no stored
     * cid carries over.
     */
    public static GetUIHelper instance = new GetUIHelper();

    private String cid = "";

    public void Initial() {
        PushManager.initialize(UnityPlayer.currentActivity);
        // Read straight after initialize, so the stored id is whatever the SDK gives at that
        // instant and is never refreshed.
        cid = PushManager.getClientId(UnityPlayer.currentActivity);
        Logger.d("push cid:" + cid);
    }

    // The client id got when the push SDK was started; "" before Initial.
    public String getCid() {
        return cid;
    }

    public String getCurCid() {
        return PushManager.getClientId(UnityPlayer.currentActivity);
    }

    public void requestCameraPermission() {
        requestPermission(Manifest.permission.CAMERA);
    }

    public void requestRecordPermission() {
        requestPermission(Manifest.permission.RECORD_AUDIO);
    }

    private void requestPermission(final String permission) {
        // Below Android 6 permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions use request code 0, so a result can't be told apart by its code.
            UnityPlayer.currentActivity.requestPermissions(new String[] { permission }, 0);
        }
    }
}

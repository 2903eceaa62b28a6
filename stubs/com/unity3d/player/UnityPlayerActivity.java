// Stand-in for the Unity engine's activity: like the engine's, it makes itself UnityPlayer.currentActivity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
    /**
     * Sets only currentActivity, unlike Unity's activity, which also creates and shows the
     * UnityPlayer view.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}

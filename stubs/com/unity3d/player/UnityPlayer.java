// Stand-in for the Unity engine's player: only the field that the plug-in reads. The engine itself is not rebuilt.
package com.unity3d.player;

import android.app.Activity;

/**
 * Only the field is present; Unity's UnityPlayer also has static UnitySendMessage, missing here.
 */
public class UnityPlayer
{
    public static Activity currentActivity;
}

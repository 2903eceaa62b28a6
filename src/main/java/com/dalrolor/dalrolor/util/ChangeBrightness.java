/*
 * A Runnable whose two public fields are set by its caller before it runs. run reads them and
 * applies the result to the current activity's window.
 */
package com.dalrolor.dalrolor.util;

import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * Sets the current activity window's brightness; runs on the UI thread.
 */
public class ChangeBrightness implements Runnable
{
    public boolean auto;
    public int brightness;

    @Override
    public void run() {
        final Window window = UnityPlayer.currentActivity.getWindow();
        // Changing the fields alone does nothing. setAttributes below is what applies them.
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // With auto brightness on, the window follows the system again.
        attributes.screenBrightness = auto ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        // The float divisor keeps the fraction: 51 becomes 51/255 = 0.2, where integer division
        // would give 0.
        window.setAttributes(attributes);
    }
}

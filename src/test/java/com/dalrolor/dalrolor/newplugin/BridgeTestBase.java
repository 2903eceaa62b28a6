/*
 * Base class for the Robolectric tests. Before each test it replaces the shared bridge,
 * SqwanHelper and GetUIHelper instances, then builds and starts UnityActivity, so state from one
 * test can't leak into the next. Subclasses use bridge, activity and controller, read started
 * intents with started, and wait for restarts with awaitKilled.
 */
package com.dalrolor.dalrolor.newplugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.dalrolor.dalrolor.getuihelper.GetUIHelper;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * Starts UnityActivity as the game does, with fresh helpers, for the tests of the bridge's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase
{
    ActivityController<UnityActivity> controller;
    UnityActivity activity;
    UnityInterfaceImp bridge;

    @Before
    public void start() {
        // The helpers are reset before the activity is built, so the activity's setup already runs
        // against fresh instances.
        UnityInterfaceImp.instance = bridge = new UnityInterfaceImp();
        SqwanHelper.instance = new SqwanHelper();
        GetUIHelper.instance = new GetUIHelper();
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
        activity = controller.get();
    }

    Intent started() {
        // Each call removes the next started intent from the queue, so a second call returns the
        // one after it, or null.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    // Waits for the thread on which a restart kills the process.
    static void awaitKilled() throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, which is about 5 seconds. It then drains the main
        // looper so posted work, such as the relaunch, runs before the checks.
        for (int i = 0; i < 250 && !ShadowProcess.wasKilled(Process.myPid()); ++i) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

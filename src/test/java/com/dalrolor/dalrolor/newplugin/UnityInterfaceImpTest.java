/*
 * Tests the bridge's device, screen, network, battery, permission, brightness, link and restart
 * jobs. Each test sets the Robolectric shadow that the job reads, such as a display's real height,
 * a cutout, the active network, a broadcast or the package's requested permissions. It then calls
 * the bridge as Unity would and checks the returned value or the intent, dialog, toast or window
 * change it caused. The network helper swaps the active network, and a negative type means no
 * network at all.
 */
package com.dalrolor.dalrolor.newplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.DisplayCutout;
import android.webkit.WebView;

import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.*;

/**
 * The bridge's jobs, called as Unity calls them with UnityActivity running.
 */
public class UnityInterfaceImpTest extends BridgeTestBase
{
    void network(final int type, final int subtype) {
        final ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info is always connected and available, so only the type and subtype decide the
        // result. Type -1 sets null, which the bridge reports as NONE.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void screenSizeNeedsTheActivity() {
        // The test expects the activity's default display here to be 320 wide with 470 usable
        // pixels of height.
        assertEquals(320, UnityInterfaceImp.GetScreenWidth());
        assertEquals(470, UnityInterfaceImp.GetScreenHeight());
        // With no current activity, both sizes fall back to 0 instead of throwing.
        UnityPlayer.currentActivity = null;
        assertEquals(0, UnityInterfaceImp.GetScreenWidth());
        assertEquals(0, UnityInterfaceImp.GetScreenHeight());
    }

    @Test
    public void notchGivesItsTopInsetAndTheSafeAreaBelow() {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        // A real height of 600 against 470 usable leaves 130 pixels of system bars.
        shadowOf(display).setRealHeight(600);
        assertFalse(UnityInterfaceImp.IsFoldDisplay());
        // With no cutout, both notch heights are 0 and the safe-area bottom is the whole 130.
        assertEquals(0, UnityInterfaceImp.GetScreenAdapationHeight());
        assertEquals(0, UnityInterfaceImp.GetScreenAdapationHeightFromSDK());
        assertEquals(600 - 470, UnityInterfaceImp.GetSafeAreaBottom());

        // A cutout with a 60-pixel top inset.
        shadowOf(display).setDisplayCutout(new DisplayCutout(Insets.of(0, 60, 0, 0), null, null, null, null));
        final int statusBar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(60, UnityInterfaceImp.GetScreenAdapationHeight());
        // With a cutout present, the SDK variant reports the status bar height, not the cutout's
        // inset.
        assertEquals(statusBar, UnityInterfaceImp.GetScreenAdapationHeightFromSDK());
        // The top inset comes out of the bar space: 600 - 470 - 60 = 70.
        assertEquals(600 - 470 - 60, UnityInterfaceImp.GetSafeAreaBottom());

        // A notch at the side: no top inset, so the status bar height stands in.
        shadowOf(display).setDisplayCutout(new DisplayCutout(Insets.of(40, 0, 0, 0), null, null, null, null));
        assertEquals(statusBar, UnityInterfaceImp.GetScreenAdapationHeight());
    }

    @Test
    public void foldDisplayIsOnlyTheValue2() {
        // The override is seen by SystemProperties.get through reflection. Any value but "2" means
        // not folding.
        ShadowSystemProperties.override("persist.sys.muiltdisplay", "1");
        assertFalse(UnityInterfaceImp.IsFoldDisplay());
        ShadowSystemProperties.override("persist.sys.muiltdisplay", "2");
        assertTrue(UnityInterfaceImp.IsFoldDisplay());
    }

    @Test
    public void freeDiskSpaceAndCrash() {
        // The test expects 1024 bytes of free space from the storage this setup provides.
        assertEquals(1024L, UnityInterfaceImp.GetFreeDiskSpace());
        // ThrowException must throw this exact type, and the test checks it.
        assertThrows(ArrayIndexOutOfBoundsException.class, bridge::ThrowException);
    }

    @Test
    public void linksStartTheirActivities() {
        // openBeian opens a fixed web address as a VIEW intent.
        UnityInterfaceImp.openBeian();
        assertEquals("https://beian.miit.gov.cn/", started().getDataString());
        UnityInterfaceImp.openDeepLink("game://open");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("game://open", intent.getDataString());
        // openDeepLink adds exactly FLAG_ACTIVITY_NEW_TASK and nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // openIntent uses the action, data and flags it is given. Here the flags are exactly
        // CLEAR_TOP, with no new-task flag added.
        UnityInterfaceImp.openIntent(Intent.ACTION_DIAL, "tel:10086", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        // The APK is offered through a content URI with the package-archive type, not as a file
        // URI.
        bridge.InstallApk("/sdcard/game.apk");
        intent = started();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());

        // Without a browser, openBeian asks for one.
        shadowOf(activity.getApplication()).checkActivities(true);
        UnityInterfaceImp.openBeian();
        assertEquals("\u8bf7\u5148\u5b89\u88c5\u6d4f\u89c8\u5668", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webDialogLoadsTheUrl() {
        UnityInterfaceImp.showSQWebDialog("https://example.org/notice");
        // The dialog is an AlertDialog whose view is the WebView that loaded the address.
        final WebView webView = (WebView)shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("https://example.org/notice", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void clipboardIsEmptyUntilACopy() {
        // An empty clipboard gives null, not "".
        assertNull(bridge.GetTextFromClipboard());
        bridge.CopyTextToClipboard("room 42");
        assertEquals("room 42", bridge.GetTextFromClipboard());
    }

    @Test
    public void androidIdHashesTheDeviceIds() {
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1");
        final String first = bridge.GetAndroidID();
        // The result is 32 uppercase hex characters, and it changes when the Android ID changes.
        assertTrue(first.matches("[0-9A-F]{32}"));
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a2");
        assertNotEquals(first, bridge.GetAndroidID());
        // An IMEI that can't be read counts as "".
        final ShadowTelephonyManager telephony = shadowOf((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE));
        final String second = bridge.GetAndroidID();
        // Without the permission the IMEI reads as "", as it did before any id was set, so the
        // hash stays the same.
        telephony.setReadPhoneStatePermission(false);
        assertEquals(second, bridge.GetAndroidID());
        telephony.setReadPhoneStatePermission(true);
        telephony.setDeviceId("861234567890123");
        // Once an IMEI can be read, it goes into the hash and changes it.
        assertNotEquals(second, bridge.GetAndroidID());
    }

    @Test
    public void appIdentityComesFromTheManifest() {
        // GetAppname takes a Context. The name, package and version come from the manifest.
        assertEquals("Dalrolor", bridge.GetAppname(activity));
        assertEquals("com.dalrolor.dalrolor", bridge.GetPackageName());
        assertEquals("1.0.0", bridge.GetVersion());
    }

    @Test
    public void phone() {
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 7 Pro");
        // GetPhoneModel drops the spaces. GetPhoneMsg joins brand and model with an underscore and
        // keeps the spaces.
        assertEquals("Pixel7Pro", bridge.GetPhoneModel());
        assertEquals("google_Pixel 7 Pro", bridge.GetPhoneMsg());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // One registered camera info counts as one camera.
        assertEquals(1, bridge.GetCameraNum());
    }

    @Test
    public void usedMemoryIsTotalLessAvailable() {
        final android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        // 1 << 20 = 1048576 bytes available.
        info.availMem = 1 << 20;
        shadowOf((android.app.ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        final long total = bridge.GetSubMemoryLine();
        // The total is a whole number of kilobytes, and used memory is the total minus 1048576.
        assertTrue(total > 0 && total % 1024 == 0);
        assertEquals(total - (1 << 20), bridge.GetCurUseMemorySize());
    }

    @Test
    public void netTypeAndSignal() {
        network(-1, 0);
        assertEquals("NONE", bridge.GetCurrentNetType());
        // With no network the signal is 0.
        assertEquals(0, bridge.GetSignalStr());

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        // Subtypes map to generations: EDGE gives _2G, UMTS gives _3G and LTE gives _4G.
        assertEquals("_2G", bridge.GetCurrentNetType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("_3G", bridge.GetCurrentNetType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("_4G", bridge.GetCurrentNetType());
        // Level 3 of 4 is 75 %, 4 on GetSignalStr's scale of 6.
        shadowOf((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength() {
            @Override
            public int getLevel() {
                return 3;
            }
        });
        assertEquals(4, bridge.GetSignalStr());

        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("WIFI", bridge.GetCurrentNetType());
        final WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(-60);
        shadowOf((WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // On Wi-Fi, GetSignalStr switches to the Wi-Fi level from 0 to 6.
        assertEquals(WifiManager.calculateSignalLevel(-60, 7), bridge.GetSignalStr());
    }

    @Test
    public void batteryIsTheLastBroadcastInPercent() {
        // Level 30 of scale 60 is 50 percent.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, bridge.getCurBattery());
        // Destroy unregisters the receiver, so the 10 percent broadcast is never seen and the
        // value stays 50.
        controller.destroy();
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, bridge.getCurBattery());
    }

    @Test
    public void permissionsFollowTheManifest() {
        // The test expects RECORD_AUDIO to be granted and SEND_SMS not.
        assertTrue(bridge.IsHasSomePermission(Manifest.permission.RECORD_AUDIO));
        assertFalse(bridge.IsHasSomePermission(Manifest.permission.SEND_SMS));
        assertTrue(bridge.IsCameraCanUse());
        bridge.RequestCameraPermission();
        // The camera can already be used, so RequestCameraPermission asks for nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        bridge.RequestRecordPermission();
        // RequestRecordPermission asks without checking first.
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(bridge.IsHasWriteSettingsPermission());
        // Setting the write-settings app-op to errored makes IsHasWriteSettingsPermission false.
        shadowOf((AppOpsManager)activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(bridge.IsHasWriteSettingsPermission());
        // Without the camera permission the camera can't be used, and it is asked for.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
        assertFalse(bridge.IsCameraCanUse());
        bridge.RequestCameraPermission();
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void brightness() {
        // saveBrightness stores the value that getScreenBrightness later returns.
        bridge.saveBrightness(100);
        assertEquals(100, bridge.getScreenBrightness());
        bridge.startAutoBrightness();
        assertTrue(bridge.isAutoBrightness());
        bridge.setBrightness(51);
        // With auto on, setBrightness writes BRIGHTNESS_OVERRIDE_NONE, which is -1.
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        bridge.stopAutoBrightness();
        assertFalse(bridge.isAutoBrightness());
        bridge.setBrightness(51);
        // With auto off, 51 / 255 = 0.2.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void restartRelaunchesAndEnds() throws Exception {
        bridge.restartApplication();
        // The restart kills the process from another thread, so the test waits for that.
        awaitKilled();
        final Intent relaunch = started();
        assertEquals(UnityActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch intent has CLEAR_TOP set, which clears any activities above UnityActivity.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushClientId() {
        // Before SDKGetUIInit the stored cid is "", and the SDK also reports "".
        assertEquals("", bridge.SDKGetCid());
        assertEquals("", bridge.SDKGetCurCid());
        bridge.SDKGetUIInit();
        // After init the cid is 32 lowercase hex characters, and the current cid matches the
        // stored one.
        assertTrue(bridge.SDKGetCid().matches("[0-9a-f]{32}"));
        assertEquals(bridge.SDKGetCid(), bridge.SDKGetCurCid());
    }
}

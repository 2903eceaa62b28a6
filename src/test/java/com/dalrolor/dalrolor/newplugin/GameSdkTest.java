/*
 * Drives the SqwanHelper-backed jobs through the bridge and checks their effects. These are the
 * stored user JSON, log lines under Logger.TAG and GameUSDK.TAG, started intents, and the activity
 * finishing. The log helper collects one tag's messages, because several SDK results appear only
 * in the log. A test that changes SDK singleton state, such as the paid flag, puts it back in
 * finally, since BridgeTestBase doesn't reset the SDK.
 */
package com.dalrolor.dalrolor.newplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.dalrolor.dalrolor.util.Logger;
import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs that go through SqwanHelper and the game SDK, called as Unity calls them with UnityActivity running.
 */
public class GameSdkTest extends BridgeTestBase
{
    /**
     * Collects only the message text, in logging order, for the given tag.
     */
    static List<String> log(final String tag) {
        final List<String> messages = new ArrayList<>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void signInChangeAndSignOut() throws Exception {
        // The SDK is initialised before signing in, and the test expects its platform id to be
        // "1".
        bridge.initRYSDK();
        assertEquals("1", bridge.getSdkId());
        // No user before login, so GetSDKUserData gives "" instead of JSON.
        assertEquals("", bridge.getSdkUser());
        bridge.SDKLogin();
        final JSONObject user = new JSONObject(bridge.getSdkUser());
        // The test expects a uid with the guest_ prefix.
        assertTrue(user.getString("uid").startsWith("guest_"));
        bridge.SDKChangeAccount();
        final JSONObject changed = new JSONObject(bridge.getSdkUser());
        // An account change keeps the same uid but must give a new token. That proves the shared
        // listener replaced the stored user.
        assertEquals(user.getString("uid"), changed.getString("uid"));
        assertNotEquals(user.getString("token"), changed.getString("token"));
        bridge.SDKLogout();
        // Logout clears the stored user, so the JSON is "" again.
        assertEquals("", bridge.getSdkUser());
        bridge.SDKShowExit();
        // The exit callback finishes the activity that ShowExit captured.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payIsUnpaidUnlessATestSetsIt() {
        // Unpaid by default, so the failure is logged under Logger.TAG as "pay fail:", then the
        // code, a space and the message.
        bridge.SDKPay("order1", "1", "gems", "6", "10", "1", "s1", "r1", "hero", "0", "sign", "", "2001");
        assertTrue(log(Logger.TAG).contains("pay fail:" + GameUSDK.CODE_UNPAID + " unpaid"));
        // The paid flag lives on the SDK singleton, which no test reset touches, so finally puts
        // it back for later tests.
        GameUSDK.getInstance().setPaid(true);
        try {
            bridge.SDKPay("order2", "1", "gems", "6", "10", "1", "s1", "r1", "hero", "0", "sign", "", "2001");
            assertTrue(log(Logger.TAG).contains("pay success:order2"));
        }
        finally {
            GameUSDK.getInstance().setPaid(false);
        }
    }

    @Test
    public void reportsSubmitTheRoleWithTheirKind() {
        // Without role data the report is skipped and logged only under Logger.TAG, so nothing
        // reaches the SDK's tag.
        bridge.ReportCreateRole();
        assertTrue(log(GameUSDK.TAG).isEmpty());
        bridge.SetGameUGameData("7", "Zone 7", "r9", "hero", "guild", "3", "100", "25", "9000", "1700000000", "1700000500");
        bridge.ReportSelectServer();
        bridge.ReportCreateRole();
        bridge.ReportEnterGame();
        bridge.ReportRoleUpdate();
        bridge.ReportEvent("p1", "e1", "tutorial", "{}");
        final List<String> log = log(GameUSDK.TAG);
        // Four role reports plus one event make five. The skipped report at the start adds
        // nothing.
        assertEquals(5, log.size());
        for (int kind = 1; kind <= 4; ++kind) {
            // Kinds 1 to 4 follow the call order. The map keeps its keys in insertion order, so
            // each line starts with the same fixed prefix.
            assertTrue(log.get(kind - 1).startsWith("submitRoleData " + kind + " {zoneId=7, zoneName=Zone 7, rId=r9, rName=hero,"));
        }
        assertEquals("reportEvent p1 e1 tutorial {}", log.get(4));
    }

    @Test
    public void featuresShareAdsAndWebPage() {
        // These bridge jobs are static and are called on the class. Feature 99 is not supported.
        assertTrue(UnityInterfaceImp.IsFeatureSupported(GameUSDK.FEATURE_RELAUNCH));
        assertFalse(UnityInterfaceImp.IsFeatureSupported(99));
        UnityInterfaceImp.PerformFeature(99);
        // An unsupported feature starts no activity.
        assertNull(started());
        UnityInterfaceImp.PerformFeature(GameUSDK.FEATURE_RELAUNCH);
        // The relaunch feature starts UnityActivity again.
        assertEquals(UnityActivity.class.getName(), started().getComponent().getClassName());

        UnityInterfaceImp.ShareImageByUrl("https://example.org/a.png", 1, 2);
        UnityInterfaceImp.ShareImageByBitMap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 1, 2);
        UnityInterfaceImp.initAdModule("ad1");
        UnityInterfaceImp.loadAndPlayAd("code1", "x");
        final List<String> log = log(GameUSDK.TAG);
        assertEquals("shareImage https://example.org/a.png 1 2", log.get(0));
        // A Bitmap's toString starts with its class name, so only that prefix is checked.
        assertTrue(log.get(1).startsWith("shareImage android.graphics.Bitmap"));
        assertEquals("initAd ad1", log.get(2));
        assertEquals("loadAndPlayAd code1 x", log.get(3));

        // openWebView is called after init here, and the started intent carries the URL as its
        // data.
        bridge.initRYSDK();
        UnityInterfaceImp.openWebView("https://example.org/news");
        assertEquals("https://example.org/news", started().getDataString());
    }

    @Test
    public void jjRestartWaitsForInit() throws Exception {
        // Before init, a restart is only marked as needed and the activity keeps running.
        bridge.restartApplicationForJJ();
        assertTrue(bridge.isJJPlatformNeedRestart());
        assertFalse(activity.isFinishing());
        bridge.initRYSDK();
        bridge.restartApplicationForJJ();
        // After init the restart is real. The kill happens on another thread, so the test waits
        // for it before checking the relaunch.
        awaitKilled();
        assertEquals(UnityActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceInfoFields() {
        // Field 13 is the model with its spaces removed, so three words become one.
        ShadowBuild.setModel("Mi 11 Ultra");
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "abc123");
        // Split with -1 so empty trailing fields stay and the count of 48 can be checked.
        String[] fields = bridge.GetDeviceInfo().split("__", -1);
        assertEquals("com.dalrolor.dalrolor", fields[8]);
        assertEquals("Mi11Ultra", fields[13]);
        assertEquals("3.2.0", fields[14]);
        assertEquals("abc123", fields[4]);
        // Field 3 is the MD5 of the raw Android ID in field 4, computed with the SDK's own helper.
        assertEquals(CommonUtils.getMd5EncryptionStr("abc123"), fields[3]);
        // No record before the SDK initialised; the first init is the first launch, a later one is not.
        assertEquals("1", fields[19]);
        assertEquals("", fields[22]);
        bridge.initRYSDK();
        fields = bridge.GetDeviceInfo().split("__", -1);
        assertEquals("1", fields[19]);
        // After the first init, field 22 holds a ten-digit number.
        assertTrue(fields[22].matches("\\d{10}"));
        bridge.initRYSDK();
        fields = bridge.GetDeviceInfo().split("__", -1);
        // A second init no longer counts as the first launch.
        assertEquals("0", fields[19]);
        assertEquals(48, fields.length);
        final String guid = fields[39];
        assertEquals(32, guid.length());
        // Field 47 is an MD5 over field 39, three fixed values, field 42 and the sign key, joined
        // in this order. Changing any part or the order changes the result.
        assertEquals(CommonUtils.getMd5EncryptionStr(guid + "100001" + "2000" + "1" + fields[42] + "YOUR_SIGN_KEY"), fields[47]);
    }

    @Test
    public void deviceIds() {
        final TelephonyManager telephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With the permission, the IMEI is read as set. Without it, Stack.getDeviceId catches the
        // failure and gives "".
        shadowOf(telephony).setDeviceId("861234567890123");
        assertEquals("861234567890123", bridge.GetIMEI());
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", bridge.GetIMEI());
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "abc123");
        // GetAndroidIDSDK returns the raw setting, unlike GetAndroidID, which hashes it.
        assertEquals("abc123", bridge.GetAndroidIDSDK());
        // Only the MAC's format is checked: six lowercase hex pairs joined by colons.
        assertTrue(bridge.GetMac().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        // The OAID is expected to be "" here.
        assertEquals("", bridge.GetOAID());
        assertEquals(Build.VERSION.RELEASE, bridge.GetOSVersion());
        // The platform is the fixed text android, and the version name comes from the manifest.
        assertEquals("android", bridge.GetDevicePlatform());
        assertEquals("1.0.0", bridge.GetVersionName());
    }
}

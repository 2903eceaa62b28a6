/*
 * Forwards game calls to the GameUSDK singleton, always on Unity's current activity. Between calls
 * it keeps three things: whether init succeeded, the user from the last successful login, and the
 * role fields the game last set. Login and account change share one listener, so a success from
 * either replaces the stored user. Role reports send the stored role fields and are skipped until
 * SetGameUGameData has run. Order and role fields go to the SDK as ordered string maps whose keys
 * come from a comma-separated name list.
 */
package com.dalrolor.dalrolor.sqwanhelper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dalrolor.dalrolor.util.Logger;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUser;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the bridge's SDK calls into GameUSDK calls and keeps what the game reads back later.
 */
public class SqwanHelper
{
    /**
     * Non-final because BridgeTestBase replaces it before each test, so no user, role data or init
     * flag carries over.
     */
    public static SqwanHelper instance = new SqwanHelper();

    /**
     * volatile, so a value set in the SDK's init callback is seen by any thread that later calls
     * isInitOk.
     */
    private volatile boolean initOk;
    /**
     * Null until a login succeeds. It is set back to null by logout and at the start of an account
     * change. GetSDKUserData reads it.
     */
    private GameUser user;
    /**
     * Null until SetGameUGameData runs, and each call replaces the whole map. report skips while
     * it is null.
     */
    private Map<String, String> roleData;

    private final GameULoginListener loginListener = new GameULoginListener() {
        public void loginSuccess(final GameUser gameUser) {
            // Either Login or ChangeAccount lands here, so the latest success always wins.
            user = gameUser;
            Logger.d("login success:" + gameUser.getUid());
        }

        public void loginFail(final int code, final String msg) {
            // A failed login leaves the user as it was, which is null after ChangeAccount.
            Logger.d("login fail:" + code + " " + msg);
        }
    };

    public void init() {
        sdk().init(activity(), new GameUInitListener() {
            public void initSuccess() {
                // Only success sets the flag. A failure leaves it false, and nothing shown ever
                // clears it again.
                initOk = true;
                Logger.d("init success");
            }

            public void initFail(final int code, final String msg) {
                Logger.d("init fail:" + code + " " + msg);
            }
        });
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void Login() {
        sdk().login(activity(), loginListener);
    }

    public void ChangeAccount() {
        // Cleared before the SDK call, so if the change fails no user is left. A success sets the
        // new user through the shared listener.
        user = null;
        sdk().changeAccount(activity(), loginListener);
    }

    public void SDKLogout() {
        sdk().logout();
        // Cleared after the SDK call, so GetSDKUserData returns "" from here on.
        user = null;
    }

    public void ShowExit() {
        // Captured once, so the exit callback finishes the activity that was current when the exit
        // was asked for, even if currentActivity changes meanwhile.
        final Activity activity = activity();
        sdk().exit(activity, new GameUExitListener() {
            public void exitSuccess() {
                activity.finish();
            }
        });
    }

    public void Pay(final String doid, final String dpt, final String dpn, final String dmoney, final String dradio, final String dsid, final String dsname, final String drid, final String drname, final String dserverTime, final String dsign, final String dext, final String gid) {
        // The name list and the arguments must match in order and count, because fields pairs them
        // by position. Here there are 13 names and 13 values.
        final Map<String, String> order = fields("doid,dpt,dpn,dmoney,dradio,dsid,dsname,drid,drname,dserverTime,dsign,dext,gid",
                doid, dpt, dpn, dmoney, dradio, dsid, dsname, drid, drname, dserverTime, dsign, dext, gid);
        // The outcome is only logged as "pay success:<id>" or "pay fail:<code> <msg>". Nothing is
        // returned or stored.
        sdk().pay(activity(), order, new GameUPayListener() {
            public void paySuccess(final String orderId) {
                Logger.d("pay success:" + orderId);
            }

            public void payFail(final int code, final String msg) {
                Logger.d("pay fail:" + code + " " + msg);
            }
        });
    }

    public String GetSDKID() {
        return sdk().getPlatformId();
    }

    // The signed-in user as {"uid","uname","token"}; "" when nobody is signed in.
    public String GetSDKUserData() {
        if (user == null) {
            return "";
        }
        try {
            // Built with org.json so names and tokens are escaped. JSONObject.put with a null
            // value leaves that key out.
            return new JSONObject().put("uid", user.getUid()).put("uname", user.getUname()).put("token", user.getToken()).toString();
        }
        catch (JSONException ex) {
            Logger.d("GetSDKUserData:" + ex);
            // A JSON failure is logged and gives the same "" as having no user.
            return "";
        }
    }

    public void SetGameUGameData(final String zoneId, final String zoneName, final String rId, final String rName, final String partyName, final String vipLevel, final String balance, final String rLv, final String power, final String createTime, final String levelChangeTime) {
        // Only stored, not sent. Each of the four Report methods submits this map later with its
        // own kind.
        roleData = fields("zoneId,zoneName,rId,rName,partyName,vipLevel,balance,rLv,power,createTime,levelChangeTime",
                zoneId, zoneName, rId, rName, partyName, vipLevel, balance, rLv, power, createTime, levelChangeTime);
    }

    public void ReportSelectServer() {
        // The report test expects these four kinds to be 1 to 4 in the order the methods appear
        // here.
        report(GameUSDK.REPORT_SELECT_SERVER);
    }

    public void ReportCreateRole() {
        report(GameUSDK.REPORT_CREATE_ROLE);
    }

    public void ReportEnterGame() {
        report(GameUSDK.REPORT_ENTER_GAME);
    }

    public void ReportRoleUpdate() {
        report(GameUSDK.REPORT_ROLE_UPDATE);
    }

    public void ReportEvent(final String eventParentId, final String eventId, final String eventName, final String extra) {
        // Sent at once. Unlike the role reports, it doesn't need role data.
        sdk().reportEvent(eventParentId, eventId, eventName, extra);
    }

    public boolean IsFeatureSupported(final int featureType) {
        return sdk().isFeatureSupported(featureType);
    }

    public void PerformFeature(final int featureType) {
        // Success and failure are only logged. The caller gets nothing back.
        sdk().performFeature(activity(), featureType, new GameUGoPageListener() {
            public void performSuccess(final int code) {
                Logger.d("PerformFeature success:" + code);
            }

            public void performFail(final int code, final String msg) {
                Logger.d("PerformFeature fail:" + code + " " + msg);
            }
        });
    }

    // Asks the SDK to relaunch the game.
    public void performFeature() {
        PerformFeature(GameUSDK.FEATURE_RELAUNCH);
    }

    public void ShareImageByBitMap(final Bitmap map, final int shareScene, final int shareType) {
        // shareImage is overloaded. The Bitmap overload is chosen here, and the String overload in
        // ShareImageByUrl.
        sdk().shareImage(map, shareScene, shareType);
    }

    public void ShareImageByUrl(final String str, final int shareScene, final int shareType) {
        sdk().shareImage(str, shareScene, shareType);
    }

    public void initAdModule(final String adAppId) {
        sdk().initAd(adAppId);
    }

    public void loadAndPlayAd(final String adCode, final String ext) {
        sdk().loadAndPlayAd(adCode, ext);
    }

    // The role is only submitted once SetGameUGameData has given it.
    private void report(final int kind) {
        // A skipped report is only logged, so a report made before the role data exists is lost,
        // not queued.
        if (roleData == null) {
            Logger.d("report " + kind + " skipped: no role data");
            return;
        }
        sdk().submitRoleData(kind, roleData);
    }

    /**
     * Splits names on commas and pairs the i-th name with the i-th value. LinkedHashMap keeps the
     * names' order, so a role map prints as {zoneId=7, zoneName=Zone 7, ...}, which the report
     * test relies on. Extra values are dropped, and too few values throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> fields(final String names, final String... values) {
        final Map<String, String> map = new LinkedHashMap<>();
        final String[] keys = names.split(",");
        for (int i = 0; i < keys.length; ++i) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    private static GameUSDK sdk() {
        // Looked up on every call, not cached, so the SDK's current singleton is always the one
        // used.
        return GameUSDK.getInstance();
    }

    private static Activity activity() {
        // Read on every call, so a newer current activity is picked up.
        return UnityPlayer.currentActivity;
    }
}

// Stand-in for the game SDK's service side (sign-in, billing, reports, features, share, ads and web pages),
// which can't be had here. Sign-in gives a local guest user; pay answers unpaid unless a test sets it paid;
// reports, events, share and ads are taken and logged; of the features only the relaunch is performed.
// The game's ids and channel are its own settings, read from gameu.properties that ships with the game.
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class GameUSDK
{
    public static final String TAG = "GameUSDK";
    public static final int FEATURE_RELAUNCH = 1;
    public static final int REPORT_SELECT_SERVER = 1;
    public static final int REPORT_CREATE_ROLE = 2;
    public static final int REPORT_ENTER_GAME = 3;
    public static final int REPORT_ROLE_UPDATE = 4;
    public static final int CODE_NOT_INITIALISED = -1;
    public static final int CODE_NO_SETTINGS = -2;
    public static final int CODE_UNPAID = -3;
    public static final int CODE_UNSUPPORTED = -4;

    private static final GameUSDK INSTANCE = new GameUSDK();
    private final Properties settings = new Properties();
    private Activity activity;
    private GameUser user;
    private boolean paid;

    private GameUSDK() {
        try (InputStream in = GameUSDK.class.getResourceAsStream("/gameu.properties")) {
            settings.load(in);
        }
        catch (Exception ex) {
            Log.e(TAG, "gameu.properties can't be read", ex);
        }
    }

    public static GameUSDK getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return settings.getProperty("appId", "");
    }

    public String getSQGameId() {
        return settings.getProperty("sqGameId", "");
    }

    public String getPlatformId() {
        return settings.getProperty("platformId", "");
    }

    public GameUChannel getGameChannel() {
        final GameUChannel channel = new GameUChannel();
        try {
            for (final Field field : GameUChannel.class.getFields()) {
                field.set(channel, settings.getProperty(field.getName(), ""));
            }
        }
        catch (IllegalAccessException ex) {
            Log.e(TAG, "channel", ex);
        }
        return channel;
    }

    // Empty uid and name while nobody is signed in.
    public GameUser getGameUser() {
        return user == null ? new GameUser("", "", "") : user;
    }

    // Each init is a launch: the first one on the device is recorded as such in db_usdk_game.
    public void init(final Activity activity, final GameUInitListener listener) {
        if (getAppId().isEmpty()) {
            listener.initFail(CODE_NO_SETTINGS, "no appId in gameu.properties");
            return;
        }
        this.activity = activity;
        final SharedPreferences db = activity.getSharedPreferences("db_usdk_game", Context.MODE_PRIVATE);
        final boolean first = !db.contains("key_first_launch_time");
        final SharedPreferences.Editor editor = db.edit().putBoolean("key_is_first", first);
        if (first) {
            editor.putString("key_first_launch_time", String.valueOf(System.currentTimeMillis() / 1000L));
        }
        editor.apply();
        DataReportManager.getInstance().init(activity);
        listener.initSuccess();
    }

    public void login(final Activity activity, final GameULoginListener listener) {
        if (this.activity == null) {
            listener.loginFail(CODE_NOT_INITIALISED, "not initialised");
            return;
        }
        final String uuid = DeviceUUIDFactory.getInstance(activity).getDeviceUUID();
        user = new GameUser("guest_" + uuid.substring(0, 8), "Guest " + uuid.substring(0, 4), UUID.randomUUID().toString());
        Log.d(TAG, "login " + user.getUid());
        listener.loginSuccess(user);
    }

    public void changeAccount(final Activity activity, final GameULoginListener listener) {
        logout();
        login(activity, listener);
    }

    public void logout() {
        user = null;
        Log.d(TAG, "logout");
    }

    // The SDK's exit dialog is not shown: the player is taken to have confirmed.
    public void exit(final Activity activity, final GameUExitListener listener) {
        listener.exitSuccess();
    }

    public void pay(final Activity activity, final Map<String, String> order, final GameUPayListener listener) {
        Log.d(TAG, "pay " + order);
        if (paid) {
            listener.paySuccess(order.get("doid"));
        }
        else {
            listener.payFail(CODE_UNPAID, "unpaid");
        }
    }

    // For tests only: the billing stand-in answers unpaid until a test sets it paid.
    public void setPaid(final boolean paid) {
        this.paid = paid;
    }

    public void submitRoleData(final int kind, final Map<String, String> role) {
        Log.d(TAG, "submitRoleData " + kind + " " + role);
    }

    public void reportEvent(final String eventParentId, final String eventId, final String eventName, final String extra) {
        Log.d(TAG, "reportEvent " + eventParentId + " " + eventId + " " + eventName + " " + extra);
    }

    public boolean isFeatureSupported(final int featureType) {
        return featureType == FEATURE_RELAUNCH;
    }

    public void performFeature(final Activity activity, final int featureType, final GameUGoPageListener listener) {
        if (!isFeatureSupported(featureType)) {
            listener.performFail(CODE_UNSUPPORTED, "feature " + featureType + " is not supported");
            return;
        }
        final Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launch);
        listener.performSuccess(featureType);
    }

    public void shareImage(final Object image, final int shareScene, final int shareType) {
        Log.d(TAG, "shareImage " + image + " " + shareScene + " " + shareType);
    }

    public void initAd(final String adAppId) {
        Log.d(TAG, "initAd " + adAppId);
    }

    public void loadAndPlayAd(final String adCode, final String ext) {
        Log.d(TAG, "loadAndPlayAd " + adCode + " " + ext);
    }

    public void openWebView(final String url, final GameUGoPageListener listener) {
        if (activity == null) {
            listener.performFail(CODE_NOT_INITIALISED, "not initialised");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            listener.performSuccess(0);
        }
        catch (Exception ex) {
            listener.performFail(CODE_UNSUPPORTED, ex.toString());
        }
    }
}

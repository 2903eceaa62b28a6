/*
 * Bridges Unity game code to Android and to the game SDK helpers. It answers device, screen,
 * network, memory, clipboard and brightness queries and launches intents. Login, payment,
 * reporting, ads and push calls are forwarded to SqwanHelper or GetUIHelper. Static methods are
 * called on the class and instance methods through the shared instance. Nearly every call reaches
 * the platform through UnityPlayer.currentActivity, so it must be set first. Work that touches
 * views or starts activities is posted with runOnUiThread, and a few results (package name,
 * clipboard manager, total memory, restart flag) are kept in fields between calls.
 */
package com.dalrolor.dalrolor.newplugin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Stack;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.game.usdk.xutils.tools.utils.ScreenUtil;
import com.dalrolor.dalrolor.getuihelper.GetUIHelper;
import com.dalrolor.dalrolor.notchAdapt.ScreenAdaptation;
import com.dalrolor.dalrolor.notchAdapt.SystemProperties;
import com.dalrolor.dalrolor.sqwanhelper.SqwanHelper;
import com.dalrolor.dalrolor.unityactivity.UnityActivity;
import com.dalrolor.dalrolor.util.BatteryReceiver;
import com.dalrolor.dalrolor.util.ChangeBrightness;
import com.dalrolor.dalrolor.util.GsmSignalStrListener;
import com.dalrolor.dalrolor.util.Logger;
import com.dalrolor.dalrolor.util.WifiSignalStrUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UnityInterfaceImp
{
    /**
     * Single shared object through which the non-static methods are called, so the cached fields
     * below hold one value for the whole process.
     */
    public static UnityInterfaceImp instance = new UnityInterfaceImp();
    public static int tempBrightness = 0;

    public static long GetFreeDiskSpace() {
        return 1024L;
    }

    /**
     * Bottom inset as real display height minus usable height minus the notch height; for example
     * 2400 - 2200 - 80 leaves 120 pixels.
     */
    public static int GetSafeAreaBottom() {

        return ScreenAdaptation.GetScreenRealHeight(UnityPlayer.currentActivity) - ScreenAdaptation.GetScreenHeight(UnityPlayer.currentActivity) - ScreenAdaptation.GetScreenAdapationHeight(UnityPlayer.currentActivity);
    }
    /**
     * Notch height with two fallbacks: the ScreenAdaptation value first, then the status bar
     * height if the device has a notch, then a fixed 80. A device without a notch gets the first
     * value unchanged, even when it is zero or negative.
     */
    public static int GetScreenAdapationHeight(){
        int ret = ScreenAdaptation.GetScreenAdapationHeight(UnityPlayer.currentActivity);
        boolean isNotch = ScreenAdaptation.isNotch();
        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeight1 " +isNotch + " " + ret);
        if (ret <= 0 && isNotch) {
            ret = ScreenUtil.getStatusBarHeight(UnityPlayer.currentActivity);
            Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeight2 " +isNotch + " " + ret);
            if (ret <= 0 && isNotch) {
                return 80;
            }
        }
        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeight3 " +isNotch + " " + ret);
        return ret;
    }
    /**
     * Same fallback as above but skips the ScreenAdaptation height: 0 without a notch, otherwise
     * the status bar height, or 80 when that is not positive.
     */
    public static int GetScreenAdapationHeightFromSDK(){
        int ret = 0;
        boolean isNotch = ScreenAdaptation.isNotch();
        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeightFromSDK1 " +isNotch + " " + ret);
        if (isNotch) {
            ret = ScreenUtil.getStatusBarHeight(UnityPlayer.currentActivity);
            Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeightFromSDK2 " +isNotch + " " + ret);
            if (ret <= 0 && isNotch) {
                return 80;
            }
        }
        Log.d(ScreenAdaptation.LogTag, "GetScreenAdapationHeightFromSDK3 " +isNotch + " " + ret);
        return ret;
    }
    public static int GetScreenHeight() { // 获取屏幕的高
        // The size comes from the system resources, not from the activity; the activity check only
        // makes the result 0 before Unity has an activity.
        if (UnityPlayer.currentActivity != null)
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        else
            return 0;
    }

    public static int GetScreenWidth() { // 获取屏幕的宽
        if (UnityPlayer.currentActivity != null)
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        else
            return 0;
    }

    /**
     * This and the following static methods pass their arguments straight to SqwanHelper.instance,
     * so what the feature type and share codes mean is defined there.
     */
    public static boolean IsFeatureSupported(final int featureType) {
        return SqwanHelper.instance.IsFeatureSupported(featureType);
    }

    public static boolean IsFoldDisplay() {
        // A fold display is reported only when this system property reads exactly "2"; a missing
        // property gives false.
        return "2".equals(SystemProperties.get("persist.sys.muiltdisplay"));
    }

    public static void PerformFeature(final int featureType) {
        SqwanHelper.instance.PerformFeature(featureType);
    }

    public static void ShareImageByBitMap(final Bitmap map, final int shareScene, final int shareType) {
        SqwanHelper.instance.ShareImageByBitMap(map, shareScene, shareType);
    }

    public static void ShareImageByUrl(final String str, final int shareScene, final int shareType) {
        SqwanHelper.instance.ShareImageByUrl(str, shareScene, shareType);
    }

    public static void initAdModule(final String adAppId) {
        SqwanHelper.instance.initAdModule(adAppId);
    }

    public static void loadAndPlayAd(final String adCode, final String ext) {
        SqwanHelper.instance.loadAndPlayAd(adCode, ext);
    }

    public static void openBeian() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
        // Runs on the calling thread; if no activity can handle the view intent, the catch shows a
        // short toast instead of throwing to the caller.
        try {
            UnityPlayer.currentActivity.startActivity(intent);
        }
        catch (Throwable t) {
            Toast.makeText(UnityPlayer.currentActivity, "\u8bf7\u5148\u5b89\u88c5\u6d4f\u89c8\u5668", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The intent is built and started on the UI thread, and any failure is only printed, so the
     * caller gets no sign that nothing opened.
     */
    public static void openDeepLink(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UnityPlayer.currentActivity.startActivity(intent);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * General form of openDeepLink: the caller supplies the intent action and the flag bits, which
     * are added to the intent unchanged.
     */
    public static void openIntent(final String action, final String url, final int flag) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Intent intent = new Intent();
                    intent.setAction(action);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(flag);
                    UnityPlayer.currentActivity.startActivity(intent);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the page through the SDK web view on the UI thread; both outcomes are only logged and
     * nothing is returned to Unity.
     */
    public static void openWebView(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDK.getInstance().openWebView(url, new GameUGoPageListener() {
                    public void performFail(final int i, final String s) {
                        Logger.d("openWebView performFail:" + i + " " + s);
                    }

                    public void performSuccess(final int i) {
                    	Logger.d("openWebView performSuccess:" + i);
                    }
                });
            }
        });
    }

    /**
     * Works only when the current activity is a UnityActivity; the cast is made inside the posted
     * runnable, so a mismatch fails on the UI thread rather than in the caller.
     */
    public static void showSQWebDialog(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UnityActivity) UnityPlayer.currentActivity).ShowWebDialog(url);
            }
        });
    }

    private Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Besides copying, this stores the clipboard manager in the field that GetTextFromClipboard
     * reads, so reading returns null until this has run once.
     */
    public void CopyTextToClipboard(final String str) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clipboard = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("data", str));
            }
        });
    }

    // MD5 of device id, build field lengths and ANDROID_ID, as upper-case hex
    public String GetAndroidID() {
        final String deviceId = Stack.getDeviceId((TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE));
        // Each Build field adds one digit, its length mod 10, after the fixed "35"; a
        // seven-character BRAND adds 7 and a ten-character one adds 0.
        final String buildInfo = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        final String androidId = Stack.secureGetString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String source = deviceId + buildInfo + androidId;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        messageDigest.update(source.getBytes(), 0, source.length());
        final byte[] digest = messageDigest.digest();
        String hex = "";
        // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0a" and the
        // 16-byte digest yields 32 characters before upper-casing.
        for (int i = 0; i < digest.length; ++i) {
            final int value = digest[i] & 0xFF;
            if (value <= 15) {
                hex += "0";
            }
            hex += Integer.toHexString(value);
        }
        return hex.toUpperCase();
    }

    public String GetAndroidIDSDK() {
        return CommonUtils.getAndroidID(UnityPlayer.currentActivity);
    }

    /**
     * Reads the label of this app's own package; if the package cannot be found the error is
     * printed and an empty string is returned.
     */
    public String GetAppname(Context context) {
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            return (String)packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public int GetCameraNum() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Total memory is read from /proc/meminfo once and cached; a cached 0 means the read is tried
     * again on the next call. Used memory is that total minus the available bytes reported by
     * ActivityManager, both in bytes.
     */
    public long GetCurUseMemorySize() {
        if (totalMemory == 0L) {
            totalMemory = GetSubMemoryLine();
        }
        final ActivityManager activityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Logger.d("手机总内存：" + totalMemory + "  当前可用内存：" + memoryInfo.availMem);
        return totalMemory - memoryInfo.availMem;
    }

    /**
     * Null when there is no activity. "NONE" when no network is active, and "WIFI" for Wi-Fi. For
     * mobile networks the subtype picks "_2G", "_3G" or the default "_4G". Any other connection
     * type also keeps "_4G".
     */
    public String GetCurrentNetType() {
        if (UnityPlayer.currentActivity == null) {
            return null;
        }
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String str = "_4G";
        if (activeNetworkInfo == null) {
            str = "NONE";
        }
        else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            str = "WIFI";
        }
        else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    str = "_2G";
                    break;
                default:
                    // Only these five subtypes count as 3G; every mobile subtype not listed here
                    // or above, including LTE, falls through and stays "_4G".
                    if (activeNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS || activeNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA || activeNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A || activeNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 || activeNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        str = "_3G";
                        break;
                    }
                    break;
            }
        }
        return str;
    }

    /**
     * Builds one string of fields, each prefixed with "__", so a field's position depends on
     * everything appended before it. Moving, adding or removing any append shifts every later
     * field. Plain "__" appends hold an empty slot, and the app id is deliberately appended twice.
     */
    public String GetDeviceInfo() {
        final StringBuilder sb = new StringBuilder();

        GameUChannel gameUChannel = GameUSDK.getInstance().getGameChannel();
        sb.append(DataReportManager.getInstance().getDevicePlatform()).append("__" + CommonUtils.getDeviceId(UnityPlayer.currentActivity))
                .append("__" + DataReportManager.getInstance().getOAID())
                .append("__" + CommonUtils.getMd5EncryptionStr(CommonUtils.getAndroidID(UnityPlayer.currentActivity)))
                .append("__" + CommonUtils.getAndroidID(UnityPlayer.currentActivity))
                .append("__" + CommonUtils.getSystemLanguage())
                .append("__" + SDKTools.getMacAddress(UnityPlayer.currentActivity))
                .append("__" + NetworkUtil.getNetworkName(UnityPlayer.currentActivity))
                .append("__" + UnityPlayer.currentActivity.getPackageName()).append("__" + CommonUtils.getOSVersion())
                .append("__" + CommonUtils.getVersionName(UnityPlayer.currentActivity)).append("__" + (TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND))
                .append("__" + (TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER))
                .append("__" + (TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replaceAll(" ", "")))
                .append("__3.2.0").append("__" + GameUSDK.getInstance().getAppId())
                .append("__" + GameUSDK.getInstance().getAppId())
                .append("__" + GameUSDK.getInstance().getSQGameId())
                .append("__" + gameUChannel.c_game_id);

        // First-run flag (default true when never stored) and first launch time are read from the
        // SDK's "db_usdk_game" store.
        final boolean isFirstInDalrolor = DBUtil.getBoolean(UnityPlayer.currentActivity, "db_usdk_game", "key_is_first", true);
        final String firstLaunchTime = DBUtil.getString(UnityPlayer.currentActivity, "db_usdk_game", "key_first_launch_time");

        String deviceUUID = DeviceUUIDFactory.getInstance(UnityPlayer.currentActivity).getDeviceUUID();
        sb.append("__" + (isFirstInDalrolor ? "1" : "0")).append("__" + deviceUUID)
                .append("__" + CommonUtils.getUnionDeviceId(UnityPlayer.currentActivity))
                .append("__" + firstLaunchTime)
                .append("__" + CommonUtils.getScreenResolution(UnityPlayer.currentActivity))
                .append("__" + System.currentTimeMillis() / 1000L).append("__" + GameUSDK.getInstance().getSQGameId())
                .append("__" + gameUChannel.pt_code)
                .append("__" + gameUChannel.third_platform)
                .append("__" + gameUChannel.plat_form)
                .append("__" + gameUChannel.browser)
                .append("__" + gameUChannel.referer_type)
                .append("__" + gameUChannel.referer)
                .append("__" + gameUChannel.referer_param)
                .append("__" + gameUChannel.ad_param)
                .append("__" + gameUChannel.ad_type)
                .append("__" + gameUChannel.bid)
                .append("__" + gameUChannel.lid)
                .append("__")
                .append("__" + gameUChannel.pt_type);

        String timeStr = System.currentTimeMillis() / 1000L + "";
        String appIDStr = GameUSDK.getInstance().getAppId() + "";
        String gameUChannelIDStr = GameUSDK.getInstance().getPlatformId() + "";
        String gameUSDKUID = GameUSDK.getInstance().getGameUser().getUid() + "";
        String gameUSDKUName = GameUSDK.getInstance().getGameUser().getUname() + "";

        String deviceInfo = new GameUDeviceInfo(UnityPlayer.currentActivity).getDeviceInfo();
        String sdk_version = "2000";

        // The last field is an MD5 over GUID, app id, SDK version, platform id and the same
        // second-based timestamp appended just above, so it must be built from exactly those
        // values in that order.
        String tokenKey = DataReportManager.getInstance().getGUID()+ appIDStr + sdk_version + gameUChannelIDStr + timeStr +
                "YOUR_SIGN_KEY";
        sb.append("__" + DataReportManager.getInstance().getGUID() ).append("__" + gameUChannelIDStr )
                .append("__" + sdk_version ).append( "__" +  timeStr)
                .append( "__" +  gameUSDKUID) .append( "__" +  gameUSDKUName ) .append( "__" +  deviceInfo) .append( "__" ) .append( "__" +CommonUtils.getMd5EncryptionStr(tokenKey));

        return sb.toString();
    }

    public String GetDevicePlatform() {
        return DataReportManager.getInstance().getDevicePlatform();
    }

    public String GetIMEI() {
        return CommonUtils.getDeviceId(UnityPlayer.currentActivity);
    }

    public String GetMac() {
        return SDKTools.getMacAddress(UnityPlayer.currentActivity);
    }

    public String GetOAID() {
        return DataReportManager.getInstance().getOAID();
    }

    public String GetOSVersion() {
        return CommonUtils.getOSVersion();
    }

    /**
     * Caches the package name after the first successful read. If the read throws, "" is returned
     * and nothing is cached, so the next call tries again.
     */
    public String GetPackageName() {
        String packageName;
        try {
            if (this.packageName == null || this.packageName == "") {
                final String currentName = UnityPlayer.currentActivity.getPackageName();
                Logger.d("pkName:" + currentName);
                this.packageName = currentName;
            }
            packageName = this.packageName;
        }
        catch (Exception ex) {
            packageName = "";
        }
        return packageName;
    }

    public String GetPhoneBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    public String GetPhoneMF() {
        return TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER;
    }

    public String GetPhoneModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.replaceAll(" ", "");
    }

    public String GetPhoneMsg() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    /**
     * WIFI takes the strength from WifiSignalStrUtil, the three mobile types scale the listener
     * value, and "NONE" leaves 0.
     */
    public int GetSignalStr() {
        final String netType = this.GetCurrentNetType();
        int signal = 0;
        if (!netType.equals("_2G") && !netType.equals("_3G") && !netType.equals("_4G")) {
            if (netType.equals("WIFI")) {
                signal = WifiSignalStrUtil.GetWifiSignalStr();
            }
        }
        else {
            // Mobile strength is scaled by 6/100 and truncated; a CurSignalStr of 75 gives 75 /
            // 100 * 6 = 4.5, so 4. Without a network the result stays 0.
            signal = (int)(GsmSignalStrListener.CurSignalStr / 100.0f * 6.0f);
        }
        return signal;
    }

    /**
     * Only the first line of /proc/meminfo is read and must contain "MemTotal:". Every non-digit
     * is stripped, so "MemTotal:  3800000 kB" gives 3800000 kB, times 1024 = 3891200000 bytes. An
     * IO failure returns 0.
     */
    public long GetSubMemoryLine() {
        try {
            final BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
            final String line = bufferedReader.readLine();
            final String substring = line.substring(line.indexOf("MemTotal:"));
            bufferedReader.close();
            final long total = Integer.parseInt(substring.replaceAll("\\D+", "")) * 1024L;
            Logger.d("---GetSubMemoryLine:" + total);
            return total;
        }
        catch (IOException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public String GetTextFromClipboard() {
        try {
            // Text is returned only when a clipboard manager has been stored, a clip exists and it
            // is plain text; any exception while reading also yields null.
            if (this.clipboard != null && this.clipboard.hasPrimaryClip() && this.clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return this.clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        catch (Exception e) {}
        return null;
    }

    /**
     * Null both when there is no activity and when the package is not found, unlike
     * GetVersionName, which asks CommonUtils.
     */
    public String GetVersion() {
        if (UnityPlayer.currentActivity == null) {
            return null;
        }
        final PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
        try {
            return packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public String GetVersionName() {
        return CommonUtils.getVersionName(UnityPlayer.currentActivity);
    }

    public void InstallApk(final String path) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final File apk = new File(path);
        Uri uri = Uri.fromFile(apk);
        // From Android 7 a file URI may not leave the app: the installer reads the APK through FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", so a FileProvider must be
            // declared with that authority, and the APK path must lie under its configured paths.
            uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * A granted permission is not taken as proof. The camera is opened and its parameters are
     * written back, and any failure marks it unusable. An opened camera is released in every case
     * so other users can open it.
     */
    public boolean IsCameraCanUse() {
        final int checkPermission = UnityPlayer.currentActivity.getPackageManager().checkPermission(Manifest.permission.CAMERA, this.GetPackageName());
        boolean canUse = true;
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            Camera camera = null;
            try {
                camera = Camera.open();
                camera.setParameters(camera.getParameters());
            }
            catch (Exception e) {
                canUse = false;
            }
            if (camera != null) {
                camera.release();
            }
        }
        else {
            canUse = false;
        }
        return canUse;
    }

    /**
     * The permission is checked for the package name from GetPackageName, so an empty cached name
     * makes the check fail.
     */
    public boolean IsHasSomePermission(final String type) {
        return UnityPlayer.currentActivity.getPackageManager().checkPermission(type, this.GetPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean IsHasWriteSettingsPermission() {
        // Before Android 6 the write-settings permission is granted at install time, so true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(UnityPlayer.currentActivity);
        }
        return true;
    }

    public void ReportCreateRole() {
        SqwanHelper.instance.ReportCreateRole();
    }

    public void ReportEnterGame() {
        SqwanHelper.instance.ReportEnterGame();
    }

    public void ReportEvent(final String eventParentId, final String eventId, final String eventName, final String extra) {
        SqwanHelper.instance.ReportEvent(eventParentId, eventId, eventName, extra);
    }

    public void ReportRoleUpdate() {
        SqwanHelper.instance.ReportRoleUpdate();
    }

    public void ReportSelectServer() {
        SqwanHelper.instance.ReportSelectServer();
    }

    /**
     * Asks for the camera permission only on Android 6 and later and only when the open test in
     * IsCameraCanUse fails.
     */
    public void RequestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!this.IsCameraCanUse()) {
                GetUIHelper.instance.requestCameraPermission();
            }
        }
    }

    public void RequestRecordPermission() {
        GetUIHelper.instance.requestRecordPermission();
    }

    public void SDKChangeAccount() {
        SqwanHelper.instance.ChangeAccount();
    }

    public String SDKGetCid() {
        return GetUIHelper.instance.getCid();
    }

    public String SDKGetCurCid() {
        return GetUIHelper.instance.getCurCid();
    }

    public void SDKGetUIInit() {
        GetUIHelper.instance.Initial();
    }

    public void SDKLogin() {
        SqwanHelper.instance.Login();
    }

    public void SDKLogout() {
        SqwanHelper.instance.SDKLogout();
    }

    /**
     * Each order field is logged before the call is forwarded unchanged to SqwanHelper.Pay.
     */
    public void SDKPay(final String doid, final String dpt, final String dpn, final String dmoney, final String dradio, final String dsid, final String dsname, final String drid, final String drname, final String dserverTime, final String dsign, final String dext, final String gid) {
        Logger.d("doid:" + doid);
        Logger.d("dpt:" + dpt);
        Logger.d("dpn:" + dpn);
        Logger.d("dmoney:" + dmoney);
        Logger.d("dradio:" + dradio);
        Logger.d("dsid:" + dsid);
        Logger.d("dsname:" + dsname);
        Logger.d("drid:" + drid);
        Logger.d("drname:" + drname);
        Logger.d("dserverTime:" + dserverTime);
        Logger.d("dsign:" + dsign);
        Logger.d("dext:" + dext);
        Logger.d("gid:" + gid);
        SqwanHelper.instance.Pay(doid, dpt, dpn, dmoney, dradio, dsid, dsname, drid, drname, dserverTime, dsign, dext, gid);
    }

    public void SDKShowExit() {
        SqwanHelper.instance.ShowExit();
    }

    public void SetGameUGameData(final String zoneId, final String zoneName, final String rId, final String rName, final String partyName, final String vipLevel, final String balance, final String rLv, final String power, final String createTime, final String levelChangeTime) {
        SqwanHelper.instance.SetGameUGameData(zoneId, zoneName, rId, rName, partyName, vipLevel, balance, rLv, power, createTime, levelChangeTime);
    }

    /**
     * Writes past the end of a three-element array, so every call throws
     * ArrayIndexOutOfBoundsException to the caller.
     */
    public void ThrowException() {
        final int[] array = { 0, 0, 0 };
        array[6] = 0;
    }

    public int getCurBattery() {
        // Returns the last level stored in BatteryReceiver.curBattery, so the value is only as
        // recent as that receiver's last update.
        return BatteryReceiver.curBattery;
    }

    /**
     * Reads the system brightness setting; 0 when there is no activity or resolver or when the
     * read throws.
     */
    public int getScreenBrightness() {
        final Activity currentActivity = UnityPlayer.currentActivity;
        if (currentActivity != null) {
            final ContentResolver contentResolver = currentActivity.getContentResolver();
            if (contentResolver != null) {
                try {
                    return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 0;
    }

    public String getSdkId() {
        Logger.d("-------------------------getSdkId-------------------------");
        return SqwanHelper.instance.GetSDKID();
    }

    public String getSdkUser() {
        Logger.d("-------------------------getSdkUser-------------------------");
        return SqwanHelper.instance.GetSDKUserData();
    }

    public void initRYSDK() {
        SqwanHelper.instance.init();
    }

    /**
     * A missing activity also gives false, the same as manual mode.
     */
    public boolean isAutoBrightness() {
        try {
            final Activity currentActivity = UnityPlayer.currentActivity;
            // Any read error counts as manual.
            return currentActivity != null && Settings.System.getInt(currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isJJPlatformNeedRestart() {
        return isJJNeedRestart;
    }

    /**
     * On the UI thread a worker thread is started that launches the app's launch intent with
     * CLEAR_TOP and then kills this process. Meanwhile the UI thread finishes the current
     * activity. The new activity is started before the kill, so the app comes back in a fresh
     * process.
     */
    public void restartApplication() {
        Logger.d("RestartApplication");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        final String packageName = UnityInterfaceImp.this.GetPackageName();
                        final Intent launchIntentForPackage = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(packageName);
                        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UnityPlayer.currentActivity.startActivity(launchIntentForPackage);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }.start();
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    /**
     * If SqwanHelper is not yet initialised, only the flag is set and reported by
     * isJJPlatformNeedRestart. Nothing in this class clears it. Otherwise the SDK feature runs on
     * a worker thread before the process is killed, while the activity finishes.
     */
    public void restartApplicationForJJ() {
        if (!SqwanHelper.instance.isInitOk()) {
            isJJNeedRestart = true;
            return;
        }
        Logger.d("JJ Platform RestartApplication");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        SqwanHelper.instance.performFeature();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }.start();
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    /**
     * Writes the system brightness and notifies observers of that setting. Without write-settings
     * permission the write throws, and the failure is only logged.
     */
    public void saveBrightness(final int value) {
        try {
            final ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
            final Uri uriFor = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, value);
            contentResolver.notifyChange(uriFor, null);
        }
        catch (Exception ex) {
            Logger.d("没有写入系统设置权限，开始申请权限...");
        }
    }

    /**
     * The current auto-brightness mode is read on the calling thread and passed with the value to
     * ChangeBrightness, which runs on the UI thread. Nothing happens without an activity.
     */
    public void setBrightness(final int brightness) {
        final Activity currentActivity = UnityPlayer.currentActivity;
        if (currentActivity == null) {
            return;
        }
        final ChangeBrightness changeBrightness = new ChangeBrightness();
        changeBrightness.auto = this.isAutoBrightness();
        changeBrightness.brightness = brightness;
        currentActivity.runOnUiThread(changeBrightness);
    }

    /**
     * Writes the system brightness mode directly; unlike saveBrightness the exception is not
     * caught, so a missing write-settings permission reaches the caller.
     */
    public void startAutoBrightness() {
        Settings.System.putInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public void stopAutoBrightness() {
        Settings.System.putInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static final int REQUEST_WRITE_SETTINGS_PERMISSION = 0;
    /**
     * Package name cached by GetPackageName; null until the first successful read.
     */
    private String packageName;
    /**
     * Clipboard manager stored by CopyTextToClipboard and read by GetTextFromClipboard.
     */
    private ClipboardManager clipboard;
    /**
     * Set from restartApplicationForJJ and read by isJJPlatformNeedRestart, possibly on different
     * threads, so it is volatile.
     */
    private volatile boolean isJJNeedRestart;
    /**
     * Total physical memory in bytes, cached by GetCurUseMemorySize; 0 means not read yet or the
     * read failed.
     */
    private long totalMemory;
}

/*
 * Extends Unity's player activity with two listeners that live as long as it does: a battery
 * receiver and a signal-strength listener. Each writes a static field that the bridge reads later.
 * Both are registered after super.onCreate and removed before super.onDestroy, so updates stop
 * once the activity is gone. It also shows a web page in a dialog on request.
 */
package com.dalrolor.dalrolor.unityactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.dalrolor.dalrolor.util.BatteryReceiver;
import com.dalrolor.dalrolor.util.GsmSignalStrListener;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity: Unity's player, plus the battery and mobile signal that the bridge reads.
 */
public class UnityActivity extends UnityPlayerActivity
{
    /**
     * Created with the activity, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BatteryReceiver batteryReceiver = new BatteryReceiver();
    private GsmSignalStrListener signalStrListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        signalStrListener = new GsmSignalStrListener();
        // Asks only for signal-strength changes. The listener keeps the latest value as a percent
        // in a static field.
        telephonyManager().listen(signalStrListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        // Passing LISTEN_NONE with the same listener stops its updates. The battery test checks
        // that the last value stays after destroy.
        telephonyManager().listen(signalStrListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    public void ShowWebDialog(final String url) {
        final WebView webView = new WebView(this);
        // JavaScript is enabled for the loaded page. The dialog's only button is cancel, which
        // closes it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        new AlertDialog.Builder(this).setView(webView).setNegativeButton(android.R.string.cancel, null).show();
    }

    private TelephonyManager telephonyManager() {
        return (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    }
}

/*
 * A phone-state listener that stores the latest signal level as a static percent. The value stays
 * 0 until the first update arrives.
 */
package com.dalrolor.dalrolor.util;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Keeps the mobile signal in percent: SignalStrength's level 0 to 4 gives 0, 25, 50, 75 or 100.
 */
public class GsmSignalStrListener extends PhoneStateListener
{
    public static int CurSignalStr = 0;

    @Override
    public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
        CurSignalStr = signalStrength.getLevel() * 25;
    }
}

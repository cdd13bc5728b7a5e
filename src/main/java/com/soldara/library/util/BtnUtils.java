package com.soldara.library.util;

import android.os.SystemClock;

/**
 * Debounce for buttons: a click that comes within MIN_INTERVAL of the last valid one is dropped.
 */
public class BtnUtils {
    private static final long MIN_INTERVAL = 300;
    private static long sLastClickTime = -MIN_INTERVAL;

    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}

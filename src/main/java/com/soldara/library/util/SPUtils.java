/*
 * Wraps one private SharedPreferences file in a process-wide singleton. init builds the singleton
 * and getInstance returns it, which is null until init has run. Writes use apply, so they return
 * at once and reach disk in the background.
 */
package com.soldara.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings store shared by the whole app. init must run before the first getInstance,
 * which App does in onCreate.
 */
public class SPUtils {
    private static final String NAME = "sp_utils";
    private static final String KEY_TIP_COUNT = "tip_count";
    /**
     * getTipCount reads as 3 until setTipCount stores a value.
     */
    private static final int DEFAULT_TIP_COUNT = 3;
    private static SPUtils sInstance;
    private final SharedPreferences mPreferences;

    private SPUtils(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context means the singleton holds no activity alive; calling
        // init again replaces the instance.
        sInstance = new SPUtils(context.getApplicationContext());
    }

    public static SPUtils getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getTipCount() {
        return mPreferences.getInt(KEY_TIP_COUNT, DEFAULT_TIP_COUNT);
    }

    public void setTipCount(int count) {
        mPreferences.edit().putInt(KEY_TIP_COUNT, count).apply();
    }
}

package com.soldara.sudoku.utils;

import android.content.Context;

import com.soldara.library.util.SPUtils;

public class AndroidUtils {
    public static boolean isDarkModel() {
        return SPUtils.getInstance().getBoolean("dark_mode");
    }

    /**
     * This only affects views inflated afterwards, so call it before the activity sets its content
     * view.
     */
    public static void setThemeFromPreferences(Context context) {
        if (AndroidUtils.isDarkModel()) {
            context.setTheme(2131689482);
        } else {
            context.setTheme(2131689483);
        }
    }
}

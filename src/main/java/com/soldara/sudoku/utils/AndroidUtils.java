/*
 * Chooses the dark or light app theme from the stored "dark_mode" flag; setThemeFromPreferences
 * must run before the context inflates its views.
 */
package com.soldara.sudoku.utils;

import android.content.Context;

import com.soldara.library.util.SPUtils;
import com.soldara.sudoku.R;

public class AndroidUtils {
    public static boolean isDarkModel() {
        return SPUtils.getInstance().getBoolean("dark_mode");
    }

    public static void setThemeFromPreferences(Context context) {
        if (AndroidUtils.isDarkModel()) {
            context.setTheme(R.style.AppTheme_Dark);
        } else {
            context.setTheme(R.style.AppTheme);
        }
    }
}

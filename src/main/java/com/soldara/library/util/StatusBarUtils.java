package com.soldara.library.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {
    /**
     * Colours the status bar with colorRes. darkIcons asks for dark status-bar icons, for light
     * backgrounds. fullScreen lets the content run under the bar.
     */
    public static void setStatusColor(Activity activity, boolean fullScreen, boolean darkIcons, int colorRes) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        int flags = 0;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

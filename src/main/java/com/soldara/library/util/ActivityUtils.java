/*
 * Starts an activity by class from any Context, an Activity or not.
 */
package com.soldara.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {
    public static void startIntent(Context context, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        // A context that is not an Activity has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

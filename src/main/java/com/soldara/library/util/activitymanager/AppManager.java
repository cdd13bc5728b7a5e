package com.soldara.library.util.activitymanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every activity that is alive, so that the app can be left from any screen.
 */
public class AppManager {
    private static final AppManager sAppManager = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppManager getAppManager() {
        return sAppManager;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void appExit() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}

/*
 * Holds one process-wide list of open activities behind synchronized methods. BaseActivity adds
 * and removes itself, and exitApp finishes every entry and empties the list.
 */
package cn.wwah.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all at once.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Adding the same activity twice keeps two entries, and remove drops only the first.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void exitApp() {
        // Loops over a copy, so changes to the list made during finish() cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}

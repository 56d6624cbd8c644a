/*
 * A lazily created singleton keeps a map from each activity to its list of dialogs; remove() takes
 * that list out of the map and closes whichever dialogs are still open.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialogs kept per activity; remove() runs in BaseActivity.onDestroy and dismisses what the dying
 * activity still shows, so no window leaks.
 */
public class MyAlertDialogManager {
    private static volatile MyAlertDialogManager mInstance;
    private Map<Activity, List<Dialog>> dialogs = new HashMap<>();

    public static MyAlertDialogManager getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (MyAlertDialogManager.class) {
                if (mInstance == null) {
                    mInstance = new MyAlertDialogManager();
                }
            }
        }
        return mInstance;
    }

    private MyAlertDialogManager() {
    }

    public void remove(Activity activity) {
        // Removing the entry also drops the map's reference to the dying activity; an activity
        // with no list gets null, and nothing happens.
        List<Dialog> list = dialogs.remove(activity);
        if (list != null) {
            for (Dialog dialog : list) {
                // Only dialogs still on screen are dismissed; ones already closed are skipped.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}

/*
 * Opens the phone's dialer with a number filled in, through one lazily made shared instance that
 * holds no state.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Intent;
import android.net.Uri;

import com.example.yinleme.zhuanzhuandashi.App;

/**
 * 拨打电话: opens the dialer with the number filled in (the user places the call).
 */
public class PhoneManager {
    private static volatile PhoneManager mInstance;

    public static PhoneManager getInstance() {
        if (mInstance == null) {
            synchronized (PhoneManager.class) {
                if (mInstance == null) {
                    mInstance = new PhoneManager();
                }
            }
        }
        return mInstance;
    }

    private PhoneManager() {
    }

    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // The activity is started from the application context rather than an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getApp().startActivity(intent);
    }
}

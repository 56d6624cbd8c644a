/*
 * On Android 6.0 (M) and later the answer comes from the system setting; on older releases the
 * check returns true without asking anything.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限: whether the app may draw over other apps.
 */
public class FloatingPermissionManager {
    private Context context;

    public FloatingPermissionManager(Context context) {
        this.context = context;
    }

    public boolean checkFloatingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Below M there is no runtime switch for drawing over other apps, so no check is made.
        return true;
    }
}

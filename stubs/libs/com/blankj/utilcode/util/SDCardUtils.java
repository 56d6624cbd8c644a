// Stand-in for utilcode's SDCardUtils (com.blankj.utilcode.util); the served build needs AndroidX.
// Own code: the external storage folder while it is mounted, else "".
package com.blankj.utilcode.util;

import android.os.Environment;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static String getSDCardPathByEnvironment() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}

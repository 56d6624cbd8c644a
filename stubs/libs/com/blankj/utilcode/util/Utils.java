// Stand-in plumbing for utilcode (com.blankj.utilcode.util), whose served build needs AndroidX: the
// application that the stand-in utilities work in, found through the platform's
// ActivityThread.currentApplication() because the app never hands one over.
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {

    private Utils() {
    }

    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}

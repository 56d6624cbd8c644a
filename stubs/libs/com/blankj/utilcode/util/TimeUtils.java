// Stand-in for utilcode's TimeUtils (com.blankj.utilcode.util); the served build needs AndroidX.
// Own code: a time in milliseconds written with the caller's format.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}

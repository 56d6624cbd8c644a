/*
 * Debug logging behind one global switch; both methods log nothing while isDebug is false.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.util.Log;

/**
 * 日志, 只在 isDebug 时输出
 */
public class MyLogUtils {
    public static boolean isDebug = false;

    public static void testLog(String msg) {
        if (isDebug) {
            // valueOf turns a null message into the text "null".
            Log.d("testLog", String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

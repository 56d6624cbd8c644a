/*
 * Records uncaught exceptions. init stores the application context and installs the singleton as
 * the default handler, keeping whichever handler was installed before it. When a thread dies,
 * uncaughtException first builds a report of version, device and stack trace. It sends that report
 * to the debug log and to a timestamped file under the app's files/crash directory, then passes
 * the same thread and exception on to the previous handler. init must run before any crash,
 * because saveCrashInfo reads mContext.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收集崩溃日志: 未捕获的异常连同应用和设备信息写到 files/crash/ 下, 再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily; the synchronized getInstance keeps two threads from each creating one.
     */
    private static CrashHandler instance;
    private Context mContext;
    /**
     * The handler that was in place before init; null when there was none, in which case the stack
     * trace is only printed.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // The identity check keeps a second init from saving this object as its own predecessor,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // A failed package lookup only drops the two version lines; the device lines and trace are
        // still written.
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            pw.println("versionName=" + pi.versionName);
            pw.println("versionCode=" + pi.versionCode);
        } catch (Exception e) {
        }
        pw.println("model=" + Build.BRAND + " " + Build.MODEL);
        pw.println("sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(pw);
        pw.close();
        String info = sw.toString();
        MyLogUtils.testLog("崩溃: " + info);
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // Names have one-second resolution, so two crashes in the same second write to the
            // same file.
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
            writer.write(info);
            writer.close();
        } catch (Exception e) {
        }
    }
}

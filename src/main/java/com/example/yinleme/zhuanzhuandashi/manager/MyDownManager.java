/*
 * Downloads an APK through FileDownloader while driving a status-bar notification with id 0, then
 * checks the file's MD5 and SHA-1 before handing it to the installer. startDown registers
 * NotificationClickReceiver for two notification actions, posts the first notification and starts
 * the task. Listener callbacks update the notification through mysetbuilder, and completion goes
 * to downok. The flags paused, iscompleted, isrun and isBack are shared by the listener, the
 * receiver and pausedDown, and they decide whether a notification tap pauses, resumes or installs.
 * The error, failed-check, pausedDown and final tap or dismissal paths each unregister the
 * receiver.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.utils.Files;
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class MyDownManager {
    private static volatile MyDownManager mInstance;
    Context context;
    int downfileid;
    boolean paused = false;
    boolean iscompleted = false;
    boolean isrun = false;
    /**
     * Set by pausedDown so that the paused callback which follows does not repost a notification
     * that was just cancelled; startDown clears it.
     */
    boolean isBack = false;
    PendingIntent pendingIntent;
    String savepath;
    private NotificationClickReceiver noti;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;// 状态栏通知管理器
    String mydownname;
    String mydownurl;
    String myMd5;
    String mySha1;

    public static MyDownManager getInstance() {
        if (mInstance == null) {
            synchronized (MyDownManager.class) {
                if (mInstance == null) {
                    mInstance = new MyDownManager();
                }
            }
        }
        return mInstance;
    }

    private MyDownManager() {
    }

    public void startDown(String mydownurl, String mydownname, String savepath, String myMd5, String mySha1) {
        context = App.getApp();
        this.mydownurl = mydownurl;
        this.mydownname = mydownname;
        this.savepath = savepath;
        this.myMd5 = myMd5;
        this.mySha1 = mySha1;
        // Both actions reach the same receiver, which tells them apart only after the download has
        // completed.
        noti = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_cancelled");
        filter.addAction("notification_DeleteIntent");
        context.registerReceiver(noti, filter);
        initNotification();
        downfileid = downfile(this.mydownurl, this.mydownname).start();
        isrun = true;
        isBack = false;
    }

    public BaseDownloadTask downfile(String myurl, String filename) {
        // The target is savepath + filename with nothing in between, so savepath must end with a
        // separator, e.g. "/sdcard/dl/" + "app.apk". Progress is reported at most every 2000 ms,
        // and an existing download is not forced to start over.
        return FileDownloader.getImpl()
                .create(myurl)
                .setPath(savepath + filename)

                .setCallbackProgressMinInterval(2000)
                .setForceReDownload(false)
                .setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("FileDownloader", "pending");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.d("FileDownloader", "connected");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("FileDownloader", "soFarBytes=" + soFarBytes + "totalBytes=" + totalBytes);
                        // Every progress report also clears paused and iscompleted, so a later
                        // notification tap pauses the download again.
                        uptext(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.d("FileDownloader", "blockComplete");
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        Log.d("FileDownloader", "retry");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downok();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("FileDownloader", "paused");
                        // After pausedDown the notification was cancelled on purpose, so it is not
                        // rebuilt here.
                        if (!isBack) {
                            mysetbuilder("下载暂停,点击继续!", soFarBytes, totalBytes);
                        }
                        paused = true;
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.d("FileDownloader", "error");
                        // Removes the notification, clears the run flags and drops the receiver,
                        // so a later startDown can register a fresh one.
                        notificationManager.cancel(0);
                        isrun = false;
                        iscompleted = false;
                        context.unregisterReceiver(noti);
                        MyToastUtils.showToast("下载异常,请重试!");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.d("FileDownloader", "warn");
                    }
                });
    }

    class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Tap handling is a three-way switch on the flags: running and unfinished pauses every
            // task, paused and unfinished resumes, and finished either installs or only cleans up.
            if (paused == false && iscompleted == false) {
                FileDownloader.getImpl().pauseAll();
                paused = true;

                mysetbuilder("下载暂停,点击继续!", 0, 0);
            } else if (iscompleted == false) {
                restartdown();
                mysetbuilder("正在下载...", 0, 0);
                paused = false;
            } else {
                // Tapping the finished notification sends notification_cancelled and installs;
                // swiping it away sends notification_DeleteIntent and only cleans up. Both come
                // from FLAG_ONE_SHOT intents built in downok.
                if (intent.getAction().equals("notification_cancelled")) {
                    installapk(savepath + mydownname, myMd5, mySha1);
                    notificationManager.cancel(0);
                }

                isrun = false;
                iscompleted = false;
                context.unregisterReceiver(noti);
            }

        }

    }

    /**
     * 暂停下载后继续下载
     */
    public void restartdown() {
        // Starts a new task for the same URL and path instead of resuming the paused object; the
        // id it returns is not stored.
        downfile(mydownurl, mydownname).start();
    }

    public void uptext(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        mysetbuilder("正在下载...", soFarBytes, totalBytes);

        iscompleted = false;
        paused = false;
    }

    public void downok() {
        // Set before the notification is posted, so a tap on it reaches the install branch of the
        // receiver instead of pause or resume.
        iscompleted = true;
        /*****提醒******/
        builder.setProgress(100, 100, false);
        builder.setContentTitle("下载完成,点击安装!");
        builder.setContentText("下载进度:100%");
        /******删除通知的事件*****/
        Intent delete = new Intent();
        delete.setAction("notification_cancelled");
        pendingIntent = PendingIntent.getBroadcast(context, 0, delete, PendingIntent.FLAG_ONE_SHOT);
        Intent dismiss = new Intent();
        dismiss.setAction("notification_DeleteIntent");
        // Request codes 0 and 1 keep the tap broadcast and the dismiss broadcast as separate
        // PendingIntents.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 1, dismiss, PendingIntent.FLAG_ONE_SHOT);

        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(deleteIntent);
        // Unlike mysetbuilder, this build does not add FLAG_ONGOING_EVENT or FLAG_NO_CLEAR, so the
        // finished notification can be swiped away, which fires the delete intent.
        notification = builder.build();
        notificationManager.notify(0, notification);

        //md5校验后安装
        installapk(savepath + mydownname, myMd5, mySha1);

    }

    private void mysetbuilder(String notificationTitle, int soFarBytes, int totalBytes) {

        // Zero for both sizes means the current progress bar and text are kept and only the title
        // changes, which the receiver relies on. For example, 2,500,000 of 10,000,000 bytes gives
        // (2500000/10000000)*100 = 25, shown as 25%, with the bar's maximum set in bytes.
        if (soFarBytes == 0 && totalBytes == 0) {
        } else {
            int progress = (int) (((float) soFarBytes / (float) totalBytes) * 100);
            builder.setProgress(totalBytes, soFarBytes, false);
            builder.setContentText("下载进度:" + progress + "%");
        }
        builder.setContentTitle(notificationTitle);

        Intent delete = new Intent();
        delete.setAction("notification_cancelled");
        pendingIntent = PendingIntent.getBroadcast(context, 0, delete, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        // The ongoing and no-clear flags keep the in-progress notification from being swiped away.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;//设置常驻 Flag
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(0, notification);
    }

    private void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        // The title, a progress bar at 0 of 100 and the tap intent are all set here before the
        // first post under id 0.
        builder = MyNotificationManager.getInstance().getBuilder();
        builder.setContentTitle("正在下载...")
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, false);

        Intent delete = new Intent();
        delete.setAction("notification_cancelled");
        pendingIntent = PendingIntent.getBroadcast(context, 0, delete, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;//设置常驻 Flag
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(0, notification);


    }

    public boolean isRunDown() {
        return isrun;
    }

    //暂停下载并取消通知
    public void pausedDown() {
        // Does nothing unless a download is running, which also keeps the receiver from being
        // unregistered a second time here.
        if (isrun) {
            isBack = true;
            FileDownloader.getImpl().pauseAll();
            notificationManager.cancel(0);
            isrun = false;
            iscompleted = false;
            context.unregisterReceiver(noti);
        }
    }

    //md5校验并安装
    public void installapk(String filepath, String md5, String sha1) {

        File file = new File(filepath);

        // The file must match both the MD5 and the SHA-1 digest; if either check fails, the file
        // is deleted and the download state is reset instead of installing.
        if (Files.VerifyFile(file, md5, Files.VerifierType.md5) == false ||
                Files.VerifyFile(file, sha1, Files.VerifierType.sha1) == false) {
            MyLogUtils.d("DownAPK", "md5不通过");
            file.delete();
            notificationManager.cancel(0);
            isrun = false;
            iscompleted = false;
            context.unregisterReceiver(noti);
        } else {
            MyLogUtils.d("DownAPK", "md5通过");
            AppUtils.installApp(file);
        }


    }

}

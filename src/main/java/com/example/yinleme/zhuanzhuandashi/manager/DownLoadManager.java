/*
 * Wraps FileDownloader in a shared instance that runs a download from a URL to a local path and
 * reports the outcome to a single registered listener. startDown builds and starts the task and
 * keeps it, so clearDown can delete that task's temporary file before wiping all stored task data.
 * pauseDown pauses every FileDownloader task.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import com.blankj.utilcode.util.AppUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * 下载管理类
 */
public class DownLoadManager {
    private  static volatile DownLoadManager mInstance;
    BaseDownloadTask baseDownloadTask;
    OnDownStatusListen onDownStatusListen;
    public static DownLoadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownLoadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownLoadManager();
                }
            }
        }
        return mInstance;
    }
    private DownLoadManager(){

    }
    /**
     * setForceReDownload(true) makes the library fetch again even when a file already sits at the
     * target path. Each call replaces the stored task reference.
     */
    public void startDown(String newDownLoadPath,String netPath) {
        baseDownloadTask = FileDownloader.getImpl().create(netPath).setForceReDownload(true)
                .setPath(newDownLoadPath).setListener(new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // onDownStatusListen is called without a null check, so setOnDownStatusListen must
                // be called before the task completes or fails.
                onDownStatusListen.onSuccess(task.getTargetFilePath());
            }
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }
            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                onDownStatusListen.onError(e);
            }
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }
            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }
            @Override
            protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            }
            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        baseDownloadTask.start();
    }
    /**
     * 暂停下载
     */
    public void pauseDown() {
        // Pauses every task FileDownloader holds, not only the one started here.
        FileDownloader.getImpl().pauseAll();
    }
    /**
     * 清空所有下载任务
     */
    public void clearDown(){
        if (baseDownloadTask!=null) {
            // Removes the partial temp file of the last task started here; if no download was ever
            // started, no file is deleted and only the task data is cleared.
            File file = new File(FileDownloadUtils.getTempPath(baseDownloadTask.getTargetFilePath()));
            file.delete();
        }
        FileDownloader.getImpl().clearAllTaskData();
    }
    /**
     * 安装apk
     */
    private void installApk(String path){
        AppUtils.installApp(new File(path));
    }
    public void setOnDownStatusListen(OnDownStatusListen onDownStatusListen) {
        this.onDownStatusListen = onDownStatusListen;
    }
    /**
     * The callback contract for startDown: onSuccess receives the target file path, and onError
     * receives the failure reported by FileDownloader.
     */
    public interface OnDownStatusListen{
        void onSuccess(String path);
        void onError(Throwable e);
    }




}

package com.example.yinleme.zhuanzhuandashi.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: runs work off the main thread; tasks handed in together run at the same time.
 */
public class FileListThreadManager {
    private static volatile FileListThreadManager mInstance;
    private ExecutorService executorService = Executors.newCachedThreadPool();

    public static FileListThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (FileListThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new FileListThreadManager();
                }
            }
        }
        return mInstance;
    }

    private FileListThreadManager() {
    }

    public void run(Runnable runnable) {
        executorService.execute(runnable);
    }
}

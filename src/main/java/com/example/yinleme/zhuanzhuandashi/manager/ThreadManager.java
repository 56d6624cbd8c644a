package com.example.yinleme.zhuanzhuandashi.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: runs work off the main thread; tasks handed in together run at the same time.
 */
public class ThreadManager {
    private static volatile ThreadManager mInstance;
    private ExecutorService executorService = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new ThreadManager();
                }
            }
        }
        return mInstance;
    }

    private ThreadManager() {
    }

    public void run(Runnable runnable) {
        executorService.execute(runnable);
    }
}

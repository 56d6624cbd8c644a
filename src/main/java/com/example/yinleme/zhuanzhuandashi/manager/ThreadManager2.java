package com.example.yinleme.zhuanzhuandashi.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: runs work off the main thread; tasks handed in together run at the same time.
 */
public class ThreadManager2 {
    private static volatile ThreadManager2 mInstance;
    private ExecutorService executorService = Executors.newCachedThreadPool();

    public static ThreadManager2 getInstance() {
        if (mInstance == null) {
            synchronized (ThreadManager2.class) {
                if (mInstance == null) {
                    mInstance = new ThreadManager2();
                }
            }
        }
        return mInstance;
    }

    private ThreadManager2() {
    }

    public void run(Runnable runnable) {
        executorService.execute(runnable);
    }
}

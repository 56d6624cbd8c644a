/*
 * Counts elapsed seconds in one shared instance. startCountDown subscribes to an RxJava one-second
 * interval that adds 1 to time on each tick, getTime reads the count, and stopCountDown disposes
 * the subscription and zeroes it. The static isStart flag records whether start or stop was called
 * last.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CountDownManager2 {
    private static volatile CountDownManager2 mInstance;
    private Disposable disposable;
    public volatile int time=0;
    public static boolean isStart;
    public static CountDownManager2 getInstance() {
        if (mInstance == null) {
            synchronized (CountDownManager2.class) {
                if (mInstance == null) {
                    mInstance = new CountDownManager2();
                }
            }
        }
        return mInstance;
    }
    private CountDownManager2(){}

    public void startCountDown() {
        isStart=true;
        // A running counter is let go first, so two starts don't make time climb by 2 per second.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Time is not reset here, so restarting while counting carries on from the current value;
        // for example, 7 becomes 8 one second later.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        time += 1;
                    }
                });
    }
    public int getTime() {
        return time;
    }

    public void stopCountDown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
            // The count is zeroed only when a live subscription is disposed here.
            time = 0;
        }
        isStart=false;
    }




}

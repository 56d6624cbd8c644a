package com.example.yinleme.zhuanzhuandashi.manager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 验证码倒计时: seconds left of the 60 s lock after an SMS code was sent, kept across screens so a
 * reopened login dialog or bind screen resumes from getTime(); 0 when no lock runs.
 */
public class CountDownManager {
    private static volatile CountDownManager mInstance;
    private Disposable disposable;
    public int time = 0;

    public static CountDownManager getInstance() {
        if (mInstance == null) {
            synchronized (CountDownManager.class) {
                if (mInstance == null) {
                    mInstance = new CountDownManager();
                }
            }
        }
        return mInstance;
    }

    private CountDownManager() {
    }

    public void startCountDown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        time = 60;
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        time -= 1;
                        if (time <= 0) {
                            time = 0;
                            disposable.dispose();
                        }
                    }
                });
    }

    public int getTime() {
        return time;
    }
}

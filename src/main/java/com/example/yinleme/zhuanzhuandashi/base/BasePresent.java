/*
 * Collects request subscriptions in one CompositeDisposable; unSubscribe() disposes them all while
 * the container stays usable for new ones.
 */
package com.example.yinleme.zhuanzhuandashi.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Mvp-基类Presenter: 持有请求的订阅, 页面销毁时取消
 */
public class BasePresent {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void unSubscribe() {
        compositeDisposable.clear();
    }
}

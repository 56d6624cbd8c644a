/*
 * Replaces any Throwable with a new DownFileInForBean from its no-argument constructor; the error
 * itself is discarded.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean

import io.reactivex.functions.Function

/**
 * 获取下载地址出错
 */
internal object GetDownFileErrorFunction : Function<Throwable, DownFileInForBean> {
    override fun apply(throwable: Throwable): DownFileInForBean {
        return DownFileInForBean()
    }
}

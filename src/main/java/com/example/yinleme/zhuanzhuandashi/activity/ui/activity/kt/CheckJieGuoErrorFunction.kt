/*
 * Turns any Throwable into a new CheckFileResultBean built by its no-argument constructor,
 * discarding the error itself.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean

import io.reactivex.functions.Function

/**
 * 查询失败
 */
internal object CheckJieGuoErrorFunction : Function<Throwable, CheckFileResultBean> {
    override fun apply(throwable: Throwable): CheckFileResultBean {
        return CheckFileResultBean()
    }
}

/*
 * Maps every Throwable to a new empty BaseSocketBean, so a stream using it as a fallback emits a
 * bean instead of an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

/**
 * 请求失败
 */
internal object PiLiangCreateRecordErrorFunction : Function<Throwable, BaseSocketBean> {
    override fun apply(throwable: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

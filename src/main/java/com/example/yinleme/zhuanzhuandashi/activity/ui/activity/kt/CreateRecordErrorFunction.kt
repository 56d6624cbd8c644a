/*
 * Maps any Throwable to a new BaseSocketBean from the no-argument constructor, so the error
 * details are lost.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

/**
 * 请求失败
 */
internal object CreateRecordErrorFunction : Function<Throwable, BaseSocketBean> {
    override fun apply(throwable: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

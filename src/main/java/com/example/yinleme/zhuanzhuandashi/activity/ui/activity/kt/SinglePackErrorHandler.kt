/*
 * Maps any Throwable to a new default SinglePackageBean, discarding the error so the RxJava stream
 * emits a value instead of failing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.SinglePackageBean

import io.reactivex.functions.Function

/**
 * 单点错误回调
 */
internal object SinglePackErrorHandler : Function<Throwable, SinglePackageBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): SinglePackageBean {
        return SinglePackageBean()
    }
}

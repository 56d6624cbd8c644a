/*
 * Replaces any record upload error with a new BaseSocketBean, so the stream emits a value instead
 * of failing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

/**
 * 上传记录失败时返回的bean类
 */
object UpRecordErrorFunction : Function<Throwable, BaseSocketBean> {
    override fun apply(throwable: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

/*
 * Maps any Throwable to a freshly constructed FileCountBean, discarding the error, so the caller
 * receives a value.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

object PdfSignActivityGetFileCount2Error : Function<Throwable, FileCountBean> {
    override fun apply(throwable: Throwable): FileCountBean {
        return FileCountBean()
    }
}

/*
 * Same behaviour as PdfSignActivityGetFileCount2Error: any Throwable becomes a new FileCountBean
 * and the error is dropped.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

object PdfSignActivityGetFileCountError : Function<Throwable, FileCountBean> {
    override fun apply(throwable:Throwable): FileCountBean {
        return FileCountBean()
    }
}

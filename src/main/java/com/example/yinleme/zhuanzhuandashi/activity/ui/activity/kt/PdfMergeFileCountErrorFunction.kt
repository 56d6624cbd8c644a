/*
 * Maps any Throwable to a new FileCountBean, giving the error path the same type as a normal count
 * reply.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import io.reactivex.functions.Function

internal object PdfMergeFileCountErrorFunction : Function<Throwable, FileCountBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): FileCountBean {
        return FileCountBean()
    }
}

/*
 * Maps any Throwable to a new FileCountBean, so a failed request still yields a value of that
 * type.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import io.reactivex.functions.Function

internal object PdfMergeFileCount2ErrorFunction : Function<Throwable, FileCountBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): FileCountBean {
        return FileCountBean()
    }
}

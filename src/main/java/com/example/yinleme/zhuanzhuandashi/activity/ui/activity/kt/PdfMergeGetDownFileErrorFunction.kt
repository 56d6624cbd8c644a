/*
 * Maps any Throwable to a new DownFileInForBean, so a failure arrives as a value of the reply's
 * type.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import io.reactivex.functions.Function

internal object PdfMergeGetDownFileErrorFunction : Function<Throwable, DownFileInForBean> {

    @Throws(Exception::class)
    override fun apply(throwable: Throwable): DownFileInForBean {
        return DownFileInForBean()
    }
}

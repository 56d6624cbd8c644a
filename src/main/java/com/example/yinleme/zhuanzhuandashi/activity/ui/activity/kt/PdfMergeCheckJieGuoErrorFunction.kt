/*
 * Turns any Throwable into a new, empty CheckFileResultBean, so an error reaches the next step as
 * an ordinary value.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean
import io.reactivex.functions.Function

internal object PdfMergeCheckJieGuoErrorFunction : Function<Throwable, CheckFileResultBean> {

    @Throws(Exception::class)
    override fun apply(throwable: Throwable): CheckFileResultBean {
        return CheckFileResultBean()
    }
}

/*
 * An RxJava Function that replaces any Throwable with a new default BaseSocketBean, never
 * inspecting the error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

object PdfMergeUpLogOnErrorFunction : Function<Throwable, BaseSocketBean> {
    override fun apply(t: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

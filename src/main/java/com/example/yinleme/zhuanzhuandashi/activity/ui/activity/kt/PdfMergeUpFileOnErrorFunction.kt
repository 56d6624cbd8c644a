/*
 * An RxJava Function that replaces any Throwable with a new default UpFilesBean, never inspecting
 * the error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean

import io.reactivex.functions.Function

object PdfMergeUpFileOnErrorFunction : Function<Throwable, UpFilesBean> {
    override fun apply(t: Throwable): UpFilesBean {
        return UpFilesBean()
    }
}

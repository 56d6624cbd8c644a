/*
 * Replaces any error from the file-count request with a new FileCountBean, so subscribers still
 * receive a value.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

object FileCountFallback : Function<Throwable, FileCountBean> {
    override fun apply(p0: Throwable): FileCountBean {
        return FileCountBean()
    }
}

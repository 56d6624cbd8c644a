/*
 * Maps any stream error to a freshly built FileCountBean, so the chain emits a value instead of
 * failing. The Throwable itself is ignored.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

object FileCountErrorMapper : Function<Throwable, FileCountBean> {
    override fun apply(@io.reactivex.annotations.NonNull t: Throwable):FileCountBean {
        val bean = FileCountBean()
        return bean
    }
}

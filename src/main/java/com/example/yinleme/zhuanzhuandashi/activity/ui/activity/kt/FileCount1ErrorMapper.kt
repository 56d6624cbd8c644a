/*
 * Maps any Throwable to a new default FileCountBean, so an RxJava stream emits that value instead
 * of failing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

object FileCount1ErrorMapper:  Function<Throwable, FileCountBean>{
    override fun apply(t: Throwable): FileCountBean {
        val bean= FileCountBean()
        return bean
    }
}

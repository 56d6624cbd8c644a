/*
 * Maps any Throwable to a new default FilesListBean, so an RxJava stream emits that value instead
 * of an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FilesListBean

import io.reactivex.functions.Function

object FilesListErrorMapper  : Function<Throwable, FilesListBean>{
    override fun apply(t: Throwable): FilesListBean {
        return FilesListBean()
    }
}

/*
 * Maps any Throwable to a new UpFilesBean from its no-argument constructor, dropping the error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean

import io.reactivex.functions.Function

object UpFileErrorFunction:Function<Throwable,UpFilesBean>{
    override fun apply(t: Throwable): UpFilesBean {
        return UpFilesBean()
    }
}

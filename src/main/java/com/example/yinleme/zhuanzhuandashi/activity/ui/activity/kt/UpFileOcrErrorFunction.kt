/*
 * Turns any error into an empty UpFilesOCRBean, so an RxJava stream emits a default value instead.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.UpFilesOCRBean

import io.reactivex.functions.Function

object UpFileOcrErrorFunction:Function<Throwable,UpFilesOCRBean>{
    override fun apply(t: Throwable): UpFilesOCRBean {
        return UpFilesOCRBean()
    }
}

/*
 * An RxJava error mapper that replaces any Throwable with a newly constructed UpFilesBean, so the
 * stream emits a value instead of failing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean

import io.reactivex.functions.Function

object UpFileErrorMapper : Function<Throwable, UpFilesBean> {
    override fun apply(t: Throwable) :UpFilesBean{
        return UpFilesBean()
    }
}

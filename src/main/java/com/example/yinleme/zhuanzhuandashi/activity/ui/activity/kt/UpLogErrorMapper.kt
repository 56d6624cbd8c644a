/*
 * An RxJava error mapper that turns any Throwable into a newly constructed BaseSocketBean, so the
 * stream emits that instead of an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

object UpLogErrorMapper : Function<Throwable, BaseSocketBean> {
    override fun apply(t: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

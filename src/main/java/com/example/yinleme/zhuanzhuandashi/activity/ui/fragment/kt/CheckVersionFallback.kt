/*
 * Turns any version-check error into a new UpDataBean, so the stream emits a value instead of
 * failing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import com.example.yinleme.zhuanzhuandashi.bean.UpDataBean

import io.reactivex.functions.Function

object CheckVersionFallback : Function<Throwable, UpDataBean> {
    override fun apply(p0: Throwable): UpDataBean {
        return UpDataBean()
    }
}

/*
 * Turns any Throwable into a new MyBean from its no-argument constructor, discarding the error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import io.reactivex.functions.Function

internal object GetInforErrorFunction : Function<Throwable, MyBean> {
    override fun apply(throwable: Throwable): MyBean {
        return MyBean()
    }
}

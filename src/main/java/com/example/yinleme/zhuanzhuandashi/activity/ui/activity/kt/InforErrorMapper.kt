/*
 * Turns a stream error into an empty MyBean, setting code 401 whenever the error's text contains
 * "401".
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean

import io.reactivex.functions.Function

object InforErrorMapper : Function<Throwable, MyBean> {
    override fun apply(t: Throwable): MyBean {
        val bean=MyBean()
        if (t.toString().contains("401")){
            bean.code=401
        }
        return bean
    }
}

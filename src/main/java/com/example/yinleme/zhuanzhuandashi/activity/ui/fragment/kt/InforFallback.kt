/*
 * Maps any error to a new MyBean, setting code to 401 whenever the error's text contains "401"
 * anywhere.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean

import io.reactivex.functions.Function

object InforFallback : Function<Throwable, MyBean> {
    override fun apply(e: Throwable): MyBean {

        val bean = MyBean()
        if (e.toString().contains("401")) {
            bean.code = 401
        }

        return bean
    }
}

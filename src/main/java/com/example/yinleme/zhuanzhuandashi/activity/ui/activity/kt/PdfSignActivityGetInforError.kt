/*
 * Maps a Throwable to a new MyBean, setting code to 401 only when the error's string form contains
 * "401" anywhere.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean

import io.reactivex.functions.Function

object PdfSignActivityGetInforError : Function<Throwable, MyBean> {
    override fun apply(throwable:Throwable): MyBean {
        val bean = MyBean()
        if (throwable.toString().contains("401")){
            bean.code = 401
        }

        return bean
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import io.reactivex.functions.Function

object GetInforErrorMapper : Function<Throwable, MyBean> {
    override fun apply(throwable: Throwable): MyBean {
        val myBean = MyBean()
        // A 401 is detected only by text in the exception's string form, and is exposed through
        // code so callers can react.
        if (throwable.toString().contains("401")) {
            myBean.code = 401
        }
        return myBean
    }
}

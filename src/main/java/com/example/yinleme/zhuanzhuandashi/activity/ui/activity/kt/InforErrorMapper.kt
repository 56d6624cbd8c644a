package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean

import io.reactivex.functions.Function

/**
 * Marks authorization failures as code 401 by matching the error text, so callers can tell them
 * apart from other errors.
 */
object InforErrorMapper : Function<Throwable, MyBean> {

    override fun apply(t: Throwable): MyBean =
        MyBean().apply {
            if (t.toString().contains("401")) code = 401
        }
}

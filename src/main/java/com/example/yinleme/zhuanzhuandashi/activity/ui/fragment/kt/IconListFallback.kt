/*
 * Maps any Throwable to a new default-constructed IconListBean through RxJava's Function, and the
 * error itself is discarded.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import com.example.yinleme.zhuanzhuandashi.bean.IconListBean

object IconListFallback : io.reactivex.functions.Function<Throwable, IconListBean> {

    override fun apply(t: Throwable): IconListBean {
        return IconListBean()
    }

}

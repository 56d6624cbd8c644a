/*
 * Implements RxJava's Function so that any error maps to a new default-constructed BannerBean, and
 * the throwable is ignored.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import com.example.yinleme.zhuanzhuandashi.bean.BannerBean

object BannerFallback : io.reactivex.functions.Function<Throwable, BannerBean> {


    override fun apply(t: Throwable): BannerBean {
    return BannerBean()
}
}

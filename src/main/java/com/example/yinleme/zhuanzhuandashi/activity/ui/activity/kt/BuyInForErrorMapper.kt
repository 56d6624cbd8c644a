/*
 * Turns any Throwable into a new, empty BuyPackBean and discards the error, so it can serve as an
 * RxJava fallback function.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BuyPackBean
import io.reactivex.functions.Function

internal object BuyInForErrorMapper : Function<Throwable, BuyPackBean> {
    override fun apply(throwable: Throwable): BuyPackBean {
        return BuyPackBean()
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import io.reactivex.functions.Function

/**
 * Replaces any error with an empty DownFileInForBean, whose null data falls into the "数据为空" branch
 * of DownFileConsumer.
 */
internal object GetDownFileErrorFunction : Function<Throwable, DownFileInForBean> {
    override fun apply(throwable: Throwable): DownFileInForBean {
        return DownFileInForBean()
    }
}

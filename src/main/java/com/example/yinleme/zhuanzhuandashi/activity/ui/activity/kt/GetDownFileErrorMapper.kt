/*
 * Replaces any failure of the download-address request with a new DownFileInForBean, so the
 * consumer receives a default bean instead of an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import io.reactivex.functions.Function

/**
 * 功能：获取下载地址错误
 */
object GetDownFileErrorMapper : Function<Throwable, DownFileInForBean> {

    override fun apply(throwable: Throwable): DownFileInForBean {
        return DownFileInForBean()
    }

}

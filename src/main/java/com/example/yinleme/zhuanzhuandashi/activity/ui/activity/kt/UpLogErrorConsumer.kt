/*
 * Ignores errors from the log upload request; accept does nothing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * 上传日志接口失败
 */
object UpLogErrorConsumer : Consumer<Throwable>{
    override fun accept(t: Throwable?) {

    }
}

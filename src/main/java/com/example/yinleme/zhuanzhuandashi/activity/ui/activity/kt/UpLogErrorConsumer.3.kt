package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * Log upload errors are swallowed here so they don't reach the default RxJava error handler.
 */
object UpLogErrorConsumer:Consumer<Throwable>{
    override fun accept(t: Throwable?) {
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * Swallows log upload errors so they never reach the default error handler.
 */
object UpLogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}

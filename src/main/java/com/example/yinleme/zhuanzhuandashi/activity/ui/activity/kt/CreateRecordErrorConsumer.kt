package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * Discards the error silently so the subscription does not crash.
 */
internal object CreateRecordErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {

    }
}

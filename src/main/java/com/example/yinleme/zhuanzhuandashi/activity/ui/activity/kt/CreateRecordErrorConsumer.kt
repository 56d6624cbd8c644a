/*
 * Ignores every Throwable passed to accept; its body is empty, so nothing happens.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * 发送失败
 */
internal object CreateRecordErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {

    }
}

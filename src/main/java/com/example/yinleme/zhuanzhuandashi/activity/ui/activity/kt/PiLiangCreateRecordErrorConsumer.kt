/*
 * RxJava error consumer whose accept returns normally, so a received Throwable is not rethrown.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * 发送失败
 */
internal object PiLiangCreateRecordErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.toString()
    }
}

/*
 * Ignores every Throwable passed to accept, so a failed query is dropped without effect.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * 查询失败
 */
internal object CheckJieGuoErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {

    }
}

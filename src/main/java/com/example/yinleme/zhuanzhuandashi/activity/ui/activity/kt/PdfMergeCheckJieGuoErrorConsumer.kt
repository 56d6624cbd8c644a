/*
 * Ignores any Throwable it receives; accept has an empty body.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

internal object PdfMergeCheckJieGuoErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
    }
}

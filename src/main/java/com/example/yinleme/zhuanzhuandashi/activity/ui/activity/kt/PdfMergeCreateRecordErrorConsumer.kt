/*
 * Ignores any Throwable passed to accept; the body is empty.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

internal object PdfMergeCreateRecordErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

internal 
/**
 * Error consumer that drops the throwable silently.
 */
object PdfMergeActivityCreateRecordObservable3 : io.reactivex.functions.Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
    }
}

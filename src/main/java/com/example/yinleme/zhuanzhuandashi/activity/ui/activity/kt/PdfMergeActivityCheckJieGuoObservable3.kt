package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

internal 
/**
 * Error consumer that swallows the throwable with no action.
 */
object PdfMergeActivityCheckJieGuoObservable3 : io.reactivex.functions.Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
    }
}

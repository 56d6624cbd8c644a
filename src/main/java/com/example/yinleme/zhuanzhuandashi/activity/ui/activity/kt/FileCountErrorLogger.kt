/*
 * An RxJava Throwable Consumer whose accept returns at once, null or not.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

object FileCountErrorLogger : Consumer<Throwable> {
    // Errors are ignored.
    @Throws(Exception::class)
    override fun accept(e: Throwable?) {
    }
}

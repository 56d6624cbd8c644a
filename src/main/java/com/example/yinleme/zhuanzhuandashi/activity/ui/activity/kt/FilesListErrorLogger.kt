/*
 * RxJava Consumer for Throwable; accept has an empty body and returns immediately.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

object FilesListErrorLogger : Consumer<Throwable> {
    // Errors are ignored.
    override fun accept(t: Throwable?) {
    }
}

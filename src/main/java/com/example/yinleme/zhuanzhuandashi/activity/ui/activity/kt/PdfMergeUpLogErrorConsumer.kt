/*
 * A Consumer that does nothing with any Throwable.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

object PdfMergeUpLogErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}

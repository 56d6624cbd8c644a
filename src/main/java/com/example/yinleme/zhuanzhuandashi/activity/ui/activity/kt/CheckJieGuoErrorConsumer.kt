package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * Swallows the error; nothing is logged or shown to the user.
 */
internal object CheckJieGuoErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {

    }
}

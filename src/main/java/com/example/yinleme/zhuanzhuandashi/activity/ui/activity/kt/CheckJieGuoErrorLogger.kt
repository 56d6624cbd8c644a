/*
 * Error consumer for the check-result stream; any Throwable it receives is dropped without further
 * action.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * 功能：检查结果错误处理
 */
object CheckJieGuoErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
    }

}

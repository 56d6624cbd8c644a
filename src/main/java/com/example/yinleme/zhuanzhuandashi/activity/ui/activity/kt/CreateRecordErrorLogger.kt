/*
 * Error consumer for the create-record call; any error it receives is ignored.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

object CreateRecordErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

    }

}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

/**
 * 上传记录失败
 */
object UpRecordErrorConsumer : Consumer<Throwable> {
    /**
     * Swallows record upload failures, so nothing is shown to the user and nothing is retried.
     */
    override fun accept(t: Throwable?) {

    }
}

/*
 * Error handler for the version-check request that ignores every failure.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import io.reactivex.functions.Consumer

object CheckVersionErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // 获取升级信息失败时不做处理
    }
}

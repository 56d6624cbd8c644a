package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import io.reactivex.functions.Consumer

// 默认失败结果消费器
internal object CreateRecordErrorConsumer : Consumer<Throwable> {
  /**
   * Errors are swallowed here, so a failure reaches no other handler.
   */
  override fun accept(throwable: Throwable) {}
}

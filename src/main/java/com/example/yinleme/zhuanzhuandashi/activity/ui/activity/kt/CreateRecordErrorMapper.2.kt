package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

// 默认错误映射器
internal object CreateRecordErrorMapper : Function<Throwable, BaseSocketBean> {
  /**
   * Any error becomes an empty BaseSocketBean, so the stream emits a value instead of terminating
   * with an error.
   */
  override fun apply(throwable: Throwable): BaseSocketBean = BaseSocketBean()
}

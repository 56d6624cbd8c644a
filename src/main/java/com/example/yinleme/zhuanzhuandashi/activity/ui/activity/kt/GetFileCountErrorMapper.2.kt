package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

// 默认错误映射器
internal object GetFileCountErrorMapper : Function<Throwable, FileCountBean> {
  /**
   * Any error becomes an empty FileCountBean, so GetFileCountConsumer receives a bean rather than
   * an error.
   */
  override fun apply(throwable: Throwable): FileCountBean = FileCountBean()
}

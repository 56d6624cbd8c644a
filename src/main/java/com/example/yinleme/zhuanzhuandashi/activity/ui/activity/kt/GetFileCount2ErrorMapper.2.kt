package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

// 默认错误映射器2
internal object GetFileCount2ErrorMapper : Function<Throwable, FileCountBean> {
  /**
   * Any error becomes an empty FileCountBean instead of an error signal.
   */
  override fun apply(throwable: Throwable): FileCountBean = FileCountBean()
}

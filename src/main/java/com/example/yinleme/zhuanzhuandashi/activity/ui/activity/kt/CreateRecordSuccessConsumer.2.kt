package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

// 默认成功结果消费器
internal object CreateRecordSuccessConsumer : Consumer<BaseSocketBean> {
  /**
   * The result is dropped; nothing is done with a successful response.
   */
  override fun accept(baseSocketBean: BaseSocketBean) {}
}

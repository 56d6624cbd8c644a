package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean

import io.reactivex.functions.Function

// 获取服务地址的错误映射器
internal object GetServiceErrorMapper : Function<Throwable, ServiceAddressBean> {
  /**
   * Any error becomes an empty ServiceAddressBean, so subscribers always receive a value.
   */
  override fun apply(throwable: Throwable): ServiceAddressBean = ServiceAddressBean()
}

/*
 * Replaces any stream error with a new ServiceAddressBean, so the chain continues with a value.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean

import io.reactivex.functions.Function

object ServiceAddressErrorMapper : Function<Throwable, ServiceAddressBean> {

    override fun apply(t: Throwable): ServiceAddressBean = ServiceAddressBean()
}

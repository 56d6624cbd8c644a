/*
 * Replaces any Throwable with a new ServiceAddressBean from its no-argument constructor,
 * discarding the error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean

import io.reactivex.functions.Function

/**
 * 请求失败
 */
internal object GetServiceErrorFunction : Function<Throwable, ServiceAddressBean> {
    override fun apply(throwable: Throwable): ServiceAddressBean {
        return ServiceAddressBean()
    }
}

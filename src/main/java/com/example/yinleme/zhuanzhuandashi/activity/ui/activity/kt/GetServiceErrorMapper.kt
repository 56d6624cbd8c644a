/*
 * Replaces any failure of the service-address request with a new ServiceAddressBean, so the
 * subscriber gets a value rather than an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import io.reactivex.functions.Function

/**
 * 功能：获取客服地址错误
 */
object GetServiceErrorMapper : Function<Throwable, ServiceAddressBean> {

    override fun apply(throwable: Throwable): ServiceAddressBean {
        return ServiceAddressBean()
    }

}

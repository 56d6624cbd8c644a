/*
 * Maps any Throwable to a new ServiceAddressBean, so a failure yields a value of the normal reply
 * type.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import io.reactivex.functions.Function

internal object PdfMergeGetServiceErrorFunction : Function<Throwable, ServiceAddressBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): ServiceAddressBean {
        return ServiceAddressBean()
    }
}

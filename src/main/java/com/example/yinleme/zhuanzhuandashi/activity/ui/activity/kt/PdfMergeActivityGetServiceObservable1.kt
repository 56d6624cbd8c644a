package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import io.reactivex.functions.Function

internal 
/**
 * Any error becomes an empty ServiceAddressBean instead of an onError signal.
 */
object PdfMergeActivityGetServiceObservable1 : Function<Throwable, ServiceAddressBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): ServiceAddressBean {
        return ServiceAddressBean()
    }
}

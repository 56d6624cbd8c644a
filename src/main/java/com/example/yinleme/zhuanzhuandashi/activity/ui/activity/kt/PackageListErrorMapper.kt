/*
 * Turns any Throwable into a new, empty PackageListBean and drops the error, so it can serve as an
 * RxJava fallback function.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean
import io.reactivex.functions.Function

internal object PackageListErrorMapper : Function<Throwable, PackageListBean> {
    override fun apply(throwable: Throwable): PackageListBean {
        return PackageListBean()
    }
}

/*
 * Replaces any Throwable with a new BaseSocketBean, so an error and a success reach the next step
 * as the same type.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import io.reactivex.functions.Function

internal object PdfMergeCreateRecordErrorFunction : Function<Throwable, BaseSocketBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

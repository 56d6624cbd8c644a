package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import io.reactivex.functions.Function

internal 
/**
 * Turns any failure into an empty BaseSocketBean so subscribers still receive an item.
 */
object PdfMergeActivityCreateRecordObservable1 : Function<Throwable, BaseSocketBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

internal 
/**
 * Success consumer that ignores the returned BaseSocketBean; only the request's side effect
 * matters.
 */
object PdfMergeActivityCreateRecordObservable2 : io.reactivex.functions.Consumer<BaseSocketBean> {

    @Throws(Exception::class)
    override fun accept(baseSocketBean: BaseSocketBean) {
    }
}

/*
 * Receives a BaseSocketBean and throws it away; accept has an empty body, so the result is never
 * read.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

internal object PdfMergeCreateRecordConsumer : io.reactivex.functions.Consumer<BaseSocketBean> {

    @Throws(Exception::class)
    override fun accept(baseSocketBean: BaseSocketBean) {
    }
}

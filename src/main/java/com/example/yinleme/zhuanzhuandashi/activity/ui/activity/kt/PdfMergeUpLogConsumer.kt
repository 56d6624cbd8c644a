/*
 * An RxJava Consumer that ignores every BaseSocketBean it receives, null included.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

object PdfMergeUpLogConsumer : Consumer<BaseSocketBean> {
    override fun accept(t: BaseSocketBean?) {

    }
}

/*
 * An RxJava consumer of BaseSocketBean results whose accept body is empty, so every value is
 * ignored.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

object UpRecordConsumer : Consumer<BaseSocketBean>{
    override fun accept(t: BaseSocketBean) {
    }
}

/*
 * Receives a BaseSocketBean and does nothing with it; accept has an empty body and never throws.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

/**
 * 发送成功
 */
internal object CreateRecordSuccessConsumer : Consumer<BaseSocketBean> {
    @Throws(Exception::class)
    override fun accept(bean: BaseSocketBean) {

    }
}

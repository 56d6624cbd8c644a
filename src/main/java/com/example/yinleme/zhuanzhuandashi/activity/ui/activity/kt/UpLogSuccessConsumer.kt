/*
 * Receives the log upload response and discards it; accept has an empty body.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

/**
 * 上传日志返回数据
 */
object UpLogSuccessConsumer:Consumer<BaseSocketBean>{
    override fun accept(t: BaseSocketBean?) {

    }
}

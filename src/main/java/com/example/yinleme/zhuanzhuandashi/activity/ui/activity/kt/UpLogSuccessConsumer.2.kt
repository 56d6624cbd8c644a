package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

/**
 * The log upload result is ignored; this only completes the subscription.
 */
object UpLogSuccessConsumer:Consumer<BaseSocketBean>{
    override fun accept(t: BaseSocketBean?) {
    }
}

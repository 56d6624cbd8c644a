package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

/**
 * 上传记录完成
 */
object UpRecordSuccessConsumer : Consumer<BaseSocketBean> {
    /**
     * Ignores the record response. It keeps no state, so the single instance can serve any
     * subscription.
     */
    override fun accept(t: BaseSocketBean?) {

    }
}

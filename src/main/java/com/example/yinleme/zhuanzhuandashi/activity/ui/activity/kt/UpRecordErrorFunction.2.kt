package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

/**
 * Turns a record update error into an empty BaseSocketBean, so callers never see the failure.
 */
object UpRecordErrorFunction:Function<Throwable,BaseSocketBean>{
    override fun apply(t: Throwable): BaseSocketBean {
        return BaseSocketBean()

    }
}

/*
 * Turns any create-record failure into a new BaseSocketBean, so the stream finishes with a value
 * rather than an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import io.reactivex.functions.Function

object CreateRecordErrorMapper : Function<Throwable, BaseSocketBean> {

    override fun apply(throwable: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }

}

/*
 * Handles a record update error by writing a fixed debug log under the upRecord tag.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils

import io.reactivex.functions.Consumer

object UpRecordErrorConsumer:Consumer<Throwable>{
    override fun accept(t: Throwable?) {
        MyLogUtils.d("upRecord","更新结果的key2：")
    }
}

/*
 * Handles a record update response by writing a fixed debug log under the upRecord tag; the
 * response itself is not read.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils

import io.reactivex.functions.Consumer

object UpRecordSuccessConsumer:Consumer<BaseSocketBean>{
    override fun accept(t: BaseSocketBean?) {
        MyLogUtils.d("upRecord","更新结果的key1：")
    }
}

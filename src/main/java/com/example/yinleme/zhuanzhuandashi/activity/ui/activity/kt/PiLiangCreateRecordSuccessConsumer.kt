/*
 * RxJava success consumer that writes one debug log line under the tag createRecord1 for each
 * BaseSocketBean. It never reads the bean's contents.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils

import io.reactivex.functions.Consumer

/**
 * 发送成功
 */
internal object PiLiangCreateRecordSuccessConsumer : Consumer<BaseSocketBean> {
    @Throws(Exception::class)
    override fun accept(bean: BaseSocketBean) {
        MyLogUtils.d("createRecord1", "su")
    }
}

/*
 * Success consumer for the create-record call; the BaseSocketBean it receives, which may be null,
 * is not examined.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import io.reactivex.functions.Consumer

object CreateRecordConsumer : Consumer<BaseSocketBean> {

    override fun accept(bean: BaseSocketBean?) {

    }

}

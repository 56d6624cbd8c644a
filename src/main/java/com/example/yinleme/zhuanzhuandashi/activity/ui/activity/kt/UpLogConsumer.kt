/*
 * An RxJava consumer of BaseSocketBean results that does nothing with each value it receives.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Consumer

object UpLogConsumer : Consumer<BaseSocketBean> {
    override fun accept(t: BaseSocketBean) {
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import io.reactivex.functions.Consumer

/**
 * Ignores the result; creating the record has no visible effect here.
 */
internal object CreateRecordSuccessConsumer : Consumer<BaseSocketBean> {
    override fun accept(bean: BaseSocketBean) {

    }
}

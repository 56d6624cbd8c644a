/*
 * Turns any failure of the check-result request into a newly built CheckFileResultBean, so the
 * stream emits a default bean instead of ending with an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean
import io.reactivex.functions.Function

/**
 * 功能：检查结果错误返回
 */
object CheckJieGuoErrorMapper : Function<Throwable, CheckFileResultBean> {

    override fun apply(throwable: Throwable): CheckFileResultBean {
        return CheckFileResultBean()
    }

}

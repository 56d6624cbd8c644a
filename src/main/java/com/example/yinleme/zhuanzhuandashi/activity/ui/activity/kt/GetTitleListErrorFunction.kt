/*
 * Turns any error from the tag title request into a new, empty TagTitleBean, so the stream still
 * emits a value.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.TagTitleBean

import io.reactivex.functions.Function

/**
 * 获取标签label列表数据的错误返回
 */
object GetTitleListErrorFunction : Function<Throwable, TagTitleBean> {
    override fun apply(throwable: Throwable): TagTitleBean {
        return TagTitleBean()
    }
}

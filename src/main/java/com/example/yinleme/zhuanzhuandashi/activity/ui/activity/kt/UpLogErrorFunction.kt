/*
 * Maps any Throwable to a new BaseSocketBean built by its no-argument constructor, discarding the
 * error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

import io.reactivex.functions.Function

object UpLogErrorFunction:Function<Throwable,BaseSocketBean>{
    override fun apply(t: Throwable): BaseSocketBean {
        return BaseSocketBean()
    }
}

/*
 * Maps any Throwable to a new FileCountBean from its no-argument constructor, ignoring the error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import io.reactivex.functions.Function

internal object GetFileCount2ErrorFunction : Function<Throwable, FileCountBean> {
    override fun apply(throwable: Throwable): FileCountBean {
        return FileCountBean()
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean
import io.reactivex.functions.Function

internal object UpFileErrorFunction : Function<Throwable, UpFilesBean> {
    override fun apply(throwable: Throwable): UpFilesBean {
        return UpFilesBean()
    }
}

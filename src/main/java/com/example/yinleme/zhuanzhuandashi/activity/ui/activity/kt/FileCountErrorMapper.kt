package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

/**
 * Turns any stream error into an empty FileCountBean so the subscriber still runs instead of
 * failing.
 */
object FileCountErrorMapper : Function<Throwable, FileCountBean> {

    override fun apply(t: Throwable): FileCountBean = FileCountBean()
}

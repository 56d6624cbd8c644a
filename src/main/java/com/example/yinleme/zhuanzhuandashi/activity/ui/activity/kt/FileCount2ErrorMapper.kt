/*
 * Turns any stream error into a new FileCountBean, so subscribers receive a value instead of an
 * error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean

import io.reactivex.functions.Function

object FileCount2ErrorMapper : Function<Throwable, FileCountBean> {

    override fun apply(t: Throwable): FileCountBean = FileCountBean()
}

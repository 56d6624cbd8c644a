/*
 * Maps any failure of the file-count request to a new FileCountBean, so the subscriber gets a
 * default bean in place of an error.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import io.reactivex.functions.Function

/**
 * 功能：获取文件次数错误返回
 */
object GetFileCountErrorMapper : Function<Throwable, FileCountBean> {

    override fun apply(throwable: Throwable): FileCountBean {
        val gsonBean = FileCountBean()
        return gsonBean
    }

}

/*
 * Click handler bound to one PiLiangActivity and one FileInForBean. Each click passes that same
 * bean to the activity's goToYuLan, whatever view was tapped.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean

/**
 * 预览
 */
internal class GoToYuLanListener constructor(private val activity: PiLiangActivity, private val bean: FileInForBean) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.goToYuLan(bean)
    }
}

/*
 * Click handler bound to one PiLiangActivity and one FileInForBean. Any click opens the activity's
 * share dialog for that bean and ignores the tapped view.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean

/**
 * 分享
 */
internal class ShareClickListener constructor(private val activity: PiLiangActivity, private val bean: FileInForBean) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.showShareDialog(bean)
    }
}

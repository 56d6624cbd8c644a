/*
 * Dismiss listener for the hint popup; it takes no action when the popup closes.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.PopupWindow

/**
 * 功能：提示退出
 */
object HintPopDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}

/*
 * Dismiss listener for a popup window; its onDismiss does nothing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.PopupWindow

internal object PdfMergeHintPopDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}

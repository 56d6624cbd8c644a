package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.PopupWindow

internal 
/**
 * Dismiss listener that does nothing.
 */
object PdfMergeActivityInitHintPop1 : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}

/*
 * Runnable that refreshes the merge list by telling the activity's adapter that its whole data set
 * changed, and skips this when no adapter is set yet.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

/**
 * 功能：取消选中
 */
internal class ClearViewRunnable(private val helper: PdfMergeItemTouchCallback) : Runnable {

    override fun run() {
        if (helper.activity.mAdapter != null) {
            helper.activity.mAdapter!!.notifyDataSetChanged()
        }
    }

}

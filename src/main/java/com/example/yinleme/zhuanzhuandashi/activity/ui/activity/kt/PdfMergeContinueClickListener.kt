/*
 * On click, shows the activity's loading dialog, then calls getService on the activity reached
 * through the file-count consumer.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

internal class PdfMergeContinueClickListener(private val outer: PdfMergeFileCountConsumer) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.activity.showDialog()
        outer.activity.getService()
    }
}

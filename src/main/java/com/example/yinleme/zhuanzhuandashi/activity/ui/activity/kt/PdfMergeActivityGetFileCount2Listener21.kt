package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

internal 
/**
 * Continues the conversion from the hint dialog by showing progress and requesting the service.
 */
class PdfMergeActivityGetFileCount2Listener21(private val outer: PdfMergeActivityGetFileCount2) : View.OnClickListener {
    override fun onClick(v: View) {
        outer.activity.showDialog()
        outer.activity.getService()
    }
}

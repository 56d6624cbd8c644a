package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.view.View

internal 
/**
 * Opens OpenVipActivity when the hint dialog's first button is pressed.
 */
class PdfMergeActivityGetFileCount2Listener1(private val outer: PdfMergeActivityGetFileCount2) : View.OnClickListener
{

    override fun onClick(v: View) {
        val intent = Intent(outer.activity, OpenVipActivity::class.java)
        outer.activity.startActivity(intent)
    }
}

/*
 * On click, opens OpenVipActivity from the activity held by the file-count consumer, and leaves
 * that activity open behind it.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.view.View

internal class PdfMergeOpenVipClickListener(private val outer: PdfMergeFileCountConsumer) : View.OnClickListener
{

    override fun onClick(v: View) {
        val intent = Intent(outer.activity, OpenVipActivity::class.java)
        outer.activity.startActivity(intent)
    }
}

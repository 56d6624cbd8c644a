/*
 * Click handler that starts OpenVipActivity from the activity held by the PdfSignFileCountConsumer
 * it was built with.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.view.View

internal class PdfSignOpenVipClickListener(val outer: PdfSignFileCountConsumer) : View.OnClickListener{
    override fun onClick(v: View?) {

        val intent = Intent(outer.activity, OpenVipActivity::class.java)
        outer.activity.startActivity(intent)
    }
}

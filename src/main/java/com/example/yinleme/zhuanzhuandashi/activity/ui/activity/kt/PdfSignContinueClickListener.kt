/*
 * Click handler that shows the activity's dialog, then calls getService on the activity held by
 * the owning consumer.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

internal class PdfSignContinueClickListener(val outer: PdfSignFileCountConsumer) : View.OnClickListener{
    override fun onClick(v: View?) {

        outer.activity.showDialog()
        outer.activity.getService()
    }
}

/*
 * Refreshes PdfCadFormatAdapter when posted; run throws unless the Ref holds a non-null
 * PdfCadFormatAdapter.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

internal class FormatRefreshRunnable(private val adapter: Ref.ObjectRef<*>) : Runnable {

    override fun run() {
        (adapter.element as PdfCadFormatAdapter?)!!.notifyDataSetChanged()
    }
}

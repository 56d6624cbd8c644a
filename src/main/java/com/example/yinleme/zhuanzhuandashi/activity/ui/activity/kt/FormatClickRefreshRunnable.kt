/*
 * Posted refresh for the format list; element must be a non-null PdfCadFormatAdapter, else run
 * throws.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

internal class FormatClickRefreshRunnable(private val adapter: Ref.ObjectRef<*>) : Runnable {

    override fun run() {
        (adapter.element as PdfCadFormatAdapter?)!!.notifyDataSetChanged()
    }
}

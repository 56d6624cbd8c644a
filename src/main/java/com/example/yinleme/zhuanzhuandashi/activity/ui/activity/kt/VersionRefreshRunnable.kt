package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Deferred refresh; element must hold a non-null PdfToCadSelectAdapter or run() throws.
 */
internal class VersionRefreshRunnable(private val adapter: Ref.ObjectRef<*>) : Runnable {

    override fun run() {
        (adapter.element as PdfToCadSelectAdapter?)!!.notifyDataSetChanged()
    }
}

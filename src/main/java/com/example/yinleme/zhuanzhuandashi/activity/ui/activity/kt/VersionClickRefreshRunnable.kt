package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Same deferred refresh as VersionRefreshRunnable; element must be a non-null
 * PdfToCadSelectAdapter.
 */
internal class VersionClickRefreshRunnable(private val adapter: Ref.ObjectRef<*>) : Runnable {

    override fun run() {
        (adapter.element as PdfToCadSelectAdapter?)!!.notifyDataSetChanged()
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Deferred refresh; the cast fails unless element holds a PdfToCadSelectAdapter.
 */
class PdfToCadSelectClickNotify(val adapter: Ref.ObjectRef<Any>) : Runnable {
    override fun run() {
        (adapter.element as PdfToCadSelectAdapter).notifyDataSetChanged()

    }

}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Posted refresh used by the click listener, same as Refresh1.
 */
class PdfSignActivityOnCreate9Refresh2(val adapter: Ref.ObjectRef<PdfSignActivityOnCreate9>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }

}

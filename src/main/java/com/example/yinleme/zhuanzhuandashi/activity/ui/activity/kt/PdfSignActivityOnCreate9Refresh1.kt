package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Posted refresh that runs notifyDataSetChanged once the RecyclerView has finished layout.
 */
class PdfSignActivityOnCreate9Refresh1(val adapter: Ref.ObjectRef<PdfSignActivityOnCreate9>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }

}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Posted refresh used by the click listener, same as PdfSignRotationCheckNotify.
 */
class PdfSignRotationClickNotify(val adapter: Ref.ObjectRef<PdfSignRotationAdapter>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }

}

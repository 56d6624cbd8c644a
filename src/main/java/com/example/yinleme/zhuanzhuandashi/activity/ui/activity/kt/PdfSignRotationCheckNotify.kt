/*
 * Runnable that, when it runs after being posted, calls notifyDataSetChanged on the referenced
 * adapter.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

class PdfSignRotationCheckNotify(val adapter: Ref.ObjectRef<PdfSignRotationAdapter>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }

}

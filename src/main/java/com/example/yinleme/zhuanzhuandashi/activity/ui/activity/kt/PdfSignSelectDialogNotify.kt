/*
 * Runnable that calls notifyDataSetChanged on the referenced dialog adapter when the posted
 * message runs.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

class PdfSignSelectDialogNotify(val adapter: Ref.ObjectRef<PdfSignSelectDialogAdapter>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }

}

/*
 * Refreshes the wrapped CadBgAdapter when run, after being posted during a layout pass.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

class CadBgCheckRefresh (val adapter:Ref.ObjectRef<CadBgAdapter>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }
}

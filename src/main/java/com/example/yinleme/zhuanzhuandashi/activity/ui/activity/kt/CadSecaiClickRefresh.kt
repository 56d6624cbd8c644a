package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Refreshes the wrapped CadSecaiAdapter when run, after a deferred row-click selection.
 */
class CadSecaiClickRefresh (val adapter:Ref.ObjectRef<CadSecaiAdapter>) : Runnable {
    override fun run() {
        adapter.element.notifyDataSetChanged()
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Casts element to PackageListAdapter on each run; any other type throws ClassCastException.
 */
internal class PackageListRefreshRunnable(private val adapter: Ref.ObjectRef<Any>) : Runnable {
    override fun run() {
        (adapter.element as PackageListAdapter).notifyDataSetChanged()
    }
}

/*
 * Deferred task that refreshes the whole size list once it is posted to the list view.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

class DaxiaoNotifyRunnable(private val adapter: Ref.ObjectRef<DaxiaoAdapter>) : Runnable {

    override fun run() {
        adapter.element.notifyDataSetChanged()
    }
}

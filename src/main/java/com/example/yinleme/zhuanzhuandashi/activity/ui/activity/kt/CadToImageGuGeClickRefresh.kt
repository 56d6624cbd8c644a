package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

/**
 * Calls notifyDataSetChanged on the CadToImageGuGeAdapter held in the ref; element must be set before
 * run.
 */
class CadToImageGuGeClickRefresh (val adapter:Ref.ObjectRef<CadToImageGuGeAdapter>) : Runnable {
    override fun run() {

        adapter.element.notifyDataSetChanged()
    }
}

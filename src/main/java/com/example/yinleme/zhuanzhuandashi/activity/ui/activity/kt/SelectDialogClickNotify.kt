/*
 * Posted by SelectDialogAdapter after a row tap during layout; it redraws the whole adapter when
 * run.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

internal class SelectDialogClickNotify (val adapter: Ref.ObjectRef<SelectDialogAdapter>) : Runnable {
    override fun run(){
        adapter.element.notifyDataSetChanged()
    }
}

/*
 * Posted by SelectDialogAdapter after a radio press during layout; when run, it refreshes the
 * referenced adapter.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

internal class SelectDialogCheckNotify (val adapter: Ref.ObjectRef<SelectDialogAdapter>) : Runnable {
    override fun run(){
        adapter.element.notifyDataSetChanged()
    }
}

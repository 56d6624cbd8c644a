/*
 * Runnable that calls notifyDataSetChanged on the adapter held in the shared ObjectRef when run.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import kotlin.jvm.internal.Ref

class NotifyListAdapterRunnable internal constructor(
  private val adapter: Ref.ObjectRef<PdfToWordListAdapter>
) : Runnable {

  override fun run() {
    adapter.element.notifyDataSetChanged()
  }
}

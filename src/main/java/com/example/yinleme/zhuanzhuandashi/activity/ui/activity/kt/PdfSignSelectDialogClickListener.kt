/*
 * Click handler for a dialog row. Selecting an unchecked row stores its layoutPosition in the
 * shared selectIndex and sets isCheck only on that index across mList. It then refreshes the
 * adapter, posting PdfSignSelectDialogNotify while selectRv is computing layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean

import kotlin.jvm.internal.Ref

class PdfSignSelectDialogClickListener(val adapter: PdfSignSelectDialogAdapter,
                                                        val bean: TitleSelectBean?,
                                                        val holder: BaseViewHolder?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicking the row that is already checked does nothing.
        if (!bean!!.isCheck) {
            adapter.selectIndex.element = holder!!.layoutPosition
            adapter.mList.element.asSequence().forEachIndexed { i, r -> r.isCheck = i == adapter.selectIndex.element }
            //recycleview 在滑动时禁止局刷新
            val items = Ref.ObjectRef<PdfSignSelectDialogAdapter>()
            items.element = adapter

            // A null selectRv makes the !! throw.
            if (adapter.selectRv?.isComputingLayout!!) {
                adapter.selectRv?.post(PdfSignSelectDialogNotify(items))
            } else {
                items.element.notifyDataSetChanged()
            }
        }
    }

}

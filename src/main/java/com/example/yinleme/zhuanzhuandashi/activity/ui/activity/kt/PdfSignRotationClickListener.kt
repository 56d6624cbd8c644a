/*
 * Click counterpart of PdfSignRotationCheckListener. Clicking an unchecked rotation item stores
 * its code as rotationCode and checks only that position in xuanzhuanList. It then refreshes the
 * adapter, deferring through PdfSignRotationClickNotify while the RecyclerView is computing
 * layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class PdfSignRotationClickListener(val adapter : PdfSignRotationAdapter,
                                                 val bean:GuGeTypeBean?,
                                                 val holder:BaseViewHolder?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicking the already-selected item returns at once; a null bean throws here because of
        // !!.
        if (bean!!.isCheck){
            return
        }
        adapter.activity.rotationCode = bean?.code
        var i = 0
        for (bean in adapter.activity.xuanzhuanList) {
            // The comparison uses the holder's current layoutPosition, and a null holder leaves
            // all items unchecked.
            bean.isCheck = i++ == holder?.layoutPosition
        }
        //recycleview 在滑动时禁止局刷新
        val items = Ref.ObjectRef<PdfSignRotationAdapter>()
        items.element = adapter
        if (adapter.activity.findViewById<RecyclerView>(R.id.activity_pdf_sign_jiaodu_rv)?.isComputingLayout!!) {
            adapter.activity.findViewById<RecyclerView>(R.id.activity_pdf_sign_jiaodu_rv)?.post(PdfSignRotationClickNotify(items))
        } else {
            items.element.notifyDataSetChanged()
        }
    }
}

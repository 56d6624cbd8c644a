/*
 * Checked-change listener for a rotation item. On a user-pressed check it records the item's code
 * as the activity's rotationCode and marks only the item at the holder's layout position as
 * checked in xuanzhuanList. It then refreshes the adapter, posting the refresh via
 * PdfSignRotationCheckNotify while the RecyclerView is computing layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.widget.CompoundButton

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class PdfSignRotationCheckListener(val adapter : PdfSignRotationAdapter,
                                            val bean : GuGeTypeBean?,
                                            val holder : BaseViewHolder?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
        // isPressed filters out check changes that were not made by the user's touch.
        if (button.isPressed){
            // An uncheck by the user leaves the list untouched.
            if (b){
                adapter.activity.rotationCode = bean?.code
                var i = 0
                for (bean in adapter.activity.xuanzhuanList) {
                    // i counts list indices; if holder is null, no index matches and every item
                    // ends unchecked.
                    bean.isCheck = i++ == holder?.layoutPosition
                }
                //recycleview 在滑动时禁止局刷新
                val items = Ref.ObjectRef<PdfSignRotationAdapter>()
                items.element = adapter
                // notifyDataSetChanged during a layout pass throws in RecyclerView, so the refresh
                // is deferred with post; the !! throws if the view is not found.
                if (adapter.activity.findViewById<RecyclerView>(R.id.activity_pdf_sign_jiaodu_rv)?.isComputingLayout!!) {
                    adapter.activity.findViewById<RecyclerView>(R.id.activity_pdf_sign_jiaodu_rv)?.post(PdfSignRotationCheckNotify(items))
                } else {
                    items.element.notifyDataSetChanged()
                }
            }
        }
    }
}

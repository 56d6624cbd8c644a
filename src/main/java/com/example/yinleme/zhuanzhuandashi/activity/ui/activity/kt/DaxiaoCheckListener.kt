/*
 * Handles a tap on one size option in the adapter's list. It stores the tapped bean's name on the
 * activity as image_size, marks only that row as checked in daxiaoList, and refreshes the list. If
 * the RecyclerView is in the middle of a layout pass, the refresh is posted to run afterwards
 * through DaxiaoNotifyRunnable.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.widget.CompoundButton

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class DaxiaoCheckListener(
    private val adapter: DaxiaoAdapter,
    private val bean: GuGeTypeBean?,
    private val holder: BaseViewHolder?
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // isPressed is false when isChecked is set from code, as happens when rows are rebound, so
        // only a real user tap gets past this check.
        if (buttonView.isPressed && isChecked) {
            adapter.activity.image_size = bean?.name
            adapter.daxiaoList.forEachIndexed { index, it ->
                it.isCheck = index == holder?.layoutPosition
            }
            if (adapter.activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv)?.isComputingLayout!!) {
                adapter.activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv)
                    ?.post(DaxiaoNotifyRunnable(Ref.ObjectRef<DaxiaoAdapter>().also {
                        it.element = adapter
                    }))
            } else adapter.notifyDataSetChanged()
        }
    }
}

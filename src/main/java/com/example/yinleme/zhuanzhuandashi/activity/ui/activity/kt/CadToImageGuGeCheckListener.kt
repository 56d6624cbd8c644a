/*
 * Reacts when a background row's radio button changes. Only a press that checks it counts, so the
 * setChecked done while binding is ignored. It stores the row's code in color_value, checks only
 * the holder's position in beijingList, then refreshes the adapter. If the list is mid-layout, it
 * posts CadToImageGuGeCheckRefresh instead of refreshing at once.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.widget.CompoundButton
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import kotlin.jvm.internal.Ref

/**
 * The radio button of a background row: a press checks that row only, like
 * CadToImageGuGeItemClickListener.
 */
class CadToImageGuGeCheckListener(
        private val outer: CadToImageGuGeAdapter,
        private val bean: GuGeTypeBean?,
        private val holder: BaseViewHolder?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed && isChecked) {
            val tempActivity = outer.activity
            tempActivity.color_value = bean?.code
            // With a null holder, no row stays checked.
            outer.beijingList.element.forEachIndexed { index, item_bean ->
                item_bean.isCheck = holder != null && index == holder.layoutPosition
            }
            val tempAdapter = Ref.ObjectRef<CadToImageGuGeAdapter>()
            tempAdapter.element = outer
            // A missing RecyclerView throws NullPointerException here.
            if (tempActivity.findViewById<RecyclerView>(R.id.activity_cadtoimage_bg_rv)?.isComputingLayout ?: throw NullPointerException()) {
                tempActivity.findViewById<RecyclerView>(R.id.activity_cadtoimage_bg_rv)?.post(CadToImageGuGeCheckRefresh(tempAdapter))
            } else {
                tempAdapter.element.notifyDataSetChanged()
            }
        }
    }
}

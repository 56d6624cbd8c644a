/*
 * Reacts when a format row's radio button becomes checked through a user press. It records the
 * row's code as the chosen format and marks only that row checked in shuchuList. It then refreshes
 * the format list, posting the refresh when the RecyclerView is mid-layout. Finally it resets the
 * version and swaps the version adapter's data, all through Refs shared with PdfCadFormatAdapter.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.CompoundButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class FormatCheckChangeListener internal constructor(private val adapter: PdfCadFormatAdapter, private val bean: GuGeTypeBean?, private val holder: BaseViewHolder?) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only react to changes made by the user
        if (button.isPressed && isChecked) {
            // bean must be non-null here or the !! throws.
            adapter.dataFormat.element = bean!!.code

            // Single selection: isCheck is true only at the holder's current layoutPosition, and a
            // null holder clears every row; tapping index 2 of 3 rows gives false, false, true.
            for ((i, rowBean) in adapter.shuchuList.element.withIndex()) {
                rowBean.isCheck = holder != null && i == holder.layoutPosition

            }

            // The Ref wrapper lets the posted runnable reach the adapter later.
            val adapterRef = Ref.ObjectRef<Any>()
            adapterRef.element = adapter
            // Refreshing while the list is laying out is not allowed, so defer it
            if (adapter.cadtoimageGeshiRv!!.isComputingLayout) {
                adapter.cadtoimageGeshiRv?.post(FormatRefreshRunnable(adapterRef))
            } else {
                (adapterRef.element as PdfCadFormatAdapter).notifyDataSetChanged()
            }
            // "dwg" loads dwgBanbenList and every other format loads dxfBanbenList; both reset the
            // version to "0".
            if (adapter.dataFormat.element == "dwg") {
                adapter.dataVersion.element = "0"
                // UpDataList on FileListActivity builds the list that setNewData hands to the
                // version adapter.
                adapter.resultList.element = adapter.activity.UpDataList(adapter.dwgBanbenList.element)
                (adapter.mAdapter.element as BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>?)?.setNewData(adapter.resultList.element)


            } else {
                adapter.dataVersion.element = "0"
                adapter.resultList.element = adapter.activity.UpDataList(adapter.dxfBanbenList.element)
                (adapter.mAdapter.element as BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>?)?.setNewData(adapter.resultList.element)

            }
        }

    }
}

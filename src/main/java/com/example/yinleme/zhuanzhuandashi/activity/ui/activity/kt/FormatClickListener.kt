/*
 * Handles a tap anywhere on a format row with the same effect as checking its radio button. It
 * sets the chosen format code and checks only the tapped row. It then refreshes the list,
 * deferring the refresh while the RecyclerView computes layout, and reloads the version adapter
 * from one of the two version lists.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class FormatClickListener internal constructor(private val adapter: PdfCadFormatAdapter, private val bean: GuGeTypeBean?, private val holder: BaseViewHolder?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Tapping the row that is already selected returns early, so the chosen version is kept.
        if (bean!!.isCheck) {
            return
        }
        adapter.dataFormat.element = bean!!.code

        for ((i, rowBean) in adapter.shuchuList.element.withIndex()) {
            // Compared against layoutPosition read at click time, not the position seen when the
            // row was bound.
            rowBean.isCheck = holder != null && i == holder.layoutPosition

        }

        // Wrapped in a Ref so a posted runnable can read the adapter after this method returns.
        val adapterRef = Ref.ObjectRef<Any>()
        adapterRef.element = adapter
        // Refreshing while the list is laying out is not allowed, so defer it
        if (adapter.cadtoimageGeshiRv!!.isComputingLayout) {
            adapter.cadtoimageGeshiRv?.post(FormatClickRefreshRunnable(adapterRef))
        } else {
            (adapterRef.element as PdfCadFormatAdapter).notifyDataSetChanged()
        }
        // "dwg" picks dwgBanbenList, others dxfBanbenList; the version always resets to "0".
        if (adapter.dataFormat.element == "dwg") {
            adapter.dataVersion.element = "0"
            adapter.resultList.element = adapter.activity.UpDataList(adapter.dwgBanbenList.element)
            (adapter.mAdapter.element as BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>?)?.setNewData(adapter.resultList.element)

        } else {
            adapter.dataVersion.element = "0"
            adapter.resultList.element = adapter.activity.UpDataList(adapter.dxfBanbenList.element)
            (adapter.mAdapter.element as BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>?)?.setNewData(adapter.resultList.element)

        }
    }
}

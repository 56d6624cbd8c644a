/*
 * Binds TitleSelectBean rows for a selection dialog. Each row shows its title and a light-blue or
 * white background depending on isCheck, and for type "3" it also shows a colour swatch. Selection
 * state is shared with PdfSignSelectDialogClickListener through the selectIndex and mList refs,
 * and selectRv lets that listener decide whether the refresh must be posted.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean

import kotlin.jvm.internal.Ref

class PdfSignSelectDialogAdapter(
        val activity: PdfSignActivity,
        val type: String,
        val selectIndex: Ref.IntRef,
        val mList: Ref.ObjectRef<MutableList<TitleSelectBean>>,
        val selectRv: RecyclerView?,
        layoutResId: Int,
        list: MutableList<TitleSelectBean>?)
    : BaseQuickAdapter<TitleSelectBean, BaseViewHolder>(layoutResId, list)
{
    override fun convert(helper: BaseViewHolder?, item: TitleSelectBean?) {
        helper?.setText(R.id.item_textview_text,item?.title)
        val itemLayout = helper?.getView<LinearLayout>(R.id.item_textview_layout)
        val itemTextViewColor = helper?.getView<TextView>(R.id.item_textview_color)
        if (type == "3") {
            itemTextViewColor!!.visibility = View.VISIBLE
            // The row's layoutPosition indexes activity.colorCodeList, so that list needs at least
            // as many entries as there are rows.
            activity.setItemDrawable(activity.colorCodeList[helper?.layoutPosition!!], itemTextViewColor)
        }
        // A null item throws here because of !!.
        if (item?.isCheck!!) {
            itemLayout?.setBackgroundColor(Color.parseColor("#f0f5ff"))
        } else {
            itemLayout?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        // A new listener is attached on every bind, so it holds the item and holder of the current
        // binding.
        helper?.itemView?.setOnClickListener(PdfSignSelectDialogClickListener(this, item, helper))

    }
}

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

/**
 * List adapter for the selection dialog; type "3" also shows a color swatch for each row.
 */
class PdfSignActivityShowSelectColorDialog2(
        val activity: PdfSignActivity,
        val type: String,
        val selectIndex: Ref.IntRef,
        val mList: Ref.ObjectRef<MutableList<TitleSelectBean>>,
        val dialogColorSelcetRv1: RecyclerView?,
        i: Int,
        list: MutableList<TitleSelectBean>?)
    : BaseQuickAdapter<TitleSelectBean, BaseViewHolder>(i, list)
{
    override fun convert(p0: BaseViewHolder?, p1: TitleSelectBean?) {
        p0?.setText(R.id.item_textview_text,p1?.title)
        val itemLayout = p0?.getView<LinearLayout>(R.id.item_textview_layout)
        val itemTextViewColor = p0?.getView<TextView>(R.id.item_textview_color)
        if (type == "3") {
            itemTextViewColor!!.visibility = View.VISIBLE
            // Swatch color comes from colorCodeList by row position, so that list must cover every
            // row.
            activity.setItemDrawable(activity.colorCodeList[p0?.layoutPosition!!], itemTextViewColor)
        }
        // Both branches set the background because recycled views keep the old color.
        if (p1?.isCheck!!) {
            itemLayout?.setBackgroundColor(Color.parseColor("#f0f5ff"))
        } else {
            itemLayout?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        p0?.itemView?.setOnClickListener(PdfSignActivityShowSelectColorDialogClickListener(this, p1, p0))

    }
}

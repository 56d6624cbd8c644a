package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

/**
 * Rotation choice list; each row binds a radio button and a row click that both select the item.
 */
class PdfSignActivityOnCreate9(val activity: PdfSignActivity, i : Int , list: MutableList<GuGeTypeBean>?) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(i,list) {
    override fun convert(p0: BaseViewHolder?, p1: GuGeTypeBean?) {
        p0?.setText(R.id.item_guge_list_text,p1?.name)
        val radioButton = p0?.getView<RadioButton>(R.id.item_guge_list_check)
        // A null bean fails here, since isCheck is forced non-null.
        radioButton?.isChecked = p1?.isCheck!!
        // Listeners are set again on every bind so a recycled holder holds the current bean.
        radioButton?.setOnCheckedChangeListener(PdfSignActivityOnCreate9CheckListener(this,p1,p0))
        p0?.itemView?.setOnClickListener(PdfSignActivityOnCreate9ClickListener(this,p1,p0))
    }
}

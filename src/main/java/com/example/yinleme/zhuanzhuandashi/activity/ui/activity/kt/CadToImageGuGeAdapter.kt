/*
 * Binds each GuGeTypeBean row of the option list: it shows the bean's name and mirrors its isCheck
 * flag in the row's RadioButton, then attaches a check listener and a click listener that share
 * this adapter, the bean and the holder.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import kotlin.jvm.internal.Ref

/**
 * activity and beijingList are read by the click listener, which writes the selected code into the
 * activity and rewrites the flags in beijingList; i is the row layout id handed to
 * BaseQuickAdapter.
 */
class CadToImageGuGeAdapter(
        val activity: CadToImageActivity,
        val beijingList: Ref.ObjectRef<List<GuGeTypeBean>>,
        i: Int, list: MutableList<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(i, list){

    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val radioButton = helper?.getView<RadioButton>(R.id.item_guge_list_check)
        // A null item or a null isCheck throws NullPointerException, so every bound bean needs a
        // flag.
        radioButton?.isChecked = item?.isCheck ?: throw NullPointerException()
        radioButton?.setOnCheckedChangeListener(CadToImageGuGeCheckListener(this, item, helper))
        helper?.itemView?.setOnClickListener(CadToImageGuGeItemClickListener(this, item, helper))
    }
}

/*
 * Binds rotation options for PdfSignActivity as radio rows. What a press or tap does is left to
 * PdfSignRotationCheckListener and PdfSignRotationClickListener, each built from this adapter, the
 * item and the holder.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

class PdfSignRotationAdapter(val activity: PdfSignActivity, layoutResId: Int , list: MutableList<GuGeTypeBean>?) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text,item?.name)
        val radioButton = helper?.getView<RadioButton>(R.id.item_guge_list_check)
        // The state is written before the new listener is attached, so the listener made for this
        // item does not see this write.
        radioButton?.isChecked = item?.isCheck!!
        radioButton?.setOnCheckedChangeListener(PdfSignRotationCheckListener(this,item,helper))
        helper?.itemView?.setOnClickListener(PdfSignRotationClickListener(this,item,helper))
    }
}

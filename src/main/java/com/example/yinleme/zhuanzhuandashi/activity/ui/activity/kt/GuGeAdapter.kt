package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

/**
 * Binds one GuGeTypeBean row; tapping the radio button or the row is handled by
 * VersionCheckedListener and VersionClickListener, each given this adapter, the item and its holder.
 */
class GuGeAdapter(val activity: CadToImageActivity,layout:Int,data:List<GuGeTypeBean>):BaseQuickAdapter<GuGeTypeBean,BaseViewHolder>(layout,data){
    override fun convert(viewHolder: BaseViewHolder?, item: GuGeTypeBean?) {
        viewHolder?.setText(R.id.item_guge_list_text,item?.name);
        // The !! throws if item or its isCheck is null, so every bean must arrive with isCheck
        // set.
        viewHolder?.getView<RadioButton>(R.id.item_guge_list_check)?.isChecked = item?.isCheck!!
        viewHolder?.getView<RadioButton>(R.id.item_guge_list_check)?.setOnCheckedChangeListener (VersionCheckedListener(this,item,viewHolder))
        viewHolder?.itemView?.setOnClickListener (VersionClickListener(this,item,viewHolder))
    }
}

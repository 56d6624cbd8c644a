/*
 * Binds each type name to a row of the type popup and gives each bound row a new
 * LeiXingPopClickListener that applies that type and reloads the fragment's list.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R

class LeiXingPopAdapter(val fragment: FilesFragment, layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
	override fun convert(helper: BaseViewHolder?, item: String?) {
		helper?.setText(R.id.item_files_type_list_text, item)
		helper?.itemView?.setOnClickListener(LeiXingPopClickListener(this, item, helper
		))
	}
}

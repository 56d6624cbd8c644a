/*
 * Applies a tapped popup type: shows its label, takes the matching code from typeCodeList at the
 * row's layoutPosition, closes the popup, resets to page 1 and reloads. typeCodeList must line up
 * index-for-index with the adapter's names.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R

class LeiXingPopClickListener(private val adapter: LeiXingPopAdapter, private val item: String?, private val holder: BaseViewHolder) : View.OnClickListener {

	override fun onClick(v: View?) {
		adapter.fragment.view!!.findViewById<TextView>(R.id.fragment_files_type).text = item
		adapter.fragment.file_type = adapter.fragment.typeCodeList[holder.layoutPosition]
		adapter.fragment.leixingPop?.dismiss()
		adapter.fragment.page = 1
		adapter.fragment.isLoadMore = false
		adapter.fragment.showDialog()
		adapter.fragment.getList()
	}
}

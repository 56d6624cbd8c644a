/*
 * Handles a tap on a row of the option list by making it the single selection. An already selected
 * row is ignored. Otherwise the activity's color_value takes the bean's code, every flag in the
 * shared list is rewritten, and the adapter is refreshed. For example, tapping position 2 of four
 * rows leaves false, false, true, false; with a null holder all rows end up unchecked.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import kotlin.jvm.internal.Ref

class CadToImageGuGeItemClickListener(
        private val outer: CadToImageGuGeAdapter,
        private val bean: GuGeTypeBean?,
        private val holder: BaseViewHolder?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //如果是选中状态，则不在处理。
        if (bean?.isCheck ?: throw NullPointerException())
            return

        val tempActivity = outer.activity

        tempActivity.color_value = bean.code

        //只把点击的那一项设置为选中，其余设置为false。
        outer.beijingList.element.forEachIndexed { index, item_bean ->
            item_bean.isCheck = holder != null && index == holder.layoutPosition
        }
        val tempAdapter = Ref.ObjectRef<CadToImageGuGeAdapter>()
        tempAdapter.element = outer

        // notifyDataSetChanged may not be called while the RecyclerView is computing a layout, so
        // in that case the refresh is posted to run afterwards. If the view is missing, a
        // NullPointerException is thrown.
        if (tempActivity.findViewById<RecyclerView>(R.id.activity_cadtoimage_bg_rv)?.isComputingLayout ?: throw NullPointerException()) {
            tempActivity.findViewById<RecyclerView>(R.id.activity_cadtoimage_bg_rv)?.post(CadToImageGuGeClickRefresh(tempAdapter))
        } else {
            tempAdapter.element.notifyDataSetChanged()
        }
    }
}

/*
 * Binds a single-choice list of quality options: each row shows the bean's name and a radio button
 * that reflects isCheck. A real press on the button, or a click on the row, stores the bean's code
 * in activity.data_quality, marks only that row's index as checked in zhiliangList, and refreshes
 * the list. The refresh is posted to run later when the RecyclerView is computing layout. The
 * selection loop writes to zhiliangList, not to the adapter's data, so the marks appear on screen
 * only when both parameters refer to the same list.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class ZhiliangAdapter(
    private val activity: CadToImageActivity,
    private val zhiliangList: MutableList<GuGeTypeBean>,
    layoutId: Int,
    data: MutableList<GuGeTypeBean>
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder?, bean: GuGeTypeBean?) {
        holder?.setText(R.id.item_guge_list_text, bean?.name)
        val rb_item = holder?.getView<RadioButton>(R.id.item_guge_list_check)
        // This setter runs before the new listener is attached, so on a recycled row it can fire
        // the listener left over from the previous binding. The isPressed check below turns that
        // call into a no-op.
        rb_item?.isChecked = bean?.isCheck!!
        rb_item?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (buttonView.isPressed && isChecked) {
                    activity.data_quality = bean?.code
                    for ((index, it) in zhiliangList.withIndex())
                        // layoutPosition is the row's current place in the list, so tapping the
                        // third row sets index 2 to true and every other index to false.
                        it.isCheck = index == holder?.layoutPosition
                    // Notifying while the list is laying out is not allowed, so defer it
                    if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_zhiliang_rv)?.isComputingLayout!!) {
                        activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_zhiliang_rv)?.post(
                            object : Runnable {
                                override fun run() {
                                    notifyDataSetChanged()
                                }
                            })
                    } else
                        notifyDataSetChanged()
                }
            }

        })
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clicking the row that is already selected changes nothing and skips the refresh.
                if (bean!!.isCheck)
                    return
                activity.data_quality = bean.code
                for ((index, it) in zhiliangList.withIndex())
                    it.isCheck = index == holder?.layoutPosition
                if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_zhiliang_rv)?.isComputingLayout!!) {
                    activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_zhiliang_rv)?.post(
                        object : Runnable {
                            override fun run() {
                                notifyDataSetChanged()
                            }
                        })
                } else {
                    notifyDataSetChanged()
                }
            }
        })
    }

}

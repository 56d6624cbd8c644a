/*
 * Shows each GuGeTypeBean as a row with its name and a radio button, and keeps one choice across
 * the rows. A user tap on the button or the row writes the chosen name into imageSize and marks
 * only that row checked in daxiaoList. It then redraws all rows at once, or posts
 * CadSizeCheckNotify or CadSizeClickNotify to rv while rv is computing layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

class CadSizeAdapter(
        // receives the name of the chosen item
        val imageSize: Ref.ObjectRef<String>,
        val daxiaoList: Ref.ObjectRef<MutableList<GuGeTypeBean>>,
        val rv: RecyclerView?, layoutResId: Int,
        data: MutableList<GuGeTypeBean>?,

        ) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val radioButton = helper?.getView<RadioButton>(R.id.item_guge_list_check)
        radioButton?.isChecked = item?.isCheck!!
        radioButton?.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                if (isChecked) {
                    imageSize.element = item?.name

                    // Exactly one bean ends checked, the one whose index equals the row's layout
                    // position: tapping row 2 of four gives false, false, true, false.
                    daxiaoList.element.forEachIndexed { index, bean ->
                        bean.isCheck = index == helper?.layoutPosition
                    }
                    var adapter = Ref.ObjectRef<Any>()
                    adapter.element = this
                    // RecyclerView rejects data-change notifications during a layout pass, so the
                    // redraw waits for the next message.
                    if (rv!!.isComputingLayout) {
                        rv?.post(CadSizeCheckNotify(adapter))
                    } else {
                        (adapter.element as CadSizeAdapter).notifyDataSetChanged()
                    }
                }
            }
        }

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the row already chosen skips both the update and the redraw.
                if (item!!.isCheck) return
                imageSize.element = item.name
                daxiaoList.element.forEachIndexed { index, bean ->
                    bean.isCheck = index == helper?.layoutPosition
                }
                var adapter = Ref.ObjectRef<Any>()
                adapter.element = this@CadSizeAdapter
                if (rv!!.isComputingLayout) {
                    rv?.post(CadSizeClickNotify(adapter))
                } else {
                    (adapter.element as CadSizeAdapter).notifyDataSetChanged()
                }
            }
        })
    }

}

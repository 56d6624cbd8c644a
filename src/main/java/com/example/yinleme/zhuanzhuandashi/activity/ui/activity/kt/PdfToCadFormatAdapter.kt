/*
 * Lists GuGeTypeBean entries with a name and a radio button and keeps one of them chosen. A user
 * tap on the button or the row writes the chosen name into dataFormatCADtoPDF and sets isCheck in
 * list so that only that row stays checked. It then redraws the rows at once, or posts
 * PdfToCadFormatCheckNotify or PdfToCadFormatClickNotify to rv when rv is in a layout pass.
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

class PdfToCadFormatAdapter(
        // receives the name of the chosen item
        val dataFormatCADtoPDF: Ref.ObjectRef<String>,
        val list: Ref.ObjectRef<MutableList<GuGeTypeBean>>,
        val rv: RecyclerView?, layoutResId: Int,
        data: MutableList<GuGeTypeBean>?,

        ) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val checkBox = helper?.getView<RadioButton>(R.id.item_guge_list_check)
        checkBox?.isChecked = item?.isCheck!!
        // Listeners left on recycled views can fire when isChecked is set during binding, and the
        // isPressed check ignores those calls.
        checkBox?.setOnCheckedChangeListener { button, b ->
            if (button.isPressed) {
                if (b) {
                    dataFormatCADtoPDF.element = item?.name

                    // Index matching layoutPosition becomes true and all others false: choosing
                    // row 0 of three gives true, false, false.
                    list.element.forEachIndexed { index, bean ->
                        bean.isCheck = index == helper?.layoutPosition
                    }
                    var adapter = Ref.ObjectRef<Any>()
                    adapter.element = this
                    // Notifying while RecyclerView computes layout throws, so the redraw is posted
                    // to run after the pass.
                    if (rv!!.isComputingLayout) {
                        rv?.post(PdfToCadFormatCheckNotify(adapter))
                    } else {
                        (adapter.element as PdfToCadFormatAdapter).notifyDataSetChanged()
                    }
                }
            }
        }

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the row that is already checked does nothing.
                if (item!!.isCheck) return
                dataFormatCADtoPDF.element = item.name
                list.element.forEachIndexed { index, bean ->
                    bean.isCheck = index == helper?.layoutPosition
                }
                var adapter = Ref.ObjectRef<Any>()
                adapter.element = this@PdfToCadFormatAdapter
                if (rv!!.isComputingLayout) {
                    rv?.post(PdfToCadFormatClickNotify(adapter))
                } else {
                    (adapter.element as PdfToCadFormatAdapter).notifyDataSetChanged()
                }
            }
        })
    }

}

/*
 * Binds GuGeTypeBean rows with a name and a radio button as a single-choice list. Unlike the
 * name-based adapters, a user tap stores the chosen item's code in dataVersion while the row still
 * shows its name. The tap then checks only that row in list and redraws the rows, either at once
 * or through PdfToCadSelectCheckNotify or PdfToCadSelectClickNotify posted to rv while rv is
 * computing layout.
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

class PdfToCadSelectAdapter(
        // receives the code of the chosen item
        val dataVersion: Ref.ObjectRef<String>,
        val list: Ref.ObjectRef<MutableList<GuGeTypeBean>>,
        val rv: RecyclerView?, layoutResId: Int,
        data: MutableList<GuGeTypeBean>?,

        ) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val checkBox = helper?.getView<RadioButton>(R.id.item_guge_list_check)
        checkBox?.isChecked = item?.isCheck!!
        // isPressed separates real taps from isChecked being set on a recycled view during
        // binding.
        checkBox?.setOnCheckedChangeListener { button, b ->
            if (button.isPressed) {
                if (b) {
                    dataVersion.element = item?.code

                    // Leaves only the tapped index checked: tapping row 1 of three gives false,
                    // true, false.
                    list.element.forEachIndexed { index, bean ->
                        bean.isCheck = index == helper?.layoutPosition
                    }
                    var adapter = Ref.ObjectRef<Any>()
                    adapter.element = this
                    // A notification during RecyclerView's layout pass is rejected, so it is
                    // posted for afterwards.
                    if (rv!!.isComputingLayout) {
                        rv?.post(PdfToCadSelectCheckNotify(adapter))
                    } else {
                        (adapter.element as PdfToCadSelectAdapter).notifyDataSetChanged()
                    }
                }
            }
        }

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A second tap on the chosen row returns before anything changes.
                if (item!!.isCheck) return
                dataVersion.element = item.code
                list.element.forEachIndexed { index, bean ->
                    bean.isCheck = index == helper?.layoutPosition
                }
                var adapter = Ref.ObjectRef<Any>()
                adapter.element = this@PdfToCadSelectAdapter
                if (rv!!.isComputingLayout) {
                    rv?.post(PdfToCadSelectClickNotify(adapter))
                } else {
                    (adapter.element as PdfToCadSelectAdapter).notifyDataSetChanged()
                }

            }
        })
    }

}

/*
 * Binds each GuGeTypeBean to a row that shows its name and a radio button, and keeps exactly one
 * row selected. A row can be selected by pressing its radio button or by tapping the row. Either
 * way, the bean's code is copied into the activity's data_version, only that row's entry in the
 * shared list is marked checked, and every row is redrawn.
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

class VersionAdapter(
    private val activity: PdfToWordActivity,
    private val list: Ref.ObjectRef<List<GuGeTypeBean>>,
    layoutResId: Int, data: List<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, bean: GuGeTypeBean?) {
        holder?.setText(R.id.item_guge_list_text, bean?.name)
        val view = holder?.getView<RadioButton>(R.id.item_guge_list_check)
        // The bean must not be null here, because the !! throws otherwise.
        view?.isChecked = bean?.isCheck!!
        view?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed && isChecked) {
                activity.data_version = bean?.code
                var i = 0
                for (gugeTypeBean in list.element) {
                    // Tapping the row at layoutPosition 2 leaves only list index 2 checked. This
                    // relies on list order matching adapter positions.
                    gugeTypeBean.isCheck = (i++ == holder?.layoutPosition)
                }
                val ref = Ref.ObjectRef<VersionAdapter>()
                ref.element = this
                // RecyclerView rejects data-change notifications during layout, so the refresh is
                // posted to run afterwards.
                if (activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)?.isComputingLayout!!) {
                    activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)?.post { ref.element.notifyDataSetChanged() }
                } else {
                    ref.element.notifyDataSetChanged()
                }
            }
        }
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping a row that is already checked does nothing, so no refresh happens.
                if (bean!!.isCheck) {
                    return
                }
                activity.data_version = bean.code
                var i = 0
                for (gugeTypeBean in list.element) {
                    gugeTypeBean.isCheck = (i++ == holder?.layoutPosition)
                }
                val ref = Ref.ObjectRef<VersionAdapter>()
                ref.element = this@VersionAdapter
                if (activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)?.isComputingLayout!!) {
                    activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)?.post { ref.element.notifyDataSetChanged() }
                } else {
                    ref.element.notifyDataSetChanged()
                }
            }
        })
    }
}

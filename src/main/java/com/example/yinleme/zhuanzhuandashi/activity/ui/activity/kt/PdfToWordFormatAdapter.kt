/*
 * Output-format single-choice list for PdfToWordActivity, taking the same steps as
 * BanbenGeShiAdapter. Its lists are held in Ref.ObjectRef holders and read through .element when a
 * click happens, so handlers see whatever list the caller has put there by then. A pick sets
 * data_format, rewrites the flags by position and refreshes this list. It also resets data_version
 * to "0" and stores the rebuilt version list in both list.element and activity.mAdapter.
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

class PdfToWordFormatAdapter(
    private val activity: PdfToWordActivity,
    private val shuchuList: Ref.ObjectRef<List<GuGeTypeBean>>,
    private val list: Ref.ObjectRef<List<GuGeTypeBean>>,
    private val dwgBanbenList: Ref.ObjectRef<List<GuGeTypeBean>>,
    private val dxfBanbenList: Ref.ObjectRef<List<GuGeTypeBean>>,
    layoutResId: Int, data: List<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    /**
     * bean must be non-null, because isCheck is read with !!. Its state is written before the
     * listener is replaced.
     */
    override fun convert(holder: BaseViewHolder?, bean: GuGeTypeBean?) {
        holder?.setText(R.id.item_guge_list_text, bean?.name)
        val view = holder?.getView<RadioButton>(R.id.item_guge_list_check)
        view?.isChecked = bean?.isCheck!!
        view?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed && isChecked) {
                activity.data_format = bean?.code
                // i++ compares first and then increments, so index 0 is compared with position 0.
                // Example: a press at position 2 gives false, false, true for three items.
                var i = 0
                for (gugeTypeBean in shuchuList.element) {
                    gugeTypeBean.isCheck = (i++ == holder?.layoutPosition)
                }
                // The ref carries the adapter into the refresh. The refresh is posted when the
                // RecyclerView is mid-layout, because refreshing during a layout pass is not
                // allowed.
                val ref = Ref.ObjectRef<PdfToWordFormatAdapter>()
                ref.element = this
                if (activity.findViewById<RecyclerView>(R.id.activity_pdftoword_geshi_rv)?.isComputingLayout!!) {
                    activity.findViewById<RecyclerView>(R.id.activity_pdftoword_geshi_rv)?.post { ref.element.notifyDataSetChanged() }
                } else {
                    ref.element.notifyDataSetChanged()
                }
                // The version list depends on the chosen output format
                if (activity.data_format == "dwg") {
                    activity.data_version = "0"
                    list.element = activity.UpDataList(dwgBanbenList.element)
                    activity.mAdapter?.setNewData(list.element)
                } else {
                    activity.data_version = "0"
                    list.element = activity.UpDataList(dxfBanbenList.element)
                    activity.mAdapter?.setNewData(list.element)
                }
            }
        }
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap on the row already chosen returns before any state or list changes.
                if (bean!!.isCheck) {
                    return
                }
                activity.data_format = bean.code
                var i = 0
                for (gugeTypeBean in shuchuList.element) {
                    gugeTypeBean.isCheck = (i++ == holder?.layoutPosition)
                }
                val ref = Ref.ObjectRef<PdfToWordFormatAdapter>()
                // Inside the anonymous OnClickListener, this would mean the listener, so the
                // adapter is named with a label.
                ref.element = this@PdfToWordFormatAdapter
                if (activity.findViewById<RecyclerView>(R.id.activity_pdftoword_geshi_rv)?.isComputingLayout!!) {
                    activity.findViewById<RecyclerView>(R.id.activity_pdftoword_geshi_rv)?.post { ref.element.notifyDataSetChanged() }
                } else {
                    ref.element.notifyDataSetChanged()
                }
                if (activity.data_format == "dwg") {
                    activity.data_version = "0"
                    list.element = activity.UpDataList(dwgBanbenList.element)
                    activity.mAdapter?.setNewData(list.element)
                } else {
                    activity.data_version = "0"
                    list.element = activity.UpDataList(dxfBanbenList.element)
                    activity.mAdapter?.setNewData(list.element)
                }
            }
        })
    }
}

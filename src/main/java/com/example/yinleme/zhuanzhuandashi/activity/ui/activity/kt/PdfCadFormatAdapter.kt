/*
 * Binds GuGeTypeBean rows to a text and a RadioButton and attaches two listeners per row. Both
 * listeners share this adapter's Ref-held state: dataFormat, dataVersion, resultList and the
 * version adapter in mAdapter. Because these are Refs, writes made by the listeners are seen by
 * every other holder of the same Ref.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

// Output format list of the PDF to CAD dialog; picking a format reloads the version list
class PdfCadFormatAdapter(
    val activity: FileListActivity,
    val dataFormat: Ref.ObjectRef<String>,
    val shuchuList: Ref.ObjectRef<List<GuGeTypeBean>>,
    val cadtoimageGeshiRv: RecyclerView?,
    val dataVersion: Ref.ObjectRef<String>,
    val resultList: Ref.ObjectRef<List<GuGeTypeBean>>,
    val dwgBanbenList: Ref.ObjectRef<List<GuGeTypeBean>>,
    val mAdapter: Ref.ObjectRef<*>,
    val dxfBanbenList: Ref.ObjectRef<List<GuGeTypeBean>>,
    layoutResId: Int,
    list: MutableList<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder?, bean: GuGeTypeBean?) {

        holder?.setText(R.id.item_guge_list_text, bean?.name)

        val button = holder?.getView<RadioButton>(R.id.item_guge_list_check)
        if (button != null) {
            // The checked state is set before the new listener is attached, so a listener left
            // from a recycled row may still fire, but it acts only on a press.
            button.isChecked = bean!!.isCheck
        }

        if (button != null) {
            button.setOnCheckedChangeListener(FormatCheckChangeListener(this, bean, holder))
        }

        // Whole-row taps go to FormatClickListener, which skips rows that are already checked.
        holder?.itemView?.setOnClickListener(FormatClickListener(this, bean, holder))
    }
}

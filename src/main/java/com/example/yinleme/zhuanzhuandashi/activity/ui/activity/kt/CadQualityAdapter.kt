/*
 * Binds GuGeTypeBean rows as text plus a radio button and keeps a single row selected. Pressing a
 * row's radio button, or tapping a row that is not checked, copies the row's code into the
 * caller-owned data_quality ref. It then rewrites isCheck across zhiliangList so only the tapped
 * layout position is true, and redraws the whole list. The redraw is posted to the RecyclerView
 * while it is computing layout, and runs at once otherwise.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.widget.CompoundButton
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

/**
 * zhiliangList is matched to rows by adapter position, so it must hold the rows in the order the
 * adapter shows them.
 */
internal class CadQualityAdapter (
    val data_quality: Ref.ObjectRef<String>,
    val zhiliangList: Ref.ObjectRef<List<GuGeTypeBean>>,
    val dialog_selct_style_cad_zhiliang_rv: RecyclerView?,
    layoutResId: Int,
    data: MutableList<GuGeTypeBean>
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val radioButton = helper?.getView<RadioButton>(R.id.item_guge_list_check)
        // This runs before the new listener is attached, so the change can reach the listener left
        // from the view's previous binding; the isPressed test below keeps that from acting.
        radioButton?.isChecked = item?.isCheck!!
        radioButton?.setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (buttonView?.isPressed!!&&isChecked){
                    data_quality.element=item?.code!!
                    // Example: pressing the third row (layoutPosition 2) leaves only index 2
                    // checked and clears every other entry.
                    zhiliangList.element.forEachIndexed { index, dialogSelctStyleBean ->
                        dialogSelctStyleBean.isCheck = helper!=null&&index==helper.layoutPosition
                    }
                    val adapter=Ref.ObjectRef<CadQualityAdapter>()
                    adapter.element=this@CadQualityAdapter
                    // a RecyclerView must not be notified while it is computing its layout
                    if (dialog_selct_style_cad_zhiliang_rv?.isComputingLayout!!) {
                        // Posting lets the current layout pass finish before the data-set change
                        // is reported.
                        dialog_selct_style_cad_zhiliang_rv?.post(object : Runnable {
                            override fun run() {
                                adapter?.element?.notifyDataSetChanged()
                            }
                        })
                    }else{
                        adapter?.element?.notifyDataSetChanged()
                    }
                }
            }

        })
        // Tapping a row that is already checked does nothing; otherwise the tap repeats the
        // radio-press path.
        helper?.itemView?.setOnClickListener { if (item!!.isCheck) {
        } else {
            data_quality.element=item?.code!!
            zhiliangList.element.forEachIndexed { index, dialogSelctStyleBean ->
                dialogSelctStyleBean.isCheck = helper!=null&&index==helper.layoutPosition
            }
            val adapter=Ref.ObjectRef<CadQualityAdapter>()
            adapter.element=this@CadQualityAdapter
            if (dialog_selct_style_cad_zhiliang_rv?.isComputingLayout!!) {
                dialog_selct_style_cad_zhiliang_rv?.post(object : Runnable {
                    override fun run() {
                        adapter?.element?.notifyDataSetChanged()
                    }
                })
            }else{
                adapter?.element?.notifyDataSetChanged()
            }
        } }
    }
}

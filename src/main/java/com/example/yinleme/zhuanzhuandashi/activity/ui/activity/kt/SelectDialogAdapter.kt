/*
 * Binds GuGeTypeBean rows as text plus a radio button and ties one shared EditText to the row
 * whose code is "appoint". Choosing a row, by pressing its radio button or tapping anywhere on it,
 * writes the row's code into both page_type and data_format. It also marks only that position
 * checked in yemianList and redraws the list. While the RecyclerView is computing layout, the
 * redraw is posted as SelectDialogCheckNotify or SelectDialogClickNotify, and that rebind shows or
 * hides the EditText.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

import kotlin.jvm.internal.Ref

internal class SelectDialogAdapter (
    val dialog_selct_style_yemaedit: EditText,
    val page_type:Ref.ObjectRef<String>,
    val data_format:Ref.ObjectRef<String>,
    val yemianList: Ref.ObjectRef<List<GuGeTypeBean>>,
    val dialog_selct_style_rv: RecyclerView?,
    layoutResId: Int, data: MutableList<GuGeTypeBean>) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Only the "appoint" row shows or hides the shared page-number field, so rows bound after it
     * leave its state alone.
     */
    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        var radioButton= helper?.getView<RadioButton>(R.id.item_guge_list_check)
        // isCheck must be non-null; setting it can fire the listener left from an earlier binding,
        // which the isPressed test below ignores.
        radioButton?.isChecked = item?.isCheck!!
        // The page-number field is shown only while the "appoint" entry is checked; once it is
        // unchecked the field is emptied and hidden, so a stale value can't linger.
        if (item?.code.equals("appoint")&&item?.isCheck!!) {//指定页
            dialog_selct_style_yemaedit.visibility = View.VISIBLE
        }else if (item?.code.equals("appoint")){
            dialog_selct_style_yemaedit.setText("")
            dialog_selct_style_yemaedit.visibility = View.GONE
        }
        radioButton?.setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (buttonView?.isPressed!!&&isChecked){
                    // Both refs receive the same code, so a caller reading either one sees the
                    // choice.
                    page_type.element = item?.code!!
                    data_format.element = item?.code!!
                    // Positions must match the order of yemianList: tapping row 0 sets index 0
                    // true and all others false.
                    yemianList.element.forEachIndexed { index, dialogSelctStyleBean ->
                        dialogSelctStyleBean.isCheck = helper!=null&&index==helper.layoutPosition
                    }
                    val adapter=Ref.ObjectRef<SelectDialogAdapter>()
                    adapter.element=this@SelectDialogAdapter
                    // a RecyclerView must not be notified while it is computing its layout
                    if (dialog_selct_style_rv?.isComputingLayout!!) {
                        dialog_selct_style_rv?.post(SelectDialogCheckNotify(adapter))
                    }else{
                        adapter?.element?.notifyDataSetChanged()
                    }
                }
            }

        })
        // Unlike the radio path, a tap always acts, even on the row already checked, so it stores
        // the code again and redraws.
        helper?.itemView?.setOnClickListener {
            page_type.element = item?.code!!
            data_format.element = item?.code!!
            yemianList.element.forEachIndexed { index, dialogSelctStyleBean ->
                dialogSelctStyleBean.isCheck = helper!=null&&index == helper?.layoutPosition
            }
            val adapter=Ref.ObjectRef<SelectDialogAdapter>()
            adapter.element=this@SelectDialogAdapter
            if (dialog_selct_style_rv?.isComputingLayout!!) {
                dialog_selct_style_rv?.post(SelectDialogClickNotify(adapter))
            }else{
                adapter?.element?.notifyDataSetChanged()
            }
        }
    }

}

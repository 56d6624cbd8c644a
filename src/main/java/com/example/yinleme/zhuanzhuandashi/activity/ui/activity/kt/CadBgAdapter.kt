/*
 * Runs a single-choice list of background entries. Each row shows an entry's name and a radio
 * button that follows the bean's isCheck flag, and a shared EditText is visible only while the
 * "-1" entry is selected. Tapping a row, or pressing its button, copies the entry's code into
 * colorValue and leaves only that position checked in beijingList. The whole list is then
 * refreshed, either at once or through a posted CadBgCheckRefresh or CadBgClickRefresh while the
 * RecyclerView is laying out.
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

/**
 * The rows read isCheck from data, but taps rewrite the flags in beijingList, so both must hold
 * the same beans for the visible check to move.
 */
class CadBgAdapter(
    private val dialogSelctStyleCadBgEdit: EditText,
    private val colorValue: Ref.ObjectRef<String?>,
    private val beijingList: Ref.ObjectRef<MutableList<GuGeTypeBean>>,
    private val dialogSelctStyleCadBgRv: RecyclerView?,
    layoutResId: Int, data: List<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Binds one background entry; the chosen code goes into colorValue, and the one shared
     * EditText is shown or hidden as the "-1" row binds.
     */
    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val item_guge_list_check = helper?.getView(R.id.item_guge_list_check) as RadioButton?
        bindCheck(item, item_guge_list_check)

        // the custom colour input is only shown while the "-1" entry is selected
        if (item?.code=="-1" && item.isCheck){
            // Only the "-1" row's bind rewrites the shared EditText, so rows bound after it leave
            // the typed colour alone.
            dialogSelctStyleCadBgEdit.visibility=View.VISIBLE
        }else if (item?.code=="-1"){
            // Each time the "-1" row binds while unselected, the field is emptied, so a typed
            // colour is lost once another entry is chosen and the list refreshes.
            dialogSelctStyleCadBgEdit.setText("")
            dialogSelctStyleCadBgEdit.visibility=View.GONE
        }

        item_guge_list_check?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // A recycled button still has the previous row's listener when bindCheck sets
                // isChecked above, and isPressed lets only a real touch through.
                if (button!!.isPressed) {
                    if (isChecked) {
                        colorValue.element = item?.code!!
                        // Each index is compared to the tapped layoutPosition: tapping the third
                        // of four rows leaves the flags false, false, true, false.
                        for((i,bean) in beijingList.element.withIndex()){
                            bean.isCheck= i == helper?.layoutPosition
                        }
                        val adapter = Ref.ObjectRef<CadBgAdapter>()
                        adapter.element=this@CadBgAdapter
                        // notifying during a layout pass is not allowed, so defer it
                        if (dialogSelctStyleCadBgRv?.isComputingLayout!!) {
                            dialogSelctStyleCadBgRv?.post(CadBgCheckRefresh(adapter))
                        } else {
                            adapter.element.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the selected row again changes nothing and skips the refresh.
                if (item!!.isCheck) {
                    return
                }
                colorValue.element = item?.code!!
                for((i,bean) in beijingList.element.withIndex()){
                    bean.isCheck= i == helper?.layoutPosition
                }
                val adapter = Ref.ObjectRef<CadBgAdapter>()
                adapter.element= this@CadBgAdapter
                if (dialogSelctStyleCadBgRv?.isComputingLayout!!) {
                    dialogSelctStyleCadBgRv?.post(CadBgClickRefresh(adapter))
                } else {
                    adapter.element.notifyDataSetChanged()
                }
            }
        })
    }

    private fun bindCheck(
        item: GuGeTypeBean?,
        item_guge_list_check: RadioButton?
    ) {
        // A null item or a null isCheck throws here instead of leaving the button unchanged.
        item_guge_list_check?.isChecked = item?.isCheck!!
    }
}

/*
 * Runs a single-choice list of colour modes. Each row's radio button follows its bean's isCheck
 * flag. A row tap, or a user press on the button, writes the entry's code to colorType and makes
 * that position the only checked bean in secaiList. notifyDataSetChanged is then called directly,
 * or posted as CadSecaiCheckRefresh or CadSecaiClickRefresh when the RecyclerView is in a layout
 * pass. Each rebind copies isCheck back onto the button, so the beans alone hold the selection.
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

/**
 * Taps change flags in secaiList, but rows display data, so the two must share the same beans.
 */
class CadSecaiAdapter(
    private val colorType: Ref.ObjectRef<String?>,
    private val secaiList: Ref.ObjectRef<MutableList<GuGeTypeBean>>,
    private val dialogSelctStyleCadSecaiRv: RecyclerView?,
    layoutResId: Int, data: List<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val item_guge_list_check = helper?.getView(R.id.item_guge_list_check) as RadioButton?
        bindCheck(item, item_guge_list_check)

        item_guge_list_check?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // The listener from a recycled view's previous binding can fire when bindCheck
                // runs, and only a pressed button counts as a user choice.
                if (button!!.isPressed) {
                    if (isChecked) {
                        colorType.element = item?.code!!
                        // Tapping position 1 of three rows gives false, true, false.
                        for((i,bean) in secaiList.element.withIndex()){
                            bean.isCheck= i == helper?.layoutPosition
                        }
                        val adapter = Ref.ObjectRef<CadSecaiAdapter>()
                        adapter.element=this@CadSecaiAdapter
                        // notifying during a layout pass is not allowed, so defer it
                        if (dialogSelctStyleCadSecaiRv?.isComputingLayout!!) {
                            dialogSelctStyleCadSecaiRv?.post(CadSecaiCheckRefresh(adapter))
                        } else {
                            adapter.element.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap on the already chosen row causes no write and no refresh.
                if (item!!.isCheck) {
                    return
                }
                colorType.element = item?.code!!
                for((i,bean) in secaiList.element.withIndex()){
                    bean.isCheck= i == helper?.layoutPosition
                }
                val adapter = Ref.ObjectRef<CadSecaiAdapter>()
                adapter.element= this@CadSecaiAdapter
                if (dialogSelctStyleCadSecaiRv?.isComputingLayout!!) {
                    dialogSelctStyleCadSecaiRv?.post(CadSecaiClickRefresh(adapter))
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
        // A null item or isCheck throws here.
        item_guge_list_check?.isChecked = item?.isCheck!!
    }
}

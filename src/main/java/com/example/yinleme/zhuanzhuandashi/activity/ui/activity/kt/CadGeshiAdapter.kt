/*
 * Runs a single-choice list of output formats. Each row's radio button follows its bean's isCheck
 * flag. Tapping a row, or pressing its button, stores the entry's code in dataFormat and makes
 * that position the only checked bean in shuchuList. The whole list is then redrawn, either at
 * once or through a posted CadGeshiCheckRefresh or CadGeshiClickRefresh if the RecyclerView is
 * computing layout. Because selection is kept in the beans, each rebind restores the buttons.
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
 * @Description: 格式
 */
class CadGeshiAdapter (
    private val dataFormat: Ref.ObjectRef<String?>,
    private val shuchuList: Ref.ObjectRef<MutableList<GuGeTypeBean>>,
    private val dialogSelctStyleCadGeshiRv: RecyclerView?,
    layoutResId: Int, data: List<GuGeTypeBean>?
) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
        helper?.setText(R.id.item_guge_list_text, item?.name)
        val item_guge_list_check = helper?.getView(R.id.item_guge_list_check) as RadioButton?
        bindCheck(item, item_guge_list_check)

        item_guge_list_check?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // bindCheck runs before this listener is replaced, so a recycled button's old
                // listener can fire, and isPressed ignores those programmatic changes.
                if (button!!.isPressed) {
                    if (isChecked) {
                        dataFormat.element = item?.code!!
                        // For example, with three formats and position 0 tapped, the flags become
                        // true, false, false.
                        for((i,bean) in shuchuList.element.withIndex()){
                            bean.isCheck= i == helper?.layoutPosition
                        }
                        val adapter = Ref.ObjectRef<CadGeshiAdapter>()
                        adapter.element=this@CadGeshiAdapter
                        // notifying during a layout pass is not allowed, so defer it
                        if (dialogSelctStyleCadGeshiRv?.isComputingLayout!!) {
                            dialogSelctStyleCadGeshiRv?.post(CadGeshiCheckRefresh(adapter))
                        } else {
                            adapter.element.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicking the selected row returns before the format or the flags change.
                if (item!!.isCheck) {
                    return
                }
                dataFormat.element = item?.code!!
                for((i,bean) in shuchuList.element.withIndex()){
                    bean.isCheck= i == helper?.layoutPosition
                }
                val adapter = Ref.ObjectRef<CadGeshiAdapter>()
                adapter.element= this@CadGeshiAdapter
                if (dialogSelctStyleCadGeshiRv?.isComputingLayout!!) {
                    dialogSelctStyleCadGeshiRv?.post(CadGeshiClickRefresh(adapter))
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

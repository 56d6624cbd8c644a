/*
 * Binds each output-format row's name and radio state. A press on the radio button or a tap on the
 * row makes that row the only checked one. Both paths set activity.data_format, rewrite
 * shuchuList's isCheck flags by layoutPosition and refresh the whole list. Unlike
 * BanbenGeShiAdapter, a pick here touches no version list and no version value.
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
 * Single-choice list of output formats: the chosen row's code goes to activity.data_format, and
 * shuchuList must be the same list this adapter shows so isCheck flags line up by index.
 */
class GeShiAdapter(val activity: CadToImageActivity, val shuchuList :List<GuGeTypeBean>, layout:Int, data:MutableList<GuGeTypeBean>):BaseQuickAdapter<GuGeTypeBean,BaseViewHolder>(layout,data){
    /**
     * item must be non-null, because isCheck is read with !!. The radio state is set before the
     * listener is replaced, so only the listener left from the row's earlier binding can see that
     * write.
     */
    override fun convert(viewHolder: BaseViewHolder?, item: GuGeTypeBean?) {
        viewHolder?.setText(R.id.item_guge_list_text,item?.name);
        viewHolder?.getView<RadioButton>(R.id.item_guge_list_check)?.isChecked = item?.isCheck!!

        viewHolder?.getView<RadioButton>(R.id.item_guge_list_check)?.setOnCheckedChangeListener (object :CompoundButton.OnCheckedChangeListener{      override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // isPressed tells a user press apart from isChecked writes made during binding.
                // buttonView is read with !!.
                if(buttonView!!.isPressed){
                    if(isChecked) {
                        activity.data_format = item?.code

                        // Flags are matched by index. Example: with four rows and a press at
                        // position 1, the flags become false, true, false, false.
                        shuchuList.forEachIndexed { index, guGeTypeBean ->
                          guGeTypeBean.isCheck =   if (viewHolder != null) index == viewHolder!!.layoutPosition else false
                        }
                        // The adapter is captured here because inside the Runnable below, this
                        // would mean the Runnable.
                        var adapter = this@GeShiAdapter

                        // the list cannot be refreshed while the RecyclerView is laying out, so defer it
                        if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.isComputingLayout!!){
                            activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.post(object:Runnable{
                                override fun run() {
                                    adapter.notifyDataSetChanged()
                                }
                            })
                        }else{
                            adapter.notifyDataSetChanged()
                        }

                    }

                }

            }
        })

        viewHolder?.itemView?.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A repeat tap on the checked row returns before any state change or refresh.
                if(item!!.isCheck){
                    return
                }
                activity.data_format = item?.code

                shuchuList.forEachIndexed { index, guGeTypeBean ->
                    guGeTypeBean.isCheck =   if (viewHolder != null) index == viewHolder!!.layoutPosition else false
                }
                var adapter = this@GeShiAdapter

                // the list cannot be refreshed while the RecyclerView is laying out, so defer it
                if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.isComputingLayout!!){
                    activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.post(object:Runnable{
                        override fun run() {
                            adapter.notifyDataSetChanged()
                        }
                    })
                }else{
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }
}

/*
 * Binds each colour-mode row to its label and radio button and keeps exactly one row selected.
 * Selection changes come from two listeners: the radio button, which acts only on a user press
 * that turns it on, and the row itself, which ignores taps on the current choice. Both paths store
 * the item's code in the activity's color_type field and set isCheck to true only at the index
 * equal to the holder's layout position. They then refresh every row through notifyDataSetChanged,
 * so the buttons are redrawn from the updated flags.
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
 * Single-choice list of colour modes: the chosen row's code goes to activity.color_type, and
 * secaiList must be the same list this adapter shows so isCheck flags line up by index.
 */
class SecaiAdapter(val activity: CadToImageActivity,val secaiList :List<GuGeTypeBean>, layout:Int, data:MutableList<GuGeTypeBean>):BaseQuickAdapter<GuGeTypeBean,BaseViewHolder>(layout,data){
    override fun convert(viewHolder: BaseViewHolder?, item: GuGeTypeBean?) {
        viewHolder?.setText(R.id.item_guge_list_text,item?.name);
        // Setting the button from isCheck on each bind keeps a reused holder from showing the
        // checked state of its previous row.
        viewHolder?.getView<RadioButton>(R.id.item_guge_list_check)?.isChecked = item?.isCheck!!

        viewHolder?.getView<RadioButton>(R.id.item_guge_list_check)?.setOnCheckedChangeListener (object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if(buttonView!!.isPressed){
                    if(isChecked) {
                        activity.color_type = item?.code

                        // Example: with three modes, choosing the row at layout position 0 sets
                        // the flags to true, false, false.
                        secaiList.forEachIndexed { index, guGeTypeBean ->
                            guGeTypeBean.isCheck =   if (viewHolder != null) index == viewHolder!!.layoutPosition else false
                        }
                        var adapter = this@SecaiAdapter

                        // the list cannot be refreshed while the RecyclerView is laying out, so defer it
                        if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.isComputingLayout!!){
                            activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.post(object:Runnable{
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
                // A tap on the row that is already chosen does nothing.
                if(item!!.isCheck){
                    return
                }
                // From here the row tap repeats the button path exactly, so both ways of choosing
                // leave the same state.
                activity.color_type = item?.code

                secaiList.forEachIndexed { index, guGeTypeBean ->
                    guGeTypeBean.isCheck =   if (viewHolder != null) index == viewHolder!!.layoutPosition else false
                }
                var adapter = this@SecaiAdapter

                // the list cannot be refreshed while the RecyclerView is laying out, so defer it
                if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.isComputingLayout!!){
                    activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.post(object:Runnable{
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

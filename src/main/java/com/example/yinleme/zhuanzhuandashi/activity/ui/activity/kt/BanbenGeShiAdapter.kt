/*
 * Shows output-format options as a single-choice list for CadToImageActivity. A pick can come from
 * a press on the radio button or a tap on the row. Either way it writes the row's code to
 * activity.data_format, sets shuchuList's isCheck flags so only that index is true, and refreshes
 * this list. It then loads a new version list into activity.mAdapter. The two click paths repeat
 * the same steps, so a change to one has to be made in the other. shuchuList is indexed by
 * layoutPosition, so it must be the list this adapter shows, or the flags will not match the rows.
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

/**
 * 输出格式Adapter
 */
class BanbenGeShiAdapter(private val activity: CadToImageActivity, private val shuchuList: List<GuGeTypeBean>, private val dwgBanbenList: List<GuGeTypeBean>, private val dxfBanbenList: List<GuGeTypeBean>, layoutResId: Int, data: List<GuGeTypeBean>?) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs for each bound row. It sets the radio state from item.isCheck and attaches new
     * listeners in place of those from the row's earlier item. item must be non-null, because
     * isCheck is read with !!. The state is written before the new listener is attached, so only
     * the old listener can see that write.
     */
    override fun convert(holder: BaseViewHolder?, item: GuGeTypeBean?) {
        holder?.setText(R.id.item_guge_list_text, item?.name)
        val view = holder?.getView<RadioButton>(R.id.item_guge_list_check)
        view?.isChecked = item?.isCheck!!

        //点击
        view?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // isPressed is true only during a user touch, so isChecked writes made while
                // rebinding after notifyDataSetChanged are ignored. A press that unchecks the
                // button does nothing.
                if (buttonView?.isPressed!! && isChecked) {//是人为的点击
                    activity.data_format = item?.code!!
                    for ((i, bean) in shuchuList.withIndex()) {
                        // Example: a pick at position 2 of three items leaves the flags false,
                        // false, true.
                        bean.isCheck = (i == holder?.layoutPosition)//判断是否勾选
                    }
                    // RecyclerView rejects notifyDataSetChanged while it is computing a layout, so
                    // in that case the refresh is posted to run after the pass. The view must
                    // exist, since the result is read with !!.
                    val computingLayout: Boolean = activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.isComputingLayout!!
                    if (computingLayout) {
                        if (computingLayout) {
                            activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.post(object : Runnable {
                                override fun run() {
                                    notifyDataSetChanged()
                                }
                            })

                        }
                    } else {
                        notifyDataSetChanged()

                    }
                    // Changing the format resets the version to "0" and swaps the version list:
                    // "dwg" takes dwgBanbenList and any other code takes dxfBanbenList.
                    if (activity.data_format == "dwg") {
                        activity.data_version = "0"
                        activity.list = activity.UpDataList(dwgBanbenList)
                        activity.mAdapter?.setNewData(activity.list)
                    } else {
                        activity.data_version = "0"
                        activity.list = activity.UpDataList(dxfBanbenList)
                        activity.mAdapter?.setNewData(activity.list)
                    }

                }
            }

        })
        // A tap on the row repeats the radio path. The early return for an already-checked item
        // avoids resetting data_version and reloading the version list when nothing changed.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (item!!.isCheck) return
                activity.data_format = item.code!!
                for ((i, bean) in shuchuList.withIndex()) {
                    bean.isCheck = (i == holder?.layoutPosition)//判断是否勾选
                }
                val computingLayout: Boolean = activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.isComputingLayout!!
                if (computingLayout) {
                    activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv)?.post(object : Runnable {
                        override fun run() {
                            notifyDataSetChanged()
                        }
                    })

                } else {
                    notifyDataSetChanged()

                }
                if (activity.data_format == "dwg") {
                    activity.data_version = "0"
                    activity.list = activity.UpDataList(dwgBanbenList)
                    activity.mAdapter?.setNewData(activity.list)
                } else {
                    activity.data_version = "0"
                    activity.list = activity.UpDataList(dxfBanbenList)
                    activity.mAdapter?.setNewData(activity.list)
                }
            }

        })
    }

}

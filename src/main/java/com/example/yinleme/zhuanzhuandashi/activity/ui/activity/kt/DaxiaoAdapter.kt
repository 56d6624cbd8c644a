/*
 * Shows image sizes as a single-choice list for CadToImageActivity. Choosing a row copies its
 * name, not its code, to activity.image_size and leaves only that index of daxiaoList checked.
 * Radio-button changes go to DaxiaoCheckListener, and row taps are handled inline.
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

/**
 * 图片尺寸Adapter
 */
class DaxiaoAdapter(val activity: CadToImageActivity, val daxiaoList: List<GuGeTypeBean>, layoutResId: Int, data: List<GuGeTypeBean>?) : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: GuGeTypeBean?) {
        holder?.setText(R.id.item_guge_list_text, item?.name)
        val view = holder?.getView<RadioButton>(R.id.item_guge_list_check)
        view?.isChecked = item?.isCheck!!

        //点击
        view?.setOnCheckedChangeListener(DaxiaoCheckListener(this, item, holder))
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the row already chosen returns early, so image_size and the flags stay
                // as they are.
                if (item!!.isCheck) return
                activity.image_size = item.name
                for ((i, bean) in daxiaoList.withIndex()) {
                    bean.isCheck = (i == holder?.layoutPosition)//判断是否勾选
                }
                // During a layout pass, the refresh is handed to DaxiaoNotifyRunnable with this
                // adapter wrapped in a Ref.ObjectRef. Otherwise it runs at once.
                val computingLayout: Boolean = activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv)?.isComputingLayout!!
                if (computingLayout) {
                    activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv)?.post(DaxiaoNotifyRunnable(Ref.ObjectRef<DaxiaoAdapter>().also { it.element = this@DaxiaoAdapter }))

                } else {
                    notifyDataSetChanged()

                }
            }

        })
    }

}

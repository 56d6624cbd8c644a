/*
 * Handles a user turning a compound button on. It stores the bound bean's code as the activity's
 * data_version, marks only the row at the holder's position as checked in the activity's list, and
 * then refreshes the adapter.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.widget.CompoundButton

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

/**
 * 版本勾选监听
 */
class VersionCheckedListener(private val adapter: GuGeAdapter, private val bean: GuGeTypeBean?, private val holder: BaseViewHolder?) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
        // isPressed separates a user touch from setChecked calls made while rows rebind, so the
        // refresh does not trigger this handler again. Unchecking is ignored.
        if (btn?.isPressed!! && isChecked) {//是人为的点击
            val activity = adapter?.activity
            activity?.data_version = bean?.code!!
            for ((i, bean) in activity?.list!!.withIndex()) {
                bean.isCheck = (i == holder?.layoutPosition)//判断是否勾选
            }
            // RecyclerView rejects notifyDataSetChanged during layout computation, so in that case
            // the refresh is posted to run after the current pass.
            if (activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.isComputingLayout!!) {
                activity.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.post(object : Runnable {
                    override fun run() {
                        adapter?.notifyDataSetChanged()
                    }
                })

            } else {
                adapter?.notifyDataSetChanged()

            }
        }
    }

}

/*
 * Handles a click on a row whose bean is not yet checked. It stores that bean's code as the
 * activity's data_version, leaves only that row checked, and refreshes the adapter, deferring the
 * refresh while the RecyclerView is mid-layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean

/**
 * 版本点击监听
 */
class VersionClickListener(private val adapter: GuGeAdapter, private val bean: GuGeTypeBean?, private val holder: BaseViewHolder?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicking the already-checked row returns at once, so nothing is rewritten or redrawn.
        if (bean!!.isCheck) return
        val activity = adapter?.activity
        activity?.data_version = bean.code!!
        // For example, with layoutPosition 2 in a four-item list, isCheck becomes false, false,
        // true, false.
        for ((i, bean) in activity?.list!!.withIndex()) {
            bean.isCheck = (i == holder?.layoutPosition)//判断是否勾选
        }
        if (activity?.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.isComputingLayout!!) {
            activity?.findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv)?.post(object : Runnable {
                override fun run() {
                    adapter?.notifyDataSetChanged()
                }
            })

        } else {
            adapter?.notifyDataSetChanged()

        }
    }

}

/*
 * Binds GuGeTypeBean rows as a name plus a radio button and keeps a single selection. A user tap
 * on the button or on the row passes the name to setData_format_CADtoPDF. It then marks only that
 * row's index as checked in list.element and refreshes the whole adapter. If the RecyclerView is
 * mid-layout, the refresh is posted.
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

class GuGeTypeAdapter(
  private val activity: PdfToWordActivity,
  private val list: Ref.ObjectRef<List<GuGeTypeBean>>,
  layoutResId: Int,
  data: List<GuGeTypeBean?>?
) :
    BaseQuickAdapter<GuGeTypeBean?, BaseViewHolder>(layoutResId, data) {

  override fun convert(
    helper: BaseViewHolder?,
    item: GuGeTypeBean?
  ) {

    helper?.setText(
        R.id.item_guge_list_text,
        item?.name
    )

    val rb = helper?.getView<RadioButton>(R.id.item_guge_list_check)

    // Throws if item or its flag is null. A listener left from an earlier bind may still be
    // attached; its isPressed check keeps this programmatic change from counting as a selection.
    rb?.isChecked = item?.isCheck!!


    rb?.setOnCheckedChangeListener { compoundButton, isChecked ->

      if (compoundButton.isPressed && isChecked) {
        // 选中的item是谁
        activity.setData_format_CADtoPDF(item?.name!!)

        for ((i, bean) in list.element.withIndex()) {
          // Tapping position 2 in a four-item list leaves only index 2 checked.
          bean.isCheck = i == helper?.layoutPosition
        }

        val adapter = Ref.ObjectRef<BaseQuickAdapter<*, *>>()
        adapter.element = this

        // RecyclerView rejects notifyDataSetChanged while computing layout, so the call is posted
        // to run after that pass; the !! throws if the view is missing.
        if (activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)?.isComputingLayout!!) {

          activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)
              ?.post { adapter.element!!.notifyDataSetChanged() }
        } else {
          adapter.element!!.notifyDataSetChanged()
        }
      }
    }
    helper?.itemView?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // 如果选中的是本身，则直接返回
        if (item!!.isCheck) return

        // 选中的item是谁
        activity.setData_format_CADtoPDF(item.name!!)

        for ((i, bean) in list.element.withIndex()) {
          bean.isCheck = i == helper?.layoutPosition
        }

        val adapter = Ref.ObjectRef<BaseQuickAdapter<*, *>>()
        adapter.element = this@GuGeTypeAdapter

        if (activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)?.isComputingLayout!!) {

          activity.findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)
              ?.post { adapter.element!!.notifyDataSetChanged() }
        } else {
          adapter.element!!.notifyDataSetChanged()
        }
      }
    })
  }
}

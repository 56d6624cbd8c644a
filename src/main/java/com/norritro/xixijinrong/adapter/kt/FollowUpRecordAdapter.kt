/*
 * Backs a RecyclerView over follow-up record beans. Each row's position is stored in its view tag,
 * so one shared click listener can report the tapped row to the registered OnItemClickListener.
 * Consecutive rows with equal times form a group.
 */
package com.norritro.xixijinrong.adapter.kt

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.yinleme.sjimgzh.R
import com.example.yinleme.zhuanzhuandashi.bean.FollowUpRecordBean

class FollowUpRecordAdapter(var context: Context, list: List<FollowUpRecordBean.DataBean.ListBean>) :
        RecyclerView.Adapter<FollowUpRecordAdapter.ViewHolder>(), View.OnClickListener {

  var list: List<FollowUpRecordBean.DataBean.ListBean>? = list

  var mItemClickListener: OnItemClickListener? = null

  var size: Int = 0

  /**
   * The tag read here is the position written by onBindViewHolder; with no listener set, clicks
   * are dropped.
   */
  override fun onClick(v: View?) {
    mItemClickListener?.onItemClick(v?.tag as Int)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_test, parent, false)
    val holder = ViewHolder(view)
    view.setOnClickListener(this)
    return holder
  }

  /**
   * A null list counts as zero rows.
   */
  override fun getItemCount(): Int = list?.size ?: 0

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Rewritten on each bind, so a recycled view reports its current position.
    holder.itemView.tag = position
  }

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

  /**
   * A row heads a group when it is first or its time differs from the previous row; times A, A, B
   * give true, false, true.
   */
  fun isItemHeader(position: Int): Boolean {

    if (position == 0) return true else {
      return list?.get(position - 1)?.time != list?.get(position)?.time
    }
  }

  /**
   * 获取组名
   */
  fun getGroupName(position: Int): String = list?.get(position)!!.time

  /**
   * 设置具体的数据
   */
  fun setMlist(list: List<FollowUpRecordBean.DataBean.ListBean>) {
    // Swaps the reference only; no change notification is sent.
    this.list = list
  }

  fun setItemClickListener(itemClickListener: OnItemClickListener) {
    this.mItemClickListener = itemClickListener
  }

  /**
   *item点击事件回调接口
   */
  interface OnItemClickListener {
    fun onItemClick(position: Int)
  }
}

/*
 * Lets the user long-press and drag to reorder MergeFileActivity's list in its RecyclerView, and
 * switches to a system drag-and-drop once an item is pulled past the list's bottom. All shared
 * state lives in activity fields. onSelectedChanged stores the dragged view in nowView, and
 * onChildDraw reads it on each frame to set isRvContent (the delete hint) and isStartTuo (the
 * system drag). onMove keeps activity.list in step with the adapter. clearView then clears the
 * hint and refreshes the list, unless the system drag has taken over.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.graphics.Canvas
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.content.ClipData

import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.adapter.ImageToPdfAdapter

import java.util.Collections

class MergeFileItemTouchCallback(val activity: MergeFileActivity) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int {
        // The add tile returns no flags, so it can never be picked up.
        if (viewHolder is ImageToPdfAdapter.AddViewHolder) {
            return 0
        }
        // Dragging works in all four directions only with at least three entries, and swipe flags
        // are 0, so onSwiped never runs.
        return if (activity.list.size >= 3) ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0
    }

    override fun getAnimationDuration(recyclerView: RecyclerView?, animationType: Int, animateDx: Float, animateDy: Float): Long {
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
    }

    override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        val fromPosition = viewHolder?.adapterPosition
        // Both positions are stored on the activity before the add-tile check, so they are updated
        // even when that move is refused.
        activity.fromPosition = fromPosition!!
        val toPosition = target?.adapterPosition
        activity.toPosition = toPosition!!
        //拖到“添加”项上时不移动
        if (null != target && target.itemViewType == ImageToPdfAdapter.TYPE_ADD) {
            return true
        }
        // Adjacent swaps slide the item one step at a time: from 1 to 3 swaps (1,2) then (2,3), so
        // items 2 and 3 each move up by one.
        if (fromPosition!! < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(activity.list, i, i + 1)
            }
        } else {
            // This is the mirror case: from 3 to 1 swaps (3,2) then (2,1).
            var i = fromPosition
            while (i > toPosition) {
                Collections.swap(activity.list, i, i - 1)
                i--
            }
        }
        // The same positions go to the adapter, so its animation matches the list that was just
        // reordered.
        activity.mAdapter?.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The dragged view is stored for onChildDraw, which reads its bottom edge.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            activity.nowView = viewHolder?.itemView!!
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
        super.clearView(recyclerView, viewHolder)
        // Clearing this lets the next drag show the delete hint again.
        activity.isRvContent = false
        // This is skipped once onChildDraw has handed the drag to the system.
        if (!activity.isStartTuo) {
            // The adapter must not be notified while layout is being computed, so the refresh is
            // posted to run afterward.
            if (activity.findViewById<RecyclerView>(R.id.activity_merge_file_rv).isComputingLayout) {
                activity.findViewById<RecyclerView>(R.id.activity_merge_file_rv)?.post(MergeFileClearViewRunnable(this))
            } else {
                activity.mAdapter?.notifyDataSetChanged()
            }
            // This restores the drawable and label that onChildDraw replaced.
            activity.findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).background = ContextCompat.getDrawable(activity, R.drawable.btn_3c76f8_bg_5)
            activity.findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).text = "开始转换"
        }
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onChildDraw(c: Canvas?, recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val rvHeight = recyclerView?.height
        // The sum is the list height plus the name field height plus dpTopx(24). For example, 1000
        // + 120 + 72 = 1192, and with nowView.bottom at 400, nowHeight is 792.
        val add = rvHeight!! + activity.findViewById<EditText>(R.id.activity_merge_file_name).height + activity.dpTopx(24)
        val nowHeight = add - activity.nowView.bottom
        // This is the gap from the dragged view's bottom to the list's bottom, e.g. 1000 - 400 =
        // 600. A dY at or past it means the item has reached the list's bottom edge.
        val bottomHeight = (recyclerView?.height!! - activity.nowView.bottom).toFloat()

        val clipData = ClipData.newPlainText("", "")
        //拖出列表底部时改为系统拖放
        if (dY >= bottomHeight) {
            // isStartTuo makes the system drag start only once per gesture. The original view is
            // hidden and passed along as the drag's local state.
            if (!activity.isStartTuo) {
                activity.isStartTuo = true
                activity.nowView.visibility = View.GONE
                // startDragAndDrop needs API 24, and older versions use startDrag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.nowView.startDragAndDrop(clipData, View.DragShadowBuilder(activity.nowView), activity.nowView, View.DRAG_FLAG_OPAQUE)
                } else {
                    activity.nowView.startDrag(clipData, View.DragShadowBuilder(activity.nowView), activity.nowView, View.DRAG_FLAG_OPAQUE)
                }
            }
        }
        //向下拖动时把按钮切换为删除提示
        if (dY < nowHeight && !activity.isRvContent && dY > 0) {
            activity.isRvContent = true
            activity.findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).text = "拖动到此处删除"
            activity.findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).background = ContextCompat.getDrawable(activity, R.drawable.btn_ff5563_bg_5)
        }
        // The base call applies the dX/dY translation to the dragged view.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}

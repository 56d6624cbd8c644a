/*
 * Drives long-press reordering of the image grid in ImageToPdfActivity and turns a drag past the
 * list's bottom edge into a platform drag-and-drop. All state is shared through the activity.
 * onSelectedChanged stores the dragged view in nowView, onMove reorders fileInForBean and records
 * the positions, onChildDraw reads nowView and sets isStartTuo and isRvContent, and clearView
 * restores the list and start button. onChildDraw dereferences nowView, so onSelectedChanged must
 * have stored it for the current drag.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.ClipData
import android.graphics.Canvas
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.adapter.ImageToPdfAdapter
import java.util.Collections

class ImageToPdfItemTouchCallback(private val activity: ImageToPdfActivity) : ItemTouchHelper.Callback() {
    /**
     * 设置可拖动的方向
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The add-button cell (AddViewHolder) never moves, and with fewer than 3 entries dragging is
        // turned off, because the list holds one image plus the add cell.
        return if (viewHolder is ImageToPdfAdapter.AddViewHolder || activity.fileInForBean.size < 3) {
            0
        } else {
            /*这里的含义是ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT ，
            * 即4个方向都可以拖动，如果我们的布局是GridLayout或自定义类似的列表布局，拖曳方向可以是四个方向，
            * 如果是LinearLayoutManager布局则可能只需要上下两个方向
            */
            ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }
    }

    /**
     * 当移动的时候的回调
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        // Positions are written to the activity before the add-cell check, so a move onto the add
        // cell still updates them while the list and adapter stay unchanged.
        val fromPosition = viewHolder?.adapterPosition!!

        activity.fromPosition = fromPosition
        val toPosition = target?.adapterPosition!!
        activity.toPosition = toPosition
        if (target?.itemViewType == ImageToPdfAdapter.TYPE_ADD) {
            return true
        } else {
            // Adjacent swaps rotate the range by one: moving 1 to 3 swaps (1,2) then (2,3), so the
            // item lands at 3 and the items at 2 and 3 move up; 3 to 1 swaps (3,2) then (2,1).
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (i in fromPosition until toPosition) {
                    Collections.swap(activity.fileInForBean, i, i + 1)
                }
            } else {
                //分别把中间所有的item的位置重新交换
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(activity.fileInForBean, i, i - 1)
                }
            }
            activity.mAdapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }
    }

    /**
     * 不支持侧滑，无需处理
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * 长按开始拖动
     */
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            // Only the start of a drag records the view; on release the state is idle and
            // viewHolder may be null, so this branch is skipped.
            activity.nowView = viewHolder?.itemView!!
        }
        super.onSelectedChanged(viewHolder, actionState)

    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        activity.isRvContent = false
        // Once a platform drag has started, the list and button are left as they are here.
        if (!activity.isStartTuo) {
            // RecyclerView rejects adapter notifications while it is computing layout, so in that
            // case the refresh is posted to run afterwards.
            if (activity.findViewById<RecyclerView>(R.id.activity_image_to_pdf_rv).isComputingLayout) {
                activity.findViewById<RecyclerView>(R.id.activity_image_to_pdf_rv).post {
                    activity.mAdapter?.notifyDataSetChanged()
                }
            } else {
                activity.mAdapter?.notifyDataSetChanged()
            }
            activity.findViewById<TextView>(R.id.activity_image_to_pdf_start_zhuanhuan).background = ContextCompat.getDrawable(activity, R.drawable.btn_3c76f8_bg_5)
            activity.findViewById<TextView>(R.id.activity_image_to_pdf_start_zhuanhuan).text = "开始转换"
        }
    }

    /**
     * 可以设置动画时长
     */
    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val rvHeight = recyclerView?.height!!
        // Threshold in the same vertical offset units as dY, measured from the item's bottom: with
        // list height 800, name field 100, hint 40, 30dp as 90px and item bottom 600, it is
        // 800+100+40+90-600 = 430.
        val noClickHeight = rvHeight + activity.findViewById<EditText>(R.id.activity_image_to_pdf_name).height + activity.findViewById<TextView>(R.id.activity_image_to_pdf_hint).height + activity.dpTopx(30) - activity.nowView.bottom

        val dragData = ClipData.newPlainText("", "")
        // dY of at least rvHeight minus the item's bottom means the item has reached the list's
        // bottom edge, which is 200 in the example above. The item is then hidden and handed to
        // the platform drag with itself as local state, and isStartTuo limits this to one start
        // per drag.
        if (dY >= rvHeight - activity.nowView.bottom) {
            if (!activity.isStartTuo) {
                activity.isStartTuo = true
                activity.nowView.visibility = View.GONE
                // startDragAndDrop exists from API 24 (N); older versions use the deprecated
                // startDrag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.nowView.startDragAndDrop(dragData, View.DragShadowBuilder(activity.nowView), activity.nowView, View.DRAG_FLAG_OPAQUE)
                } else {
                    activity.nowView.startDrag(dragData, View.DragShadowBuilder(activity.nowView), activity.nowView, View.DRAG_FLAG_OPAQUE)
                }
            }
        }
        //中间部分为转换，下面部分为删除
        if (dY >= noClickHeight) {
            //中间部分为什么都不做
        } else {
            if (dY > 0) {
                // isRvContent makes the button switch to the red delete label only once per drag;
                // clearView resets it.
                if (!activity.isRvContent) {
                    activity.isRvContent = true
                    activity.findViewById<TextView>(R.id.activity_image_to_pdf_start_zhuanhuan).text = "拖动到此处删除"
                    activity.findViewById<TextView>(R.id.activity_image_to_pdf_start_zhuanhuan).background = ContextCompat.getDrawable(activity, R.drawable.btn_ff5563_bg_5)
                }
            }
        }
        // super applies the dX and dY translation, so the item keeps following the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}

/*
 * Drives long-press reordering of the merge list and a drag-out-to-delete gesture. Drag flags are
 * granted per holder; onMove reorders activity.list and notifies mAdapter; onSelectedChanged
 * stores the dragged view in activity.nowView for onChildDraw. onChildDraw compares dY against
 * nowView to start a platform drag and to turn the start button into a delete hint. clearView
 * undoes the hint unless that platform drag began. State is shared through the activity's list,
 * positions, nowView, isRvContent and isStartTuo.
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

/**
 * Every callback reads and writes the activity's fields and views directly.
 */
class PdfMergeItemTouchCallback(val activity: PdfMergeActivity) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        //拖拽
        var dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        //侧滑
        val swipeFlags = 0
        // The add tile gets no drag flags, so it can never be picked up.
        if (viewHolder is ImageToPdfAdapter.AddViewHolder) {
            //拖拽的是展示添加图标的Item
            dragFlags = swipeFlags
        }
        // With a list size of 2, for example, every holder gets dragFlags 0; swipe flags are
        // always 0.
        if (activity.list.size < 3) {
            //列表项不足时不可拖拽
            dragFlags = swipeFlags
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        //得到当拖拽的viewHolder的Position
        val fromPosition = viewHolder?.adapterPosition?: throw KotlinNullPointerException()
        activity.fromPosition = fromPosition

        //拿到当前拖拽到的item的viewHolder
        val toPosition = target?.adapterPosition?: throw KotlinNullPointerException()
        activity.toPosition = toPosition
        // Dropping on the add tile reports success but leaves list and adapter untouched.
        if (target?.itemViewType == ImageToPdfAdapter.TYPE_ADD) {
            return true
        }
        // Adjacent swaps act as remove-then-insert: from 1 to 3 swaps (1,2) then (2,3), so item 1
        // lands at 3 and items 2 and 3 shift up.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(activity.list, i, i + 1)
            }
        } else {
            var i = fromPosition
            // Moving up, from 3 to 1 swaps (3,2) then (2,1).
            while (i >= toPosition + 1) {
                Collections.swap(activity.list, i, i - 1)
                i--
            }
        }
        // A single moved notification matches the net effect of the swaps; nothing happens if
        // mAdapter is null.
        activity.mAdapter?.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Never reached by a swipe, since swipe flags are 0.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only drag start records the view, so nowView keeps the last dragged item afterwards; a
        // null holder here throws.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            activity.nowView = viewHolder?.itemView?: throw KotlinNullPointerException()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * A long press starts the drag with no explicit startDrag call.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Lets the next drag show the delete hint again.
        activity.isRvContent = false
        // After onChildDraw hands off to a platform drag, the refresh and button reset are skipped
        // here.
        if (!activity.isStartTuo) {
            // Notifying the adapter during a layout pass throws, so the work is posted as a
            // ClearViewRunnable instead.
            if (activity.findViewById<RecyclerView>(R.id.activity_pdf_merge_rv).isComputingLayout) {
                activity.findViewById<RecyclerView>(R.id.activity_pdf_merge_rv).post(ClearViewRunnable(this))
            } else {
                activity.mAdapter?.notifyDataSetChanged()
            }
            // Restores the start button from the delete hint.
            activity.findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).background = ContextCompat.getDrawable(activity, R.drawable.btn_3c76f8_bg_5)
            activity.findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).text = "开始转换"
        }
    }


    /**
     * Returns the default duration unchanged.
     */
    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {//这是滑动的快慢，可以自己控制时间
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
    }


    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val topDraEnd: Int = recyclerView?.height?: throw KotlinNullPointerException()
        // With rv height 1000, name field 120, 24dp = 72 and nowView.bottom 400, this gives 792.
        val botomDraEnd: Int = topDraEnd + activity.findViewById<EditText>(R.id.activity_pdf_merge_name).height + activity.dpTopx(24) - activity.nowView.bottom
        val shadowData = ClipData.newPlainText("", "")
        // Once the view's bottom reaches the list's bottom edge (dY ≥ 600 above), the view is
        // hidden and a platform drag starts; isStartTuo keeps it to one start.
        if (dY >= (recyclerView?.height?: throw KotlinNullPointerException()) - activity.nowView.bottom) {
            if (!activity.isStartTuo) {
                activity.isStartTuo = true
                activity.nowView.visibility = View.GONE
                // startDragAndDrop exists from API 24; older devices use startDrag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.nowView.startDragAndDrop(shadowData, View.DragShadowBuilder(activity.nowView), activity.nowView, View.DRAG_FLAG_OPAQUE)
                } else {
                    activity.nowView.startDrag(shadowData, View.DragShadowBuilder(activity.nowView), activity.nowView, View.DRAG_FLAG_OPAQUE)
                }
            }
        }

        // With 792 above, dY 300 shows the hint and dY 800 does not; the hint stays until
        // clearView.
        if (!(dY >= botomDraEnd) ) {
            //在除掉文件名和按钮的区域是删除提示
            if (!activity.isRvContent) {
                if (dY > 0){
                    activity.isRvContent = true
                    activity.findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).text = "拖动到此处删除"
                    activity.findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).background = ContextCompat.getDrawable(activity, R.drawable.btn_ff5563_bg_5)
                }
            }
        }
        // The default draw offsets the view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

}

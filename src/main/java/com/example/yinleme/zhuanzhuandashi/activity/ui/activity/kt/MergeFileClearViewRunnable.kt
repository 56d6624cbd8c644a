/*
 * Redraws the whole merge-file list through outer.activity.mAdapter, and does nothing while that
 * adapter is null.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

internal class MergeFileClearViewRunnable( private val outer: MergeFileItemTouchCallback):Runnable
{
    override fun run() {

        val mAdapter = outer.activity.mAdapter
        if (mAdapter!=null)
        {
            mAdapter.notifyDataSetChanged()
        }
    }
}

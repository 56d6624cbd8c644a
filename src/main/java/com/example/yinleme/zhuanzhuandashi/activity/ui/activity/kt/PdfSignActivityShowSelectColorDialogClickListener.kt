package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean

import kotlin.jvm.internal.Ref

class PdfSignActivityShowSelectColorDialogClickListener(val adapter: PdfSignActivityShowSelectColorDialog2,
                                                        val bean: TitleSelectBean?,
                                                        val holder: BaseViewHolder?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicking the row that is already selected does nothing.
        if (!bean!!.isCheck) {
            adapter.selectIndex.element = holder!!.layoutPosition
            // Marks only selectIndex as checked, e.g. a tap on row 2 leaves just item 2 checked.
            adapter.mList.element.asSequence().forEachIndexed { i, r -> (r as TitleSelectBean).isCheck = i == adapter.selectIndex.element }
            //recycleview 在滑动时禁止局刷新
            val items = Ref.ObjectRef<PdfSignActivityShowSelectColorDialog2>()
            items.element = adapter

            // Notifying while layout is running throws, so the refresh is posted instead.
            if (adapter.dialogColorSelcetRv1?.isComputingLayout!!) {
                adapter.dialogColorSelcetRv1?.post(PdfSignActivityShowSelectColorDialogRefresh(items))
            } else {
                items.element.notifyDataSetChanged()
            }
        }
    }

}

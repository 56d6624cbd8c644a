/*
 * Renders the title row list and styles the checked title apart from the rest. A tap makes the
 * tapped row the only checked entry in the fragment's pafFactorytitleBeanList and redraws. It then
 * asks the fragment, through getPdfFactoryIndexView, to show the content for that position.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.graphics.Typeface
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean

class TitleAdapter(val fragment: HomePageFragment, @LayoutRes layoutResId: Int, data: MutableList<TitleSelectBean>?) :
    BaseQuickAdapter<TitleSelectBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: TitleSelectBean?) {
        val title = helper?.getView<TextView>(R.id.item_pdf_factory_title_text)
        val line = helper?.getView<TextView>(R.id.item_pdf_factory_title_line)
        title?.setText(item?.title)
        // Both branches set visibility, size and typeface, because recycled rows keep the styling
        // of their previous item. A checked title is 16sp bold with its line shown, and an
        // unchecked one is 14sp normal with the line gone.
        if (item!!.isCheck) {
            line?.setVisibility(View.VISIBLE)
            title?.textSize = 16f
            title?.setTypeface(null, Typeface.BOLD);
        } else {
            line?.setVisibility(View.GONE)
            title?.textSize = 14f
            title?.setTypeface(null, Typeface.NORMAL);
        }

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Tapping an already checked title skips the redraw but still calls
                // getPdfFactoryIndexView below.
                if (!item.isCheck) {
                    // Only the entry whose index equals the tapped position becomes true. Tapping
                    // row 1 of three gives false, true, false.
                    fragment.pafFactorytitleBeanList.forEachIndexed { index, it ->
                        it.isCheck = index == helper?.layoutPosition
                    }
                    // RecyclerView throws if notifyDataSetChanged runs while it is computing a
                    // layout, so in that case the refresh is posted to run after the pass.
                    if (fragment.view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv1)?.isComputingLayout!!) {
                        fragment.view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv1)
                            ?.post { notifyDataSetChanged() }
                    } else {
                        notifyDataSetChanged()
                    }
                }
                fragment.getPdfFactoryIndexView(helper?.layoutPosition)
            }
        })
    }

}

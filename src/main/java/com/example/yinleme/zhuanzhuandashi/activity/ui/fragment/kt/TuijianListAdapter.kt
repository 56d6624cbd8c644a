/*
 * Binds the recommended-tools grid. Each entry's name is resolved to a MenuInforBean, whose label
 * and drawable, placed through App.DrawableTop, fill the item's TextView. A fresh
 * TuijianItemClickListener for that bean is set on the item view, and unlike PdfToOtherListAdapter
 * no membership badge is shown.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.IconListBean
import com.example.yinleme.zhuanzhuandashi.bean.MenuInforBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

class TuijianListAdapter(fragment: HomePageFragment, tuijianlist: List<IconListBean.Data>, layoutResId: Int, data: List<IconListBean.Data>?) : BaseQuickAdapter<IconListBean.Data, BaseViewHolder>(layoutResId, data) {
    val fragment: HomePageFragment
    private val tuijianlist: List<IconListBean.Data>

    init {
        this.fragment = fragment
        this.tuijianlist = tuijianlist
    }

    override fun convert(helper: BaseViewHolder?, item: IconListBean.Data?) {
        val tv: TextView? = helper?.getView<TextView>(R.id.item_icon_list_text)
        val bean: MenuInforBean = FilesImageManager.getInstance().getMenuInfor(fragment.getActivity(), item?.getName())
        tv?.setText(bean.getName())
        MyUtils.modifyViewDrawable(tv, bean.getDrawable(), App.DrawableTop)
        // Creating a new listener on each bind ties a recycled view's tap to the bean it now
        // shows, not one bound earlier.
        helper?.itemView?.setOnClickListener(TuijianItemClickListener(this, bean))
    }
}

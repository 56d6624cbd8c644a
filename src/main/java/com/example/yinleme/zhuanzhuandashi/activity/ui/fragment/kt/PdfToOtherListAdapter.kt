/*
 * Binds each entry of the PDF-to-other grid. It looks up the entry's MenuInforBean by name, shows
 * its label and drawable, and sets a badge image's visibility from membership state. It then
 * attaches a PdfToOtherItemClickListener carrying that bean, which reads fragment back from this
 * adapter.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.IconListBean
import com.example.yinleme.zhuanzhuandashi.bean.MenuInforBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

class PdfToOtherListAdapter(fragment: HomePageFragment, pdftootherlist: List<IconListBean.Data>, layoutResId: Int, data: List<IconListBean.Data>?) : BaseQuickAdapter<IconListBean.Data, BaseViewHolder>(layoutResId, data) {
    val fragment: HomePageFragment
    private val pdftootherlist: List<IconListBean.Data>

    init {
        this.fragment = fragment
        this.pdftootherlist = pdftootherlist
    }

    override fun convert(helper: BaseViewHolder?, item: IconListBean.Data?) {
        val tv: TextView? = helper?.getView<TextView>(R.id.item_icon_list_text)
        val pic: ImageView? = helper?.getView<ImageView>(R.id.item_icon_list_pic)
        // Every bind looks the bean up again through getMenuInfor using the item's name, and that
        // name is null when item is null.
        val bean: MenuInforBean = FilesImageManager.getInstance().getMenuInfor(fragment.getActivity(), item?.getName())
        tv?.setText(bean.getName())
        if (App.isVip == "1") {
            pic?.setVisibility(View.GONE)
        } else {
            // For non-members the badge is set only when isOnePage is true, and then it is shown
            // just for the Word, Excel and PPT conversions. Otherwise its visibility stays as the
            // recycled view last had it.
            if (AdUtils.isOnePage(fragment.mActivity)) {
                if (bean.getName().equals("PDF转Word") || bean.getName().equals("PDF转Excel") || bean.getName().equals("PDF转PPT")) {
                    pic?.setVisibility(View.VISIBLE)
                } else pic?.setVisibility(View.GONE)
            }
        }
        MyUtils.modifyViewDrawable(tv, bean.getDrawable(), App.DrawableTop)
        helper?.itemView?.setOnClickListener(PdfToOtherItemClickListener(this, bean))
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.IconListBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

/**
 * Adapter for one home-page icon grid. The fragment reference supplies the activity for menu
 * lookups and the launches done by each item's click handler; the list parameter is held but never
 * read here.
 */
class OtherToPdfListAdapter(var fragment:HomePageFragment,var othertopdflist:List<IconListBean.Data>,layoutResId: Int, data: MutableList<IconListBean.Data>?) : BaseQuickAdapter<IconListBean.Data, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: IconListBean.Data?) {

        val mTvText = helper?.getView<TextView>(R.id.item_icon_list_text)
        // The row shows the menu entry resolved from the item's name, not the raw item, and the
        // click handler is given that same resolved entry.
        val info = FilesImageManager.getInstance().getMenuInfor(fragment.activity, item?.name)
        mTvText?.text = info.name
        MyUtils.modifyViewDrawable(mTvText, info.drawable, App.DrawableTop)
        helper?.itemView?.setOnClickListener(OtherToPdfItemClickListener(this, info))
    }

}

/*
 * Binds each home-page icon row. The row's name is looked up through FilesImageManager using the
 * fragment's activity, and the resulting MenuInforBean supplies the label, the icon and the click
 * behaviour.
 */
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
 * Same row binding as the other home list adapter; the list parameter is held but never read here.
 */
class FileManageListAdapter(var fragment:HomePageFragment,var filemangerlist:List<IconListBean.Data>,layoutResId: Int, data: MutableList<IconListBean.Data>?) : BaseQuickAdapter<IconListBean.Data, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: IconListBean.Data?) {
        val mTvText = helper?.getView<TextView>(R.id.item_icon_list_text)
        val info = FilesImageManager.getInstance().getMenuInfor(fragment.activity, item?.name)
        // The label comes from the looked-up info, not straight from the item.
        mTvText?.text = info.name
        MyUtils.modifyViewDrawable(mTvText, info.drawable, App.DrawableTop)
        // A new listener is set on every bind, so a recycled row always acts on the item it
        // currently shows.
        helper?.itemView?.setOnClickListener(FileManageItemClickListener(this, info))
    }

}

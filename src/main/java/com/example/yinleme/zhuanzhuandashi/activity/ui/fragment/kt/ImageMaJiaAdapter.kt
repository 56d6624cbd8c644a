/*
 * Binds each string item to a text row with a left-hand icon and turns a tap on the row into a
 * screen launch or a dialog. convert resolves the item into a menu entry (name and type) through
 * FilesImageManager, shows the name, takes the icon from the fragment's imageMaJiaImage array by
 * row position, and installs a click listener. The listener checks the entry's name and type in a
 * fixed order and returns at the first match. Membership gates open a dialog on the fragment's
 * activity; every other match starts ImageToPdfActivity or FileListActivity with title, type and
 * mode extras.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

/**
 * Same tap routing as PdfMaJiaFileManageAdapter, with its own text view and icon array; a change
 * to the routing rules has to be made in both.
 */
class ImageMaJiaAdapter(private val fragment: HomePageFragment, layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: String?) {

        val textView = holder?.getView<TextView>(R.id.item_imagemajia_list_text)
        // The listener below captures this bean, so a tap uses the name and type resolved when the
        // row was bound.
        val bean = FilesImageManager.getInstance().getMenuInfor(fragment.activity, item)
        textView?.text=bean.name
        // The icon index is the row's layout position, so imageMaJiaImage needs at least as many
        // entries as the list has rows, in the same order.
        MyUtils.modifyViewDrawable(textView,ContextCompat.getDrawable(fragment.activity!!,fragment.imageMaJiaImage[holder!!.getLayoutPosition()]), App.DrawableLeft)

        // Rows are recycled, so each bind replaces the previous listener rather than adding to it.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //图片压缩、图片格式转换
                if (bean.name.equals("图片压缩") || bean.name.equals("图片格式转换")) {
                    // Any one condition opens the selection dialog instead: no token, a vipName
                    // containing "月度" or "周", or isVip equal to "0". For example, a user with a
                    // token and a vipName containing "周" still gets the dialog.
                    if (fragment.mApp.getToken().isEmpty() || App.vipName.contains("月度") || App.vipName.contains("周") || App.isVip.equals("0")) {
                        fragment.mActivity?.showSelectDialog(bean.name)
                        return
                    }

                    // This launch carries only the title and no type extra.
                    val it = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    it.putExtra("title", bean.name)
                    fragment.startActivity(it)

                    return
                }

                //图片转pdf
                if (bean.name.equals("图片转PDF")) {
                    // Image to PDF has no membership check here.
                    val it = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    it.putExtra("title", bean.name)
                    fragment.startActivity(it)

                    return
                }

                //判断是否能进文件合并
                if (FilesImageManager.getInstance().isMergeFilePower(bean.name)) {
                    //1、直接跳转制作界面
                    val it = Intent(fragment.activity, FileListActivity::class.java)
                    // This differs from the PDF merge branch below only in using the flag key
                    // isFileMerge instead of isMerge. Because this check runs first, a name
                    // accepted by isMergeFilePower takes this branch even if it is also "PDF合并".
                    it.putExtra("type", bean.type)
                    it.putExtra("title", bean.name)
                    it.putExtra("isFileMerge", true)
                    it.putExtra("isFrish", true)
                    fragment.startActivity(it)
                    return
                }

                //判断是否是pdf合并
                if (bean.name.equals("PDF合并")) {
                    //1、直接跳转制作界面
                    val it = Intent(fragment.activity, FileListActivity::class.java)
                    it.putExtra("type", bean.type)
                    it.putExtra("title", bean.name)
                    it.putExtra("isMerge", true)
                    it.putExtra("isFrish", true)
                    fragment.startActivity(it)
                    return
                }
                // The remaining branches run only for entries whose type is not "weizhi". For such
                // an entry that matched nothing above, a tap does nothing.
                if(!bean.type.equals("weizhi")) {

                    //判断是否是pdf解密
                    if (bean.name.equals("PDF解密")) {
                        // The list screen is not opened directly. It is started from this
                        // listener, which is handed to the hint dialog.
                        val backListener = object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                //1、直接跳转制作界面
                                val it = Intent(fragment.activity, FileListActivity::class.java)
                                it.putExtra("type", bean.type)
                                it.putExtra("title", bean.name)
                                fragment.startActivity(it)
                            }
                        }

                        fragment.mActivity?.showDecodeHintDialog("", backListener, null)

                        return
                    }

                    //判断是否能进水印，并且不是vip
                    if (FilesImageManager.getInstance().isShuiYinVipPower(bean.name) && App.VipShuiYin == 0) {
                        // The watermark gate applies only while App.VipShuiYin is 0. Otherwise the
                        // entry falls through to the plain launch below.
                        fragment.mActivity?.showPiLiangHintDialog2(bean.name, null)
                        return
                    }

                    //1、直接跳转制作界面
                    val it = Intent(fragment.activity, FileListActivity::class.java)
                    // This is the default launch, with type and title only and no mode flags.
                    it.putExtra("type", bean.type)
                    it.putExtra("title", bean.name)
                    fragment.startActivity(it)

                }
            }
        })
    }
}

/*
 * Shows each string item as a text row with a left icon and sends a tap on it to a screen or a
 * dialog. On bind, convert turns the item into a menu entry through FilesImageManager, sets the
 * name, and draws the icon from the fragment's pdfMaJiaImage3 array at the row's position. The
 * click listener then tests the captured entry against a chain of name and type checks and stops
 * at the first that matches. VIP and watermark checks show dialogs on the fragment's activity,
 * while other matches launch ImageToPdfActivity or FileListActivity with the entry's title and,
 * for FileListActivity, its type and any merge flags.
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

class PdfMaJiaFileManageAdapter(private val fragment: HomePageFragment, layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: String?) {
        val textView = holder?.getView<TextView>(R.id.item_pdfmajia_text)
        val bean = FilesImageManager.getInstance().getMenuInfor(fragment.activity, item)
        textView?.text=bean.name
        // pdfMaJiaImage3 is indexed by layout position, so its length and order must match the
        // rows of this list.
        MyUtils.modifyViewDrawable(textView,ContextCompat.getDrawable(fragment.activity!!,fragment.pdfMaJiaImage3[holder!!.getLayoutPosition()]), App.DrawableLeft)

        // A new listener is set on each bind because item views are reused for other positions.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //图片压缩、图片格式转换
                if (bean.name.equals("图片压缩") || bean.name.equals("图片格式转换")) {
                    // Missing token, a vipName containing "月度" or "周", or isVip of "0" each route
                    // to showSelectDialog. Only users passing all four checks reach
                    // ImageToPdfActivity.
                    if (fragment.mApp.getToken().isEmpty() || App.vipName.contains("月度") || App.vipName.contains("周") || App.isVip.equals("0")) {
                        fragment.mActivity?.showSelectDialog(bean.name)
                        return
                    }

                    val it = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    it.putExtra("title", bean.name)
                    fragment.startActivity(it)

                    return
                }

                //图片转pdf
                if (bean.name.equals("图片转PDF")) {
                    // Unlike the branch above, this name opens ImageToPdfActivity with no token or
                    // VIP check.
                    val it = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    it.putExtra("title", bean.name)
                    fragment.startActivity(it)

                    return
                }

                //判断是否能进文件合并
                if (FilesImageManager.getInstance().isMergeFilePower(bean.name)) {
                    //1、直接跳转制作界面
                    val it = Intent(fragment.activity, FileListActivity::class.java)
                    it.putExtra("type", bean.type)
                    it.putExtra("title", bean.name)
                    // The merge branches differ only in the flag key: isFileMerge here, isMerge
                    // for "PDF合并". Both set isFrish. A name accepted by isMergeFilePower never
                    // reaches the PDF merge check.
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
                // Entries of type "weizhi" skip everything below, so if none of the earlier names
                // matched, their tap has no effect.
                if(!bean.type.equals("weizhi")) {

                    //判断是否是pdf解密
                    if (bean.name.equals("PDF解密")) {
                        // FileListActivity is started only from this listener, which is passed to
                        // showDecodeHintDialog with an empty first argument.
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
                        fragment.mActivity?.showPiLiangHintDialog2(bean.name, null)
                        return
                    }

                    //1、直接跳转制作界面
                    val it = Intent(fragment.activity, FileListActivity::class.java)
                    // This is the fallback for every non-"weizhi" entry not caught above, passing
                    // only type and title.
                    it.putExtra("type", bean.type)
                    it.putExtra("title", bean.name)
                    fragment.startActivity(it)

                }
            }
        })
    }
}

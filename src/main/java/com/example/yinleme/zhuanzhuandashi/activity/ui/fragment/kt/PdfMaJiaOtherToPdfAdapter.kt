/*
 * Binds each menu key string of a PDF tool grid to a label and a left icon, and decides where a
 * tap on that row leads. convert resolves the key through FilesImageManager into a bean whose name
 * and type drive both the display and the click branch. The click closure captures that bean, so
 * rebinding a recycled holder replaces the listener with one for the new item. A tap ends in a
 * dialog on the hosting activity, in ImageToPdfActivity, in FileListActivity, or in nothing at
 * all.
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
 * Same routing as PdfMaJiaPdfToOtherAdapter, but icons come from fragment.pdfMaJiaImage2; a change
 * to one adapter's branches must be repeated in the other to keep the menus consistent.
 */
class PdfMaJiaOtherToPdfAdapter(private  val fragment: HomePageFragment, layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        val textview = holder?.getView<TextView>(R.id.item_pdfmajia_text)
        // The bean is looked up once per bind and reused by the click listener below, so the label
        // and the routing always come from the same lookup.
        val bean = FilesImageManager.getInstance().getMenuInfor(fragment.activity, item)
        textview?.text = bean.name
        // The icon is picked by adapter position from fragment.pdfMaJiaImage2, so that array must
        // follow the data list's order and hold at least as many entries; for example, the fourth
        // key uses pdfMaJiaImage2[3]. fragment.activity is force-unwrapped, so binding needs the
        // fragment attached.
        MyUtils.modifyViewDrawable(textview,
                ContextCompat.getDrawable(fragment.activity!!, fragment.pdfMaJiaImage2[holder!!.layoutPosition]),
                App.DrawableLeft)
        // 子项监听-------------------------------------------------------------------------------------
        holder.itemView?.setOnClickListener {
            // The branches are tested top to bottom and only the first match runs. A bean whose
            // type is "weizhi" and whose name matches none of the earlier branches falls through
            // every case, so the tap does nothing.
            when {
                // The select dialog replaces the tool when there is no login token, when vipName
                // contains "周" or "月度", or when isVip is "0". Only if all of these fail does
                // ImageToPdfActivity open, with the name as its title.
                bean.name == "图片压缩" -> //判断权限
                    if (fragment.mApp.token.isEmpty() || App.vipName.contains("周") || App.vipName.contains("月度") || App.isVip == "0") {
                        fragment.mActivity?.showSelectDialog(bean.name)
                    } else {
                        val intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                // This branch uses the same gate and the same target as the one above; only the
                // title extra differs.
                bean.name == "图片格式转换" -> //判断权限
                    if (fragment.mApp.token.isEmpty() || App.vipName.contains("周") || App.vipName.contains("月度") || App.isVip == "0") {
                        fragment.mActivity?.showSelectDialog(bean.name)
                    } else {
                        val intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                // This tool has no membership check and always opens ImageToPdfActivity.
                bean.name == "图片转PDF" -> {
                    val intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    intent.putExtra("title", bean.name)
                    fragment.startActivity(intent)
                }
                // This test runs before the exact "PDF合并" name test below, so any name it accepts
                // never reaches that branch. The two merge branches differ only in whether
                // isFileMerge or isMerge is set.
                FilesImageManager.getInstance().isMergeFilePower(bean.name) -> { //跳转到文件列表选择文件
                    val intent = Intent(fragment.activity, FileListActivity::class.java)
                    intent.putExtra("type", bean.type)
                    intent.putExtra("title", bean.name)
                    intent.putExtra("isFileMerge", true)
                    intent.putExtra("isFrish", true)
                    fragment.startActivity(intent)
                }
                bean.name == "PDF合并" -> {
                    val intent = Intent(fragment.activity, FileListActivity::class.java)
                    intent.putExtra("type", bean.type)
                    intent.putExtra("title", bean.name)
                    intent.putExtra("isMerge", true)
                    intent.putExtra("isFrish", true)
                    fragment.startActivity(intent)
                }
                // For decryption, the file list opens only through the listener handed to the hint
                // dialog, not directly on tap.
                bean.type != "weizhi" -> if (bean.name == "PDF解密") {//跳出解密提示框
                    val onClickListener = View.OnClickListener {
                        val intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.type)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                    fragment.mActivity?.showDecodeHintDialog("", onClickListener, null)//解密提示框
                } else if (FilesImageManager.getInstance().isShuiYinVipPower(bean.name)) {//判断权限

                    // A VipShuiYin value of 0 shows the batch hint dialog with no follow-up
                    // listener; any other value goes straight to the file list.
                    if (App.VipShuiYin == 0) {//不是会员弹出提示框
                        fragment.mActivity?.showPiLiangHintDialog2(bean.name, null)
                    } else {//是会员直接到文件列表
                        val intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.type)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                } else {
                    // Every remaining tool of a known type opens the file list with only its type
                    // and title.
                    val intent = Intent(fragment.activity, FileListActivity::class.java)
                    intent.putExtra("type", bean.type)
                    intent.putExtra("title", bean.name)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}

/*
 * Renders one row per menu key for the PDF-to-other tool grid, taking the label from the
 * FilesImageManager lookup and the left icon from the fragment's pdfMaJiaImage1 array. A tap is
 * handled by the same ordered chain of name and permission tests as the sibling adapter. That
 * chain either shows a membership or hint dialog through fragment.mActivity, or starts
 * ImageToPdfActivity or FileListActivity with title and type extras.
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

class PdfMaJiaPdfToOtherAdapter(private val fragment: HomePageFragment, layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: String?) {
        val textview = holder?.getView<TextView>(R.id.item_pdfmajia_text)
        val bean = FilesImageManager.getInstance().getMenuInfor(fragment.activity, item)
        textview?.text = bean.name
        // pdfMaJiaImage1 is indexed by layoutPosition, so its entries must match the data list one
        // to one; a shorter array fails on the rows past its end.
        MyUtils.modifyViewDrawable(textview, ContextCompat.getDrawable(fragment.activity!!, fragment.pdfMaJiaImage1[holder!!.layoutPosition]), App.DrawableLeft)


        holder.itemView?.setOnClickListener {
            // Only the first true condition runs, so the order here decides which screen a name
            // reaches when more than one test could accept it.
            when {
                bean.name == "图片压缩" -> //判断权限
                    if (fragment.mApp.token.isEmpty() || App.vipName.contains("周") || App.vipName.contains("月度") || App.isVip == "0") {
                        fragment.mActivity?.showSelectDialog(bean.name)
                    } else {
                        val intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                bean.name == "图片格式转换" -> //判断权限
                    if (fragment.mApp.token.isEmpty() || App.vipName.contains("周") || App.vipName.contains("月度") || App.isVip == "0") {
                        fragment.mActivity?.showSelectDialog(bean.name)
                    } else {
                        val intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                // This tool skips the membership gate entirely.
                bean.name == "图片转PDF" -> {
                    val intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    intent.putExtra("title", bean.name)
                    fragment.startActivity(intent)
                }
                // Tools accepted by isMergeFilePower open the list with isFileMerge and isFrish
                // set. This check is evaluated ahead of the plain "PDF合并" case.
                FilesImageManager.getInstance().isMergeFilePower(bean.name) -> {
                    val intent = Intent(fragment.activity, FileListActivity::class.java)
                    intent.putExtra("type", bean.type)
                    intent.putExtra("title", bean.name)
                    intent.putExtra("isFileMerge", true)
                    intent.putExtra("isFrish", true)
                    fragment.startActivity(intent)
                }
                // This branch sets isMerge rather than isFileMerge, with the same isFrish flag.
                bean.name == "PDF合并" -> {
                    val intent = Intent(fragment.activity, FileListActivity::class.java)
                    intent.putExtra("type", bean.type)
                    intent.putExtra("title", bean.name)
                    intent.putExtra("isMerge", true)
                    intent.putExtra("isFrish", true)
                    fragment.startActivity(intent)
                }
                // The "weizhi" type is excluded from this final group, so such an item with an
                // unmatched name has no action. The decryption hint dialog receives an empty first
                // argument and a listener that opens the file list.
                bean.type != "weizhi" -> if (bean.name == "PDF解密") {//跳出解密提示框
                    val onClickListener = View.OnClickListener {
                        val intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.type)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                    fragment.mActivity?.showDecodeHintDialog("", onClickListener, null)//解密提示框
                } else if (FilesImageManager.getInstance().isShuiYinVipPower(bean.name)) {//判断权限

                    // The watermark tools open the file list only when VipShuiYin is nonzero.
                    if (App.VipShuiYin == 0) {//不是会员弹出提示框
                        fragment.mActivity?.showPiLiangHintDialog2(bean.name, null)
                    } else {//是会员直接到文件列表
                        val intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.type)
                        intent.putExtra("title", bean.name)
                        fragment.startActivity(intent)
                    }
                } else {
                    // This is the fallback for the remaining known types: it opens the file list
                    // with type and title and sets no merge flags.
                    val intent = Intent(fragment.activity, FileListActivity::class.java)
                    intent.putExtra("type", bean.type)
                    intent.putExtra("title", bean.name)
                    fragment.startActivity(intent)
                }
            }
        }

    }
}

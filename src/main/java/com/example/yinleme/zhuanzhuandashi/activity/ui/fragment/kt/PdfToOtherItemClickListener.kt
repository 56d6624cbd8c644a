/*
 * Routes a tap on a tile in the PDF-to-other grid to the tool screen or dialog for that tool. The
 * listener holds one MenuInforBean and reaches the host HomePageFragment through the adapter. It
 * uses that fragment to start ImageToPdfActivity or FileListActivity, and its mActivity to show
 * dialogs. onClick tests the bean's name and type in a fixed order and stops at the first match,
 * so earlier checks win over later ones.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.view.View
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.bean.MenuInforBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager

internal class PdfToOtherItemClickListener(private val adapter: PdfToOtherListAdapter, bean: MenuInforBean) : View.OnClickListener {
    private val bean: MenuInforBean

    init {
        this.bean = bean
    }

    override fun onClick(view: View) {
        // These two image tools are gated. When the sign-in and membership test below fails,
        // showSelectDialog appears instead of the tool. For example, a non-empty token with isVip
        // "1" but a vipName containing "月度" gets the dialog.
        if (bean.getName().equals("图片压缩") || bean.getName().equals("图片格式转换")) {
            val app = adapter.fragment.mApp
            val token: String = app.getToken()
            // Signed-in members above the weekly/monthly tier open the tool directly
            if (!token.isEmpty() && !App.vipName.contains("周") && !App.vipName.contains("月度") && App.isVip != "0") {
                val intent = Intent(adapter.fragment.getActivity(), ImageToPdfActivity::class.java)
                intent.putExtra("title", bean.getName())
                adapter.fragment.startActivity(intent)
                return
            }
            adapter.fragment.mActivity?.showSelectDialog(bean.getName())
            return
        }
        if (bean.getName().equals("图片转PDF")) {
            val intent = Intent(adapter.fragment.getActivity(), ImageToPdfActivity::class.java)
            intent.putExtra("title", bean.getName())
            adapter.fragment.startActivity(intent)
            return
        }
        // This runs before the "PDF合并" name test, so any name that isMergeFilePower accepts opens
        // FileListActivity with isFileMerge, not isMerge.
        if (FilesImageManager.getInstance().isMergeFilePower(bean.getName())) {
            val intent = Intent(adapter.fragment.getActivity(), FileListActivity::class.java)
            intent.putExtra("type", bean.getType())
            intent.putExtra("title", bean.getName())
            intent.putExtra("isFileMerge", true)
            intent.putExtra("isFrish", true)
            adapter.fragment.startActivity(intent)
            return
        }
        if (bean.getName().equals("PDF合并")) {
            val intent = Intent(adapter.fragment.getActivity(), FileListActivity::class.java)
            intent.putExtra("type", bean.getType())
            intent.putExtra("title", bean.getName())
            intent.putExtra("isMerge", true)
            intent.putExtra("isFrish", true)
            adapter.fragment.startActivity(intent)
            return
        }
        // Items typed "weizhi" do nothing, but only after the image and merge checks above have
        // passed them by.
        if (bean.getType() == "weizhi") {
            return
        }
        if (bean.getName().equals("PDF解密")) {
            // The file list for "PDF解密" opens only if showDecodeHintDialog invokes this listener.
            // When mActivity is null, no dialog is shown and nothing opens.
            val onClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent: Intent = Intent(adapter.fragment.getActivity(), FileListActivity::class.java)
                    intent.putExtra("type", bean.getType())
                    intent.putExtra("title", bean.getName())
                    adapter.fragment.startActivity(intent)
                }
            }
            adapter.fragment.mActivity?.showDecodeHintDialog("", onClickListener, null)
            return
        }
        // Watermark tools flagged by isShuiYinVipPower stop at showPiLiangHintDialog2 while
        // App.VipShuiYin is 0; any other value falls through to the plain file list.
        if (FilesImageManager.getInstance().isShuiYinVipPower(bean.getName()) && App.VipShuiYin == 0) {
            adapter.fragment.mActivity?.showPiLiangHintDialog2(bean.getName(), null)
            return
        }
        // Default route: FileListActivity with only type and title and none of the merge flags.
        val intent = Intent(adapter.fragment.getActivity(), FileListActivity::class.java)
        intent.putExtra("type", bean.getType())
        intent.putExtra("title", bean.getName())
        adapter.fragment.startActivity(intent)
    }
}

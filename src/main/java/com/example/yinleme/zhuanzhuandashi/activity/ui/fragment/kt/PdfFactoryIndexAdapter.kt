/*
 * Binds each menu key string to a row that shows the name and icon FilesImageManager resolves for
 * that key, drawn over a left-to-right gradient picked by row position. A tap routes on the
 * resolved name and type. Image tools open ImageToPdfActivity, and most other tools open
 * FileListActivity with extras that describe the tool. Some tools are first gated by VIP state
 * read from App and the fragment's mApp token, or by dialogs shown on the fragment's mActivity.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.support.annotation.LayoutRes
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager


/**
 * bgColor holds one IntArray of gradient colours per row position, and data holds the menu keys
 * passed to getPdfFactoryMenuInfor.
 */
class PdfFactoryIndexAdapter(
    val fragment: HomePageFragment,
    val bgColor: List<IntArray>,
    val nameList: List<String>,
    @LayoutRes layoutResId: Int,
    data: List<String>
) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

        val itemContentLayout =
            helper?.getView<LinearLayout>(R.id.item_pdf_factory_content_layout)
        val itemContentText = helper?.getView<TextView>(R.id.item_pdf_factory_content_text)
        val itemContentImage = helper?.getView<ImageView>(R.id.item_pdf_factory_content_image)
        // The click listener below captures this bean, so a tap routes on the same name and type
        // the row displays.
        val bean = FilesImageManager.getInstance().getPdfFactoryMenuInfor(fragment.activity, item)

        itemContentText?.text = bean.getName()
        itemContentImage?.setImageDrawable(bean.getDrawable())

        // The colours come from bgColor at the row's layoutPosition, so bgColor needs an entry for
        // every row. For example, row 2 spreads the colours of bgColor[2] from left to right.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            bgColor[helper!!.layoutPosition]
        );//创建drawable
        gradientDrawable.cornerRadius = 10f
        itemContentLayout?.background = gradientDrawable

        helper?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two image tools need a non-empty token, a vipName containing neither "周" nor
                // "月度", and an isVip other than "0". If token is "abc" but vipName contains "月度",
                // the row shows showSelectDialog instead of opening.
                if (bean.getName() == "图片压缩" || bean.getName() == "图片格式转换") {
                    var token = fragment.mApp.token
                    if (token.isNotEmpty() && !App.vipName.contains("周") && !App.vipName.contains(
                            "月度"
                        )
                        && App.isVip != "0"
                    ) {
                        var intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                        intent.putExtra("title", bean.getName())
                        fragment.startActivity(intent)
                    } else {
                        fragment.mActivity?.showSelectDialog(bean.getName())
                    }
                } else if (bean.getName() == "图片转PDF") {
                    var intent = Intent(fragment.activity, ImageToPdfActivity::class.java)
                    intent.putExtra("title", bean.getName())
                    fragment.startActivity(intent)
                } else {
                    // Order matters here. isMergeFilePower is tested before the "PDF合并" name
                    // match, so a name that passes both gets isFileMerge and never isMerge.
                    if (FilesImageManager.getInstance().isMergeFilePower(bean.getName())) {
                        var intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.getType())
                        intent.putExtra("title", bean.getName())
                        intent.putExtra("isFileMerge", true)
                        intent.putExtra("isFrish", true)
                        fragment.startActivity(intent)
                    } else if (bean.getName() == "PDF合并") {
                        var intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.getType())
                        intent.putExtra("title", bean.getName())
                        intent.putExtra("isMerge", true)
                        intent.putExtra("isFrish", true)
                        fragment.startActivity(intent)
                    } else if (bean.getType() == "weizhi") {
                        // unknown menu type: nothing to open
                    } else if (bean.getName() == "PDF解密") {
                        // FileListActivity opens only when the dialog invokes this listener. The
                        // empty text and the null last argument are passed through unchanged.
                        fragment.mActivity?.showDecodeHintDialog("", View.OnClickListener {
                            var intent = Intent(fragment.activity, FileListActivity::class.java)
                            intent.putExtra("type", bean.getType())
                            intent.putExtra("title", bean.getName())
                            fragment.startActivity(intent)
                        }, null)
                    } else if (FilesImageManager.getInstance().isShuiYinVipPower(bean.getName())
                        && App.VipShuiYin == 0
                    ) {
                        fragment.mActivity?.showPiLiangHintDialog2(bean.getName(), null)
                    } else {
                        var intent = Intent(fragment.activity, FileListActivity::class.java)
                        intent.putExtra("type", bean.getType())
                        intent.putExtra("title", bean.getName())
                        fragment.startActivity(intent)
                    }
                }
            }

        })
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.gson.Gson

class FileListActivity : BaseActivity<BasePresent>() {

    var PDFToCADSelectDialog: AlertDialog? = null

    fun showPDFToCADSelectDialog(bean:List<FileInForBean>) {
        // "0" and "dwg" match the codes of the entries pre-checked at index 0, so confirming
        // without tapping sends those.
        var dataFormat: String? = "0"

        var dataFormat_CADtoPDF: String? = "dwg"

        val PDFtoCADFormat = mutableListOf("DWG", "DXF")
        val PDFtoCADFormatCode = mutableListOf("dwg", "dxf")
        val CADtoPDFPageSizeName = mutableListOf("2013-2017", "2010/2011/2012", "2007/2008/2009", "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12")
        val CADtoPDFPageSizeCode = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7")
        val PDFtoCADPageSizeName = mutableListOf("2013-2017", "2010/2011/2012", "2007/2008/2009", "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12", "AutoCAD 9", "AutoCAD 10", "AutoCAD 2.6", "AutoCAD 2.5")
        // Names and codes pair by index, so both lists must keep the same length and order. Codes
        // "9" and "8" are deliberately out of sequence here.
        val PDFtoCADPageSizeCode = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "9", "8", "10", "11")
        //格式
        var adapter: BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>? = null
        var pageSizeName: List<GuGeTypeBean> = mutableListOf()
        val formatList = mutableListOf<GuGeTypeBean>()
        val _CADtoPDFPageSizeName = mutableListOf<GuGeTypeBean>()
        val _PDFtoCADPageSizeName = mutableListOf<GuGeTypeBean>()

        for ((index, s) in PDFtoCADFormat.withIndex()) {
            val bean1 = GuGeTypeBean()
            bean1.name = s
            bean1.code = PDFtoCADFormatCode[index]
            if (index == 0) {
                bean1.isCheck = true
            }
            formatList.add(bean1)
        }
        for ((index, s) in CADtoPDFPageSizeName.withIndex()) {
            val bean1 = GuGeTypeBean()
            bean1.name = s
            bean1.code = CADtoPDFPageSizeCode[index]
            if (index == 0) {
                bean1.isCheck = true
            }
            _CADtoPDFPageSizeName.add(bean1)
        }
        for ((index, s) in PDFtoCADPageSizeName.withIndex()) {
            val bean1 = GuGeTypeBean()
            bean1.name = s
            bean1.code = PDFtoCADPageSizeCode[index]
            if (index == 0) {
                bean1.isCheck = true
            }
            _PDFtoCADPageSizeName.add(bean1)
        }

        // One dialog is shared by both methods and reused across calls. Its content view is set
        // again each time, so views and listeners are rebuilt on every call.
        if (PDFToCADSelectDialog == null)
            PDFToCADSelectDialog = AlertDialog.Builder(this@FileListActivity).create()
        // show() comes before the window setup because AlertDialog installs its own layout when
        // first shown, which would replace a content view set earlier.
        PDFToCADSelectDialog?.show()
        PDFToCADSelectDialog?.setCanceledOnTouchOutside(true)
        // The window exists once the dialog has been shown; the !! throws if it does not.
        val window = PDFToCADSelectDialog?.window!!
        window.setContentView(R.layout.dialog_selct_pdftocad_style)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.horizontalMargin = 0f
        window.attributes = attributes
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these flags lets the dialog window take focus and bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val pdftocad_dialog_x = window.findViewById<ImageView>(R.id.dialog_selct_pdftocad_style_x)
        val pdftocad_dialog_zhuanhuan = window.findViewById<TextView>(R.id.dialog_selct_pdftocad_style_zhuanhuan)
        // Both RecyclerView ids come from the sjimgzh R class. The layout set above must contain
        // them, or the layoutManager assignment below throws.
        val rv1 = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_geshi_rv)
        val rv2 = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_secai_rv)
        val manager1 = GridLayoutManager(this, 4)
        val manager2 = GridLayoutManager(this, 2)
        rv1.layoutManager = manager1
        rv2.layoutManager = manager2
        rv2.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        rv1.adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, formatList) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.isCheck
                helper.itemView.setOnClickListener {
                    // Single selection: every entry is cleared before the tapped one is checked.
                    for (formatBean in formatList) {
                        formatBean.isCheck = false
                    }
                    item.isCheck = true
                    dataFormat_CADtoPDF = item.code
                    // Rebinds every row so each row's isSelected reflects the new isCheck values.
                    rv1.adapter?.notifyDataSetChanged()
                    // the version list depends on the chosen format
                    pageSizeName = UpDataList(if (item.code == "dxf") _PDFtoCADPageSizeName else _CADtoPDFPageSizeName)
                    // The version code follows the checked entry of whichever list is now shown,
                    // and keeps its previous value if none is checked.
                    dataFormat = pageSizeName.firstOrNull { it.isCheck }?.code ?: dataFormat
                    adapter?.setNewData(pageSizeName)
                }
            }
        }
        pageSizeName = UpDataList(_CADtoPDFPageSizeName)
        // The format click listener reaches this adapter through the captured variable. It is
        // assigned before the method returns, so it is set before any tap.
        adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, pageSizeName) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.isCheck
                helper.itemView.setOnClickListener {
                    // pageSizeName is reassigned when the format changes, so this clears the list
                    // currently displayed.
                    for (pageBean in pageSizeName) {
                        pageBean.isCheck = false
                    }
                    item.isCheck = true
                    dataFormat = item.code
                    rv2.adapter?.notifyDataSetChanged()
                }
            }
        }
        rv2.adapter = adapter
        pdftocad_dialog_x.setOnClickListener { PDFToCADSelectDialog?.dismiss() }
        pdftocad_dialog_zhuanhuan.setOnClickListener {
            // The whole file list goes to PiLiangActivity as one JSON string in the "data" extra.
            val s = Gson().toJson(bean)

            val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
            intent.putExtra("title", title_2)
            intent.putExtra("data", s)
            intent.putExtra("type", type)
            intent.putExtra("data_format", dataFormat_CADtoPDF)
            intent.putExtra("data_version", dataFormat)
            this@FileListActivity.startActivity(intent)

            // finish() does not destroy the activity at once, so the dismiss calls below still run
            // while its window is attached.
            finish()
            dismissDialog()
            PDFToCADSelectDialog?.dismiss()
        }
    }

    fun showPDFToCADSelectDialog1(bean:List<FileInForBean>) {
        var dataFormatCADtoPDF: String? = "1152*864"

        val CADtoPDFResolutionPixels = mutableListOf("1152*864", "800*600", "1024*768", "1280*720", "1280*800", "1280*960", "1280*1024", "1366*768", "1400*1050", "1440*900", "1600*1200", "1680*1050", "1920*1080", "1920*1200", "2048*1536", "2560*1600", "2560*1920", "4096*2160", "5120*2880", "7680*4320", "10240*4320")
        // Paired by index with the 21 resolution names; the "9"/"8" order is swapped as in the
        // version codes.
        val CADtoPDFPageSizeCode = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "9", "8", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20")
        //格式
        var pageSizeName: List<GuGeTypeBean> = mutableListOf()
        val formatList = mutableListOf<GuGeTypeBean>()
        val _CADtoPDFPageSizeName = mutableListOf<GuGeTypeBean>()
        val _PDFtoCADPageSizeName = mutableListOf<GuGeTypeBean>()

        for ((index, s) in CADtoPDFResolutionPixels.withIndex()) {
            val bean1 = GuGeTypeBean()
            bean1.name = s
            bean1.code = CADtoPDFPageSizeCode[index]
            if (index == 0) {
                bean1.isCheck = true
            }
            _CADtoPDFPageSizeName.add(bean1)
        }

        if (PDFToCADSelectDialog == null)
            PDFToCADSelectDialog = AlertDialog.Builder(this@FileListActivity).create()
        PDFToCADSelectDialog?.show()
        PDFToCADSelectDialog?.setCanceledOnTouchOutside(true)
        val window = PDFToCADSelectDialog?.window!!
        window.setContentView(R.layout.dialog_selct_pdftocad_style)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.horizontalMargin = 0f
        window.attributes = attributes
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val pdftocad_dialog_x = window.findViewById<ImageView>(R.id.dialog_selct_pdftocad_style_x)
        val pdftocad_dialog_zhuanhuan = window.findViewById<TextView>(R.id.dialog_selct_pdftocad_style_zhuanhuan)
        val rv1 = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_geshi_rv)
        val rv2 = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_secai_rv)
        val manager1 = GridLayoutManager(this, 4)
        val manager2 = GridLayoutManager(this, 3)
        // Only the resolution list is shown here. rv1 gets a layout manager but no adapter.
        window.findViewById<LinearLayout>(R.id.activity_cadtoimage_geshi_layout).visibility = View.GONE
        window.findViewById<TextView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_secai_title).text = "页面大小"
        rv1.layoutManager = manager1
        rv2.layoutManager = manager2
        rv2.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(20f)))

        pageSizeName = UpDataList(_CADtoPDFPageSizeName)
        rv2.adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, pageSizeName) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.isCheck
                helper.itemView.setOnClickListener {
                    for (pageBean in pageSizeName) {
                        pageBean.isCheck = false
                    }
                    item.isCheck = true
                    dataFormatCADtoPDF = item.code
                    rv2.adapter?.notifyDataSetChanged()
                }
            }
        }
        pdftocad_dialog_x.setOnClickListener { PDFToCADSelectDialog?.dismiss() }
        pdftocad_dialog_zhuanhuan.setOnClickListener {

            val s = Gson().toJson(bean)
            val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
            intent.putExtra("title", title_2)
            intent.putExtra("data", s)
            intent.putExtra("type", type)
            // Sent under a different key than the version dialog uses, and without a "data_format"
            // extra.
            intent.putExtra("data_format_CADtoPDF", dataFormatCADtoPDF)
            this@FileListActivity.startActivity(intent)
            finish()
            dismissDialog()
            PDFToCADSelectDialog?.dismiss()
        }
    }

}

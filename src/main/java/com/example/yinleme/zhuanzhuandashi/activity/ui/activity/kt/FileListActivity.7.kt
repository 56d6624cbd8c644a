package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.gson.Gson

/**
 * Lists files and offers two option dialogs. Both hand the chosen files and settings to
 * PiLiangActivity, then close this screen.
 */
class FileListActivity : BaseActivity<BasePresent>(){

    var selectCADDialog: AlertDialog? = null
    var selectDialog: AlertDialog? = null
    private var title = ""

    /**
     * Shows the bottom-anchored CAD export dialog for the given files. Each option's current code
     * lives in a local variable captured by the item listeners, so every call starts from the
     * defaults.
     */
    fun showSelectCADDialog(newList1 : MutableList<FileInForBean>) {
        // These defaults must equal the first code of each list, because each loop pre-checks item
        // 0. Reordering a list without changing its default makes the highlighted item disagree
        // with the value sent.
        var data_format = "jpg"
        var color_type = "1"
        var color_value = "#FFFFFF"
        var data_quality = "100"
        var image_size = "1152*864"

        // Every label list and its "B" code list must have the same length and order. The loops
        // below index the code list by the label list's indices, so a shorter code list throws
        // IndexOutOfBoundsException.
        val formatList = mutableListOf<String>("JPG","BMP","JPEG","PNG","WMF","TIF","EMF","GIF")
        val formatListB = mutableListOf<String>("jpg","bmp","jpeg","png","wmf","tif","emf","gif")
        val formatList2 = mutableListOf<String>("DWG","DXF")
        val formatList2B = mutableListOf<String>("dwg","dxf")
        val formatList3 = mutableListOf<String>("彩色","黑白")
        val formatList3B = mutableListOf<String>("1","0")
        val formatList4 = mutableListOf<String>("白色","黑色","自定义颜色")
        val formatList4B = mutableListOf<String>("#FFFFFF","#000000","-1")
        val formatList5 = mutableListOf<String>("高质量","中质量","低质量")
        val formatList5B = mutableListOf<String>("100","50","0")
        val formatList6 = mutableListOf<String>("1152*864", "800*600", "1024*768", "1280*720", "1280*800", "1280*960","1280*1024", "1366*768","1400*1050","1440*900","1600*1200","1680*1050","1920*1080","1920*1200","2048*1536","2560*1600","2560*1920","4096*2160","5120*2880","7680*4320","10240*4320")
        // Each code is paired by position with the label above it and is the value sent on, not
        // the list position. The two do not always match: "1400*1050" sends "9" and "1440*900"
        // sends "8".
        val formatList6B = mutableListOf<String>("0", "1" , "2" ,"3", "4", "5","6", "7","9","8","10","11","12","13","14","15","16","17","18","19","20")
        val guges1 = mutableListOf<GuGeTypeBean>()
        val guges2 = mutableListOf<GuGeTypeBean>()
        val guges3 = mutableListOf<GuGeTypeBean>()
        val guges4 = mutableListOf<GuGeTypeBean>()
        val guges5 = mutableListOf<GuGeTypeBean>()
        if (selectCADDialog == null) {
            selectCADDialog = android.app.AlertDialog.Builder(this@FileListActivity).create()
        }
        selectCADDialog?.show()
        selectCADDialog?.setCanceledOnTouchOutside(true)
        // setContentView must come after show(), because AlertDialog installs its own layout the
        // first time it is shown and would replace content set earlier. The dialog object is
        // reused across calls, but each call inflates a fresh layout, so views, listeners and item
        // decorations start over.
        val window = selectCADDialog?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_selct_cad_style)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        // AlertDialog sets these flags when its own layout has no text input, which would stop the
        // soft keyboard from reaching the custom-colour field. Clearing them lets the EditText
        // take input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val x = window.findViewById<ImageView>(R.id.dialog_selct_cad_style_x)
        val queding = window.findViewById<TextView>(R.id.dialog_selct_style_cad_zhuanhuan)
        val titlel = window.findViewById<TextView>(R.id.dialog_selct_cad_style_title)
        val formatRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_geshi_rv)
        val colorRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_secai_rv)
        val bgRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_bg_rv)
        val edit = window.findViewById<EditText>(R.id.dialog_selct_style_cad_bg_edit)
        val zhiliangRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_zhiliang_rv)
        val daxiaoRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_daxiao_rv)
        titlel.text = title
        val fomararrangerbykhdmanager = GridLayoutManager(this@FileListActivity, 4)
        val colorarrangerbykhdmanager = GridLayoutManager(this@FileListActivity, 4)

        val bgandunit = GridLayoutManager(this@FileListActivity, 3)
        val zhiliangnum = GridLayoutManager(this@FileListActivity, 4)
        val daxiaoffsetnum = GridLayoutManager(this@FileListActivity, 3)
        daxiaoRV.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        formatRV.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        formatRV.setLayoutManager(fomararrangerbykhdmanager)
        colorRV.setLayoutManager(colorarrangerbykhdmanager)
        bgRV.layoutManager = bgandunit
        zhiliangRV.layoutManager = zhiliangnum
        daxiaoRV.layoutManager = daxiaoffsetnum
        for (i in formatList.indices) {
            val u = GuGeTypeBean()
            u.name = formatList[i]
            u.code = formatListB[i]

            if (i == 0) {
                u.check = true
            }
            guges1.add(u)
        }
        for (i in formatList3.indices) {
            val u = GuGeTypeBean()
            u.name = formatList3[i]
            u.code = formatList3B[i]

            if (i == 0) {
                u.check = true
            }
            guges2.add(u)
        }
        for (i in formatList4.indices) {
            val bgs = GuGeTypeBean()
            bgs.name = formatList4[i]
            bgs.code = formatList4B[i]
            if (i == 0) {
                bgs.check = true
            }
            guges3.add(bgs)
        }
        for (i in formatList5.indices) {
            val bgs = GuGeTypeBean()
            bgs.name = formatList5[i]
            bgs.code = formatList5B[i]
            if (i == 0) {
                bgs.check = true
            }
            guges4.add(bgs)
        }
        for (i in formatList6.indices) {
            val bgs = GuGeTypeBean()
            bgs.name = formatList6[i]
            bgs.code = formatList6B[i]
            if (i == 0) {
                bgs.check = true
            }
            guges5.add(bgs)
        }
        // Each option list is single-choice: tapping an item checks it and stores its code
        val adapter1 = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, guges1) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                // The listener is attached on every bind. Each tap clears the whole list, checks
                // one item and rebinds all rows through notifyDataSetChanged, so exactly one row
                // stays selected.
                helper.itemView.setOnClickListener {
                    for (bean in guges1) {
                        bean.check = false
                    }
                    item.check = true
                    data_format = item.code
                    formatRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        formatRV.setAdapter(adapter1)
        val adapter2 = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, guges2) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in guges2) {
                        bean.check = false
                    }
                    item.check = true
                    color_type = item.code
                    colorRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        colorRV.setAdapter(adapter2)
        val adapter3 = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, guges3) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in guges3) {
                        bean.check = false
                    }
                    item.check = true
                    color_value = item.code
                    // "-1" means a custom colour typed into the edit field
                    edit.visibility = if (item.code == "-1") View.VISIBLE else View.GONE
                    bgRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        bgRV.setAdapter(adapter3)
        val adapter4 = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, guges4) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in guges4) {
                        bean.check = false
                    }
                    item.check = true
                    data_quality = item.code
                    zhiliangRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        zhiliangRV.setAdapter(adapter4)
        val adapter5 = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, guges5) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in guges5) {
                        bean.check = false
                    }
                    item.check = true
                    image_size = item.code
                    daxiaoRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        daxiaoRV.setAdapter(adapter5)
        x.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectCADDialog?.dismiss()
            }

        })
        queding.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // "-1" is only a marker for a custom colour and is never sent. An empty field
                // shows a toast and returns, leaving the dialog open. Otherwise the typed text is
                // sent in its place.
                if (color_value == "-1") {
                    if (edit.text.toString().isEmpty()) {
                        MyToastUtils.showLongToast("请输入背景颜色")
                        return
                    } else {
                        color_value = edit.text.toString()
                    }
                }
                // The selected files travel to PiLiangActivity as one JSON string in the "data"
                // extra. This dialog sends format, colour, quality and size extras but no page
                // extras.
                val json = Gson().toJson(newList1)
                val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
                intent.putExtra("title", title_2)
                intent.putExtra("data", json)
                intent.putExtra("type", type)
                intent.putExtra("data_format", data_format)
                intent.putExtra("color_type", color_type)
                intent.putExtra("color_value", color_value)
                intent.putExtra("data_quality", data_quality)
                intent.putExtra("image_size", image_size)
                startActivity(intent)
                // This screen is closed once the batch screen starts. The dialog is dismissed as
                // well, so its window does not outlive the activity that owns it.
                finish()
                selectCADDialog?.dismiss()
            }

        })
    }

    /**
     * Shows the bottom-anchored page-range dialog for the given files. Page type, merge mode and
     * quality are kept in locals captured by the listeners and read when the user confirms.
     */
    fun showSelectDialog(newList1 : MutableList<FileInForBean>) {
        val formatList = mutableListOf<String>("转换每一页","转换奇数页","转换偶数页","转换指定页")
        val formatListB = mutableListOf<String>("all", "odd" ,"even","appoint")
        // page_type and merge_all start at the first option's code ("all", "0"). This matches the
        // item pre-checked in the loop below.
        var page_type = "all"
        var page_value = ""
        var merge_all = "0"
        var data_quality = "100"
        var image_size = "90"
        val guges1 = mutableListOf<GuGeTypeBean>()
        if (selectDialog == null) {
            selectDialog = android.app.AlertDialog.Builder(this@FileListActivity).create()
        }
        selectDialog?.show()
        selectDialog?.setCanceledOnTouchOutside(true)
        val window = selectDialog?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_selct_style)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val x = window.findViewById<ImageView>(R.id.dialog_selct_style_x)
        val queding = window.findViewById<TextView>(R.id.dialog_selct_style_zhuanhuan)
        val titlel = window.findViewById<TextView>(R.id.dialog_selct_style_title)
        val formatRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_rv)
        val zhiliang = window.findViewById<RadioGroup>(R.id.dialog_selct_style_zhiliang)
        val fangshi = window.findViewById<RadioGroup>(R.id.adialog_selct_style_fangshi)
        val edit = window.findViewById<EditText>(R.id.dialog_selct_style_yemaedit)
        titlel.text = title
        val arrangerbykhdmanager = GridLayoutManager(this@FileListActivity, 3)
        formatRV.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        formatRV.setLayoutManager(arrangerbykhdmanager)
        for (i in formatList.indices) {
            val u = GuGeTypeBean()
            u.name = formatList[i]
            u.code = formatListB[i]

            if (i == 0) {
                u.check = true
            }
            guges1.add(u)
        }
        val pageRanageadapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, guges1) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in guges1) {
                        bean.check = false
                    }
                    item.check = true
                    page_type = item.code
                    // Page numbers are only typed in for "appoint"
                    edit.visibility = if (item.code == "appoint") View.VISIBLE else View.GONE
                    formatRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        formatRV.setAdapter(pageRanageadapter)
        zhiliang.setOnCheckedChangeListener { group, checkedId ->
            data_quality = when (group.indexOfChild(group.findViewById<View>(checkedId))) {
                0 -> "100"
                1 -> "50"
                else -> "0"
            }
        }
        fangshi.setOnCheckedChangeListener { group, checkedId ->
            merge_all = group.indexOfChild(group.findViewById<View>(checkedId)).toString()
        }
        x.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectDialog?.dismiss()
            }

        })
        queding.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The typed page numbers are sent only for "appoint". For any other page type
                // page_value is blank, even if text was left in the hidden field.
                if (page_type == "appoint") {
                    page_value = edit.text.toString()
                } else {
                    page_value = ""
                }
                val json = Gson().toJson(newList1)
                val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
                intent.putExtra("title", title_2)
                intent.putExtra("data", json)
                intent.putExtra("type", type)
                intent.putExtra("page_type", page_type)
                intent.putExtra("merge_all", merge_all)
                intent.putExtra("data_quality", data_quality)
                intent.putExtra("page_value", page_value)
                startActivity(intent)
                finish()
                selectDialog?.dismiss()
            }

        })
    }
}

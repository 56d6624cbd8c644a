/*
 * Lets the user pick files for one conversion tool and sends the choice to the matching tool
 * screen. onCreate reads the tool from intent extras and, once read permission is granted,
 * startCheCkFile runs four background scans. The main-thread handler turns each scan's results
 * into FileInForBean lists. The tabs, search box and upDataList decide which list the adapter
 * shows as showList. The bottom button reads the checked rows of showList and goes to packing,
 * merging, a batch options dialog or getToIntent for a single file. Network calls fill the
 * done-count label and the App membership fields that gate batch use.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FilePwdBean
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.MyRecyclerViewDivider
import com.google.gson.Gson
import java.io.File
import android.content.DialogInterface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.WindowManager
import com.itextpdf.text.pdf.PdfReader
import java.io.IOException
import java.util.Collections
import java.util.Locale
import android.graphics.BitmapFactory
import android.text.method.TransformationMethod
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import kotlinx.android.synthetic.main.activity_file_list.*
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.widget.SeekBar
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.bean.FilesListBean
import com.example.yinleme.zhuanzhuandashi.manager.SearchFileManger
import com.example.yinleme.zhuanzhuandashi.manager.FileListThreadManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.support.v7.widget.GridLayoutManager
import android.view.ViewGroup
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import android.view.Window
import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import com.example.yinleme.zhuanzhuandashi.event.FileListEvent
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists files and offers two option dialogs. Both hand the chosen files and settings to
 * PiLiangActivity, then close this screen.
 * Screen that offers conversion options for a chosen file list and hands the list to
 * PiLiangActivity; any FileListEvent closes it.
 */
class FileListActivity : BaseActivity<BasePresent>() {

    /**
     * Gives BaseActivity a new plain BasePresent; this screen keeps no presenter state of its own.
     */
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    var mHasShowDownloadActive: Boolean = false;

    var startTime: Long = 0;

    /**
     * Each dialog field is created by its show method on first use and reused afterwards. Later
     * calls show the same dialog again and replace its window content with a freshly inflated
     * layout, so views from an earlier opening are not reused.
     */
    var selectDialog: AlertDialog? =null
    var dlg: android.app.AlertDialog? = null
    var hintDialog: AlertDialog? = null
    var daoruDialog: AlertDialog? = null
    var selectCompressDialog: AlertDialog? = null
    var selectCADDialog: AlertDialog? = null
    var PDFToCADSelectDialog: AlertDialog? = null
    var selectTIFDialog: AlertDialog? = null
    var OCRDialog: android.app.AlertDialog? = null
    /**
     * The eye-icon bitmap decoded by creatViewImage for the password dialog. That dialog's dismiss
     * listener recycles it and sets the field back to null, and bitmapDrawable wraps the same
     * bitmap.
     */
    var bitmap: Bitmap? = null
    var bitmapDrawable: BitmapDrawable? = null

    /**
     * Tool key from the "type" extra. getEndName(type) turns it into the extensions the scans and
     * counts look for, and getToIntent and the bottom button use it to choose the next screen.
     */
    var type = "";

    /**
     * Tool title from the "title" extra. It is shown in the title bar and compared with fixed
     * titles to show hint rows, pick the batch options dialog and decide whether batch is
     * supported.
     */
    var title_2 = "";

    /**
     * Raw scan results, one list per source, filled by the runnables in startCheCkFile. files
     * holds the device-wide scan and wxFiles, qqFiles and ddFiles hold the three download-folder
     * scans. The handler reads each list only after its task has posted its message.
     */
    var files: MutableList<FilePwdBean> = ArrayList()
    var wxFiles: MutableList<FilePwdBean> = ArrayList()
    var files3: MutableList<FilePwdBean> = ArrayList()
    var qqFiles: MutableList<FilePwdBean> = ArrayList()
    var files5: MutableList<FilePwdBean> = ArrayList()
    var files6: MutableList<FilePwdBean> = ArrayList()
    var ddFiles: MutableList<FilePwdBean> = ArrayList()
    var fileInForList : MutableList<FileInForBean> = ArrayList()
    var fileInForList2 : MutableList<FileInForBean> = ArrayList()
    var fileInForList3 : MutableList<FileInForBean> = ArrayList()
    var fileInForList4 : MutableList<FileInForBean> = ArrayList()
    var fileInForList5 : MutableList<FileInForBean> = ArrayList()
    var fileInForList6 : MutableList<FileInForBean>  = ArrayList()
    var fileInForList7 : MutableList<FileInForBean>  = ArrayList()
    var fileInForList8 : MutableList<FileInForBean>  = ArrayList()
    /**
     * The list the adapter currently shows, already filtered by the search text and sorted. Its
     * isCheck flags are the user's selection, read by the bottom button, getDataNumber, the
     * select-all box and cheSelectFileName.
     */
    var showList: MutableList<FileInForBean>  = ArrayList()
    /**
     * Display lists per source, rebuilt by the handler from the raw scan lists. The radio tabs and
     * the search box pass one of them through sort into upDataList.
     */
    var wxFileList : MutableList<FileInForBean>  = ArrayList()
    var qqFileList : MutableList<FileInForBean> = ArrayList()
    var appFileList: MutableList<FileInForBean> = ArrayList()
    var ddFileList : MutableList<FileInForBean> = ArrayList()
    var allFileList: MutableList<FileInForBean> = ArrayList()
    /**
     * Code of the selected tab, set by the radio group listener. The handler and the search box
     * read it to decide which source list is shown.
     */
    var selectMuLu = 1;

    /**
     * Storage permissions requested by MyUtils.requestPermissions from onCreate when read access
     * is missing.
     */
    var permissions: Array<String>? = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Created by upDataList the first time it gets a non-empty list, then reused with setNewData,
     * so there is only one adapter per screen.
     */
    var mAdapter: BaseQuickAdapter<FileInForBean, BaseViewHolder>? = null

    /**
     * Default 5; onCreate raises it to 20 when the tool type is "filepack" and the merge bar is
     * shown.
     */
    var fileNumber = 5




    /**
     * The no-argument Handler binds to the Looper of the thread that builds it. Fields are
     * initialised on the main thread, so every branch below runs there and may touch dialogs and
     * views.
     * It takes the scan results of startCheCkFile: each source task fills its own list and posts
     * its code (3 all files, 2 WeChat, 4 QQ, 7 DingTalk). The source's list is rebuilt here, the
     * tab counts are refreshed, and the shown list is reloaded only when the source is the
     * selected tab, so checks made on another tab are kept.
     */
    val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // toFileInForList reads each file's size and modification time from disk at this
                // point, so the entries show the files as they are when the message is handled,
                // not when they were scanned.
                3 -> allFileList = toFileInForList(files, "手机")
                2 -> wxFileList = toFileInForList(wxFiles, "微信")
                4 -> qqFileList = toFileInForList(qqFiles, "QQ")
                7 -> ddFileList = toFileInForList(ddFiles, "钉钉")
            }
            // upDataList resets isCheck on every entry it gets. Reloading the tab the user is on
            // therefore drops the checks already made on it.
            when (msg.what) {
                3 -> if (selectMuLu == 1) upDataList(sort(allFileList))
                2 -> if (selectMuLu == 2) upDataList(sort(wxFileList))
                4 -> if (selectMuLu == 3) upDataList(sort(qqFileList))
                7 -> if (selectMuLu == 4) upDataList(sort(ddFileList))
            }
            // All four tab labels are recomputed on every message with getFileNumber's extension
            // and search filter. For example, after the first message only one source list is
            // filled, so the other three tabs read 0 until their own scans report.
            findViewById<RadioButton>(R.id.activity_file_list_weixin).text = "微信(${getFileNumber(wxFileList)})"
            findViewById<RadioButton>(R.id.activity_file_list_qq).text = "QQ(${getFileNumber(qqFileList)})"
            findViewById<RadioButton>(R.id.activity_file_list_all).text = "全部(${getFileNumber(allFileList)})"
            findViewById<RadioButton>(R.id.activity_file_list_dd).text = "钉钉(${getFileNumber(ddFileList)})"
            // This runs on every message, so the loading dialog shown before the scans closes when
            // the first of the four scans reports, not when the last one does.
            dismissDialog()
            super.handleMessage(msg)
        }
    }

    /**
     * One list entry per file found, with its source for the "来自：" label.
     */
    fun toFileInForList(list: MutableList<FilePwdBean>, origin: String): MutableList<FileInForBean> {
        // File.length and File.lastModified return 0 for a path that no longer exists, so a file
        // deleted between the scan and this call still appears, with size and time 0.
        val result: MutableList<FileInForBean> = ArrayList()
        for (bean in list) {
            val fileBean = FileInForBean()
            fileBean.path = bean.file.path
            fileBean.name = bean.file.name
            fileBean.size = bean.file.length()
            fileBean.time = bean.file.lastModified()
            fileBean.origin = origin
            result.add(fileBean)
        }
        return result
    }

    var jiduTodayCishu = -1
    var isMerge = false
    var isFileMerge = false
    var isSelectEye = false
    var isPiLiang = false
    var isFrish = false

    /**
     * Reads the tool settings from the intent, starts the scans when read permission exists, fills
     * the done-count tile and wires the tabs, search box, select-all box and bottom button. Scans
     * and network calls report later, so the lists and counts start empty and fill in as results
     * arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_list)
        val layout = findViewById<View>(R.id.layout_status_height)
        val lp = layout.layoutParams

        // The spacer under the status bar is given the bar's height so the title bar sits below
        // it.
        lp.height = MyUtils.getStatusBarHeight(this)
        // getStringExtra returns null for a missing extra, and assigning null to these non-null
        // String fields throws. Callers must therefore always pass both "type" and "title".
        type = intent.getStringExtra("type")
        title_2 = intent.getStringExtra("title")
        isMerge = intent.getBooleanExtra("isMerge",false)
        isFileMerge = intent.getBooleanExtra("isFileMerge",false)
        isFrish = intent.getBooleanExtra("isFrish",false)
//获取是否支持批量转换
        isPiLiang = FilesImageManager.getInstance().isHavePiLiang(title_2)
        // Only the PDF to CAD tool shows the explanation row, and the row opens
        // PDFTOCADExplainActivity.
        if ("PDF转CAD" == title_2){
            findViewById<LinearLayout>(R.id.activity_file_list_hint_text).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.activity_file_list_hint_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(this@FileListActivity,PDFTOCADExplainActivity::class.java)
                startActivity(intent)
            }
        })
        // With permission, the loading dialog is shown before the scans start and the handler
        // closes it. Without permission, the request is made on API 23 and above only while the
        // isCheckPermissions preference is still false. In that case the scan starts from
        // onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showDialog()
            startCheCkFile()
        }
        else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !spUtils.getBoolean("isCheckPermissions",false)) {
                MyUtils.requestPermissions(this, permissions)
                spUtils.put("isCheckPermissions",true)
            }
        }
        // Reports the selected tool type through YouMengManager before the screen is filled in.
        YouMengManager.getInstance().sendFileSelect(this,type)
        findViewById<TextView>(R.id.activity_file_list_title).text = title_2
        findViewById<ImageView>(R.id.activity_file_list_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The bottom bar appears for merge and batch tools. Merging also shows the select-all row
        // and its own button text. Packing changes the button text and raises fileNumber.
        if (isFileMerge ||isPiLiang){
            findViewById<LinearLayout>(R.id.activity_file_list_merge_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.activity_file_list_rv_line).visibility = View.VISIBLE
            if (isFileMerge){
                findViewById<TextView>(R.id.activity_file_list_all_merge_text).text = "去合并"
                findViewById<LinearLayout>(R.id.activity_file_list_ck_layout).visibility = View.VISIBLE
            }else if (type == "filepack"){
                fileNumber = 20
                findViewById<TextView>(R.id.activity_file_list_all_merge_text).text  =  "去打包"
            }
        }

        // A vertical list with a 1 dp divider drawn in the theme background colour.
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_file_list_rv).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.activity_file_list_rv).addItemDecoration(
            MyRecyclerViewDivider(
                this,
                0,
                ConvertUtils.dp2px(1f),
                ContextCompat.getColor(this, R.color.theme_bg)
            )
        )
        // For the unzip tool, the done-count tile shows how many entries the APP_ZIP_PATH folder
        // holds, counting files and subfolders alike. listFiles is only called after the
        // permission and existence checks. Without permission the tile reads 0.
        if ("解压文件" == title_2){
            findViewById<LinearLayout>(R.id.activity_file_list_unzip_hint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.activity_file_list_yizhuanimage).setImageDrawable(
                ActivityCompat.getDrawable(this,R.drawable.unzipfile))
            val file = File(App.APP_ZIP_PATH)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (file.exists()){
                    findViewById<TextView>(R.id.activity_file_list_yizhuannumber).text = "${file.listFiles().size}"
                }
            }
            else{
                findViewById<TextView>(R.id.activity_file_list_yizhuannumber).text = "0"
            }
        }
        else{

            // Other tools ask the server for the count. Users without a token use getFileCount.
            // Logged-in users refresh their profile with getInfor and the count with
            // getFileCount2, and also fetch the daily quota through getFileCount1 when vipName
            // contains "季".
            if (mApp.getToken().isEmpty()){
                getFileCount("1")
            }
            else{
                getInfor()
                getFileCount2()
                if (App.vipName.contains("季")){
                    getFileCount1()
                }
            }


        }


        // The done-count tile opens the unzip list for the unzip tool, or MainActivity with
        // isFlies set for any other tool. Both routes finish this screen. The unzip route sends
        // the user to the app settings when read permission is missing.
        findViewById<RelativeLayout>(R.id.activity_file_list_yizhuan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (title_2 == "解压文件"){
                    if (ContextCompat.checkSelfPermission(this@FileListActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        val intent = Intent(this@FileListActivity,UnZipListActivity::class.java)
                        intent.putExtra("path", App.APP_ZIP_PATH)
                        startActivity(intent)
                        finish()
                    }else{
                        MyToastUtils.showToast("请先打开存储权限!")
                        MyUtils.getAppDetailSettingIntent(this@FileListActivity)
                    }
                }
                else{
                    val intent = Intent(this@FileListActivity,MainActivity::class.java)
                    intent.putExtra("isFlies",true)
                    startActivity(intent)
                    finish()
                }
            }
        })
        // Set now with the still-empty allFileList, so the tab reads 0 until the device-wide scan
        // reports.
        findViewById<RadioButton>(R.id.activity_file_list_all).text = "全部(${getFileNumber(allFileList)})"
        findViewById<CheckBox>(R.id.activity_file_list_all_select).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Only real presses act. Changing isChecked from code, as the tab switch and the
                // empty-list branch do, therefore does not run the selection loop again.
                if (buttonView!!.isPressed){
                    if (showList != null && showList.size > 0){
                        if (mAdapter != null){
                            var size = 0
                            // size counts only the files that pass the size limit, and only those
                            // get the new isCheck value. Files over the limit keep their previous
                            // flag. For example, with App.youkelimit 10, a non-member's 12 MB file
                            // stays unchecked, and the label reads one less than showList.size.
                            for (bean in showList){
                                // only files within the size limit of the user's level can be selected
                                if (App.isVip!="1" && FileUtils.getFileLength(bean.path) <= App.youkelimit * 1024 * 1024){
                                    size++
                                    bean.isCheck = isChecked
                                }else{
                                    if (App.isVip == "1"){
                                        // Members are measured against App.Viplimit, which
                                        // getInfor fills from the plan's maximum file size. The
                                        // value is in megabytes: a limit of 10 allows up to
                                        // 10485760 bytes.
                                        if (FileUtils.getFileLength(bean.path) <= App.Viplimit * 1024 * 1024){
                                            size++
                                            bean.isCheck = isChecked
                                        }
                                    }
                                }
                            }
                            if (isChecked){
                                findViewById<TextView>(R.id.activity_file_list_all_text).text = "全不选"
                                findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：${size}份）"
                            }else{
                                findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                                findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                            }

                            // setNewData redraws every row so the new isCheck flags become
                            // visible.
                            mAdapter?.setNewData(showList)
                        }
                    }else{
                        // With nothing listed, the box is unchecked again and the user is told
                        // there is nothing to select.
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        MyToastUtils.showToast("没有可选文件!")
                    }
                }
            }

        })

        // Browsing the whole storage opens AllFileActivity with the same tool extras. The file
        // picked there comes back as request 10023 in onActivityResult.
        findViewById<TextView>(R.id.activity_file_list_allfile).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (ContextCompat.checkSelfPermission(this@FileListActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(this@FileListActivity,AllFileActivity::class.java)
                    intent.putExtra("type",type)
                    intent.putExtra("title",title_2)
                    intent.putExtra("isMerge",isMerge)
                    intent.putExtra("isFrish",isFrish)
                    intent.putExtra("isFileMerge",isFileMerge)
                    startActivityForResult(intent,10023)
                }
                else{
                    MyToastUtils.showToast("请先打开存储权限!")
                    MyUtils.getAppDetailSettingIntent(this@FileListActivity)
                }

            }
        })
        // 1, 2, 3, 4: all files, WeChat, QQ, DingTalk
        findViewById<RadioGroup>(R.id.activity_file_list_radiogroup).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            // Every tab switch clears showList and resets the select-all box and label before
            // upDataList loads the new source, so checks never carry over between tabs.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.activity_file_list_all ->{
                        selectMuLu = 1
                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(allFileList))
                    }

                    R.id.activity_file_list_weixin ->{
                        selectMuLu = 2

                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(wxFileList))
                    }
                    R.id.activity_file_list_qq ->{
                        selectMuLu = 3

                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(qqFileList))
                    }
                    R.id.activity_file_list_dd ->{
                        selectMuLu = 4

                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(ddFileList))
                    }
                }
            }
        })
        // sort and getFileNumber both read the search box text themselves, so every edit refilters
        // the shown list and recounts all four tabs. An empty box matches every file.
        findViewById<EditText>(R.id.activity_file_list_edit).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (selectMuLu == 1){
                    upDataList(sort(allFileList))
                }
                else if (selectMuLu == 2){
                    upDataList(sort(wxFileList))
                }else if (selectMuLu == 3){
                    upDataList(sort(qqFileList))
                }else if (selectMuLu == 4){
                    upDataList(sort(ddFileList))
                }
                findViewById<RadioButton>(R.id.activity_file_list_weixin).text = "微信(${getFileNumber(wxFileList)})"
                findViewById<RadioButton>(R.id.activity_file_list_qq).text = "QQ(${getFileNumber(qqFileList)})"
                findViewById<RadioButton>(R.id.activity_file_list_all).text = "全部(${getFileNumber(allFileList)})"
                findViewById<RadioButton>(R.id.activity_file_list_dd).text = "钉钉(${getFileNumber(ddFileList)})"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The ad area is hidden for members, judged by the stored isVip preference being "1", and
        // for batch and merge tools.
        if ("1".equals(spUtils.getString("isVip")) || isPiLiang || isFileMerge){
            findViewById<LinearLayout>(R.id.activity_file_list_ad).visibility = View.GONE
        }
        // Opens InToFileActivity so the user can bring files into the app; this screen stays open.
        findViewById<TextView>(R.id.activity_file_list_daoru).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@FileListActivity,InToFileActivity::class.java)
                startActivity(intent)
            }
        })
        // Same route as the all-files link: AllFileActivity with the tool extras, answered in
        // onActivityResult as request 10023.
        findViewById<TextView>(R.id.activity_file_list_daoru_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (ContextCompat.checkSelfPermission(this@FileListActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(this@FileListActivity,AllFileActivity::class.java)
                    intent.putExtra("type",type)
                    intent.putExtra("title",title_2)
                    intent.putExtra("isMerge",isMerge)
                    intent.putExtra("isFrish",isFrish)
                    intent.putExtra("isFileMerge",isFileMerge)
                    startActivityForResult(intent,10023)
                }
                else{
                    MyToastUtils.showToast("请先打开存储权限!")
                    MyUtils.getAppDetailSettingIntent(this@FileListActivity)
                }
            }
        })


        // Acts on the checked rows of showList, and the first matching branch wins. Packing needs
        // a member and quota and then hands the beans to ZipFileActivity. Merging passes the
        // paths. Batch with two or more files checks the plan and quota and then opens an options
        // dialog chosen by title_2. A single checked file goes to getToIntent.
        findViewById<LinearLayout>(R.id.activity_file_list_all_merge).setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {
                if (type == "filepack"){
                    if (showList != null && showList.size > 0){
                        val list =  mutableListOf<FileInForBean>()
                        for (bean in showList){
                            if (bean.isCheck){
                                list.add(bean)
                            }
                        }
                        if (list.size > 0){
                            // Non-members cannot pack. The dialog shown depends on the AdUtils
                            // flags.
                            if (App.isVip != "1"){
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()){
                                    showVipHintDialog(type)
                                }
                                else {
                                    showHuiYuanDialog()
                                }
                            }else{
                                if (App.isVip == "1" && App.vipName.contains("季")){
                                    // -1 means getFileCount1 has not answered yet, so the tap
                                    // starts a new request and stops. 0 means no conversions are
                                    // left today.
                                    if (jiduTodayCishu == -1){
                                        getFileCount1()
                                        MyToastUtils.showToast("获取会员信息失败,请重试!")
                                        return
                                    }else{
                                        if (jiduTodayCishu == 0){
                                            showNumberHintDialog1(jiduTodayCishu)
                                            return
                                        }
                                    }
                                }
                                // The packing screen receives the whole FileInForBean objects as
                                // JSON, not just their paths.
                                val json = Gson().toJson(list)
                                val intent = Intent(this@FileListActivity,ZipFileActivity::class.java)
                                intent.putExtra("data",json)
                                intent.putExtra("title",title_2)
                                intent.putExtra("type",type)
                                startActivity(intent)
                                finish()
                            }
                        }
                        else{
                            MyToastUtils.showToast("没有选择文件!")
                        }

                    }else{
                        MyToastUtils.showToast("没有选择文件!")
                    }
                }

                else if (isFileMerge){
                    // Merging sends only the paths, as a JSON array of strings, together with the
                    // "pwd" extra. isFrish decides between opening MergeFileActivity and returning
                    // the paths to the calling screen. Both routes finish this one.
                    if (showList != null && showList.size > 0){
                        val list =  mutableListOf<String>()
                        for (bean in showList){
                            if (bean.isCheck){
                                list.add(bean.path)
                            }
                        }
                        if (list.size > 0){
                            val json = Gson().toJson(list)
                            if (isFrish){
                                val intent = Intent(this@FileListActivity,MergeFileActivity::class.java)
                                intent.putExtra("type",type)
                                intent.putExtra("title",title_2)
                                intent.putExtra("path",json)
                                intent.putExtra("pwd","")
                                startActivity(intent)
                            }
                            else{
                                val intent = Intent()
                                intent.putExtra("path",json)
                                intent.putExtra("pwd","")
                                setResult(Activity.RESULT_OK,intent)
                            }
                            finish()
                        }
                        else{
                            MyToastUtils.showToast("没有选择文件!")
                        }

                    }else{
                        MyToastUtils.showToast("没有选择文件!")
                    }
                }
                else if (isPiLiang){
                    if (showList != null && showList.size > 0){
                        val list =  mutableListOf<FileInForBean>()
                        for (bean in showList){
                            if (bean.isCheck){
                                list.add(bean)
                            }
                        }
                        if (list.size > 0)
                        {
                            // Membership and quota checks apply from two files up. One checked
                            // file skips them here and takes the single-file route.
                            if (list.size > 1){
                                if (App.isVip != "1"){
                                    if (AdUtils.isMaJia1() || AdUtils.istouFang()){
                                        showVipHintDialog(type)
                                    }
                                    else{
                                        showHuiYuanDialog()
                                    }
                                }else{
                                    // A member plan with VipPiLiang 0 has no batch right. Every
                                    // check is cleared and the user is asked to pick again.
                                    if (App.isVip == "1" && App.VipPiLiang == 0){
                                        for (bean in showList){
                                            if (bean.isCheck){
                                                bean.isCheck = false
                                            }
                                        }
                                        mAdapter?.notifyDataSetChanged()
                                        MyToastUtils.showToastCenter("您好，您开通的会员暂不支持批量转换功能，请重新选择文件。")
                                        return
                                    }
                                    else{
                                        if (App.isVip == "1" && App.vipName.contains("季")){
                                            if (jiduTodayCishu == -1){
                                                getFileCount1()
                                                MyToastUtils.showToast("获取会员信息失败,请重试!")
                                                return
                                            }else{
                                                // The quota must be larger than the count. For
                                                // example, with jiduTodayCishu 3, a selection of 3
                                                // or more files is refused, so at most 2 files go
                                                // through.
                                                if (list.size >= jiduTodayCishu){
                                                    showNumberHintDialog1(jiduTodayCishu)
                                                    return
                                                }
                                            }
                                        }
                                        // title_2 picks the options dialog. Titles without a
                                        // dialog go straight to PiLiangActivity with only the
                                        // list.
                                        if (title_2 == "PDF转图片" || title_2 == "Excel转图片" || title_2 == "Word转图片" || title_2 == "PPT转图片") {
                                            showSelectDialog(list)
                                        }
                                        else if (title_2 == "CAD转图片") {
                                            showSelectCADDialog(list)
                                        }
                                        else if ("PDF压缩" == title_2 || "Word压缩" == title_2 || "PPT压缩" == title_2) {
                                                    showSelectCompressDialog(list)
                                        }
                                        else if ("PDF转CAD" == title_2 || "CAD版本转换" == title_2){
                                            showPDFToCADSelectDialog(list)
                                        } else if ("CAD转PDF" == title_2){
                                            showPDFToCADSelectDialog1(list)
                                        }
                                        else if ("PDF转Word" == title_2){
                                            showOCRDialog(list)
                                        }
                                        else if ("HEIC转图片" == title_2){
                                            showSelectHEICDialog(list)
                                        }
                                        else{
                                            val json = Gson().toJson(list)
                                            val intent = Intent(this@FileListActivity,PiLiangActivity::class.java)
                                            intent.putExtra("title",title_2)
                                            intent.putExtra("data",json)
                                            intent.putExtra("type",type)
                                            startActivity(intent)
                                            finish()
                                        }

                                    }
                                }
                            }
                            else{
                                // Exactly one file is checked: it takes the same route as opening
                                // a single file, including the password prompt for protected PDFs.
                                getToIntent(list[0])
                            }

                        }
                        else{
                            MyToastUtils.showToast("没有选择文件!")
                        }

                    }else{
                        MyToastUtils.showToast("没有选择文件!")
                    }
                }

            }
        })
        // The no-files hint opens the bottom sheet that leads to InToFileActivity.
        findViewById<LinearLayout>(R.id.activity_file_list_nofile_hint).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showDaoRuDialog()
            }
        })
        // Under these AdUtils conditions the fourth source tab is hidden, though its scan still
        // runs.
        if (AdUtils.isPDFMaJia(this) && AdUtils.checkTestData()){
            findViewById<RadioButton>(R.id.activity_file_list_dd).visibility = View.GONE
        }


    }

    /**
     * 判断是否被选择的事件个数
     * */
    fun getDataNumber(): Int {
        // Counts the checked rows of showList. For example, 5 rows with 2 checked give 2.
        var number = 0
        for (data in showList) {
            if (data.isCheck) {
                number++
            }
        }
        return number
    }

    /**
     * 修改选择文件个数
     * */
    fun modifyNumberText(number: Int) {
        // The local fileNumber shadows the field of the same name. Only the label text changes
        // here.
        var fileNumber = findViewById<TextView>(R.id.activity_file_list_all_number)
        fileNumber.setText("（已选：" + number + "份）")
    }

    /**
     * 排序
     */
    fun sort(list: List<FileInForBean>): MutableList<FileInForBean> {
        // Keeps the names that contain the search text, comparing both in upper case. It then
        // orders them with String.compareTo, which is case-sensitive and works by code point.
        // Example: with the search "rep", "Report.pdf" and "myrep.doc" both pass, and "Report.pdf"
        // comes first because 'R' sorts before 'm'. This filters by name only; the extension
        // filter comes from the scans.
        val files: MutableList<FileInForBean> = ArrayList();
        for (fileBean in list) {
            val str = fileBean.name
                    .uppercase(Locale.getDefault())
            if (str.contains(findViewById<EditText>(R.id.activity_file_list_edit
                    ).text.toString().uppercase(Locale.getDefault()))) {
                files.add(fileBean)
            }
        }
        Collections.sort(files, object : Comparator<FileInForBean> {
            override fun compare(o1: FileInForBean, o2: FileInForBean): Int {
                return o1.name.compareTo(o2.name)
            }
        })
        return files
    }

    /**
     * Empties the scan lists. removeCallbacksAndMessages drops the handler messages already queued
     * at this moment, so those are not handled after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        fileInForList.clear()
        fileInForList2.clear()
        fileInForList3.clear()
        fileInForList4.clear()
        fileInForList5.clear()
        fileInForList6.clear()
        fileInForList7.clear()
        files.clear()
        wxFiles.clear()
        files3.clear()
        qqFiles.clear()
        files5.clear()
        files6.clear()
        ddFiles.clear()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10023 is the request whose result carries the chosen path. With isFileMerge the path
        // goes to MergeFileActivity with an empty password; with isMerge PdfMergeActivity gets the
        // returned one. isFrish decides between starting that screen and handing the result back
        // to the caller. Both branches end this activity. Any other tool opens the file as a tap
        // on the list does.
        if (resultCode == Activity.RESULT_OK && requestCode == 10023) {
            if (!isMerge && !isFileMerge) {
                // The bean is rebuilt from the returned path in the same way as in
                // toFileInForList, but without an origin label, and then follows the single-file
                // route.
                val file = File(data?.getStringExtra("path") ?: "")
                val bean = FileInForBean()
                bean.path = file.path
                bean.name = file.name
                bean.size = file.length()
                bean.time = file.lastModified()
                getToIntent(bean)
            } else if (isFileMerge) {
                if (isFrish) {
                    val intent = Intent(this, MergeFileActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", title_2)
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", "")
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", "")
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            } else {
                if (isFrish) {
                    val intent = Intent(this, PdfMergeActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", title_2)
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", data?.getStringExtra("pwd"))
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("type", type)
                    intent.putExtra("title", title_2)
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", data?.getStringExtra("pwd"))
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }

        }
    }

    /**
     * 获取pdf页数
     * @param path PDF路径
     * @param pwd PDF密码
     * */
    @Throws(IOException::class)
    internal fun InsertImageDOM(path: String?, pwd: String?, bean: FileInForBean) {
        // Opens the PDF with iText's PdfReader and the password bytes. If the file cannot be
        // opened, the constructor throws, and callers look for "password" in the message to show
        // the password dialog. The page count is stored only while bean.number is still -1, so a
        // count set earlier is kept.
        val reader = PdfReader(path, pwd?.toByteArray())
        if (bean.number == -1) {
            bean.number = reader.numberOfPages
        }
    }

    /**
     * 显示无法处理文件弹窗
     * */
    fun showHintDialog() {
        // One AlertDialog is reused. show runs before setContentView so that the custom layout
        // replaces the content the AlertDialog installs when it is shown.
        if (hintDialog == null) {
            hintDialog = AlertDialog.Builder(this).create();
        }
        hintDialog?.show();
        hintDialog?.setCanceledOnTouchOutside(true);
        hintDialog?.setCancelable(true);
        val window = hintDialog?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_no_pwd_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        // Clearing these two flags lets the dialog window take focus and bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        //取消按钮
        val noPwdHintCancel = window.findViewById<TextView>(R.id.dialog_no_pwd_hint_cancel)
        noPwdHintCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hintDialog?.dismiss()
            }
        })
    }

    /**
     * 显示输入密码弹窗
     * */
    fun showPwdDialog(bean: FileInForBean) {
        // The dialog object is reused, but each call installs new listeners bound to the bean
        // passed in. The OK button therefore always acts on the most recent file.
        if (dlg == null) {
            dlg = AlertDialog.Builder(this).create();
        }
        dlg?.show();
        dlg?.setCanceledOnTouchOutside(true);
        dlg?.setCancelable(true);

        val window = dlg?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_pwd_edit);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        val edit = window.findViewById<EditText>(R.id.dialog_pwd_edit_edit)
        val eyeView = window.findViewById<ImageView>(R.id.dialog_pwd_edit_image)
        //密码弹窗处理文件按钮
        val ok = window.findViewById<TextView>(R.id.dialog_pwd_edit_ok)
        //密码错误提醒
        val hint = window.findViewById<TextView>(R.id.dialog_pwd_edit_hint)
        //密码弹窗取消按钮
        val cancel = window.findViewById<TextView>(R.id.dialog_pwd_edit_cancel)

        //控制密码是否显示
        eyeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isSelectEye holds whether the text is shown in clear. Each tap decodes a fresh
                // eye bitmap into the shared field, swaps the transformation method and puts the
                // cursor back at the end of the text.
                if (!isSelectEye) {
                    creatViewImage(R.drawable.open_eye, HideReturnsTransformationMethod.getInstance(), edit)
                } else {
                    creatViewImage(R.drawable.close_eye, PasswordTransformationMethod.getInstance(), edit)
                }
                edit.setSelection(edit.text.length)
                eyeView.setImageDrawable(bitmapDrawable)
                isSelectEye = !isSelectEye
            }
        })

        //密码弹窗取消按钮
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dlg?.dismiss()
            }
        })

        //密码弹窗隐藏回收Bitmap
        dlg?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            // Recycling frees the decoded eye image. The image view is then cleared so it no
            // longer draws the recycled bitmap. isSelectEye is not reset here.
            override fun onDismiss(dialog: DialogInterface?) {
                if (bitmap != null) {
                    if (!bitmap?.isRecycled!!) {
                        bitmapDrawable?.callback = null
                        bitmap?.recycle()
                        bitmap = null
                        eyeView.setImageDrawable(null)
                    }
                }
            }
        })

        //输入密码处理文件按钮
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty field is refused before PdfReader is tried.
                if (edit.text.toString().isEmpty()) {
                    MyToastUtils.showToast("请输入密码!")
                } else {
                    try {
                        // The password is checked by opening the PDF with it. On success the page
                        // count is cached and the type picks the next screen, as in getToIntent,
                        // with the typed password passed along.
                        InsertImageDOM(bean.path, edit.text.toString(), bean)
                        if (!isMerge) {
                            if (type == "fileread") {
                                val intent = Intent(this@FileListActivity, TbsWebviewActivity::class.java)
                                intent.putExtra("path", bean.path)
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("type", type)
                                intent.putExtra("title", title_2)
                                startActivity(intent)
                            } else if (type == "pdftoimage" || type == "pdfgetimage" || type == "pdfrotate") {
                                val intent = Intent(this@FileListActivity, PdfToImageActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title_2)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            } else if (type == "pdfcompress") {
                                val intent = Intent(this@FileListActivity, PdfCompressActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title_2)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            } else if (type == "pdfsplit") {
                                // Splitting needs at least 2 pages. A count of 1 is refused, while
                                // -1, meaning the count is unknown, passes.
                                if (bean.number > -1 && bean.number < 2) {
                                    MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                                    return
                                } else {
                                    val intent = Intent(this@FileListActivity, PdfSplitActivity::class.java)
                                    intent.putExtra("data", Gson().toJson(bean))
                                    intent.putExtra("password", edit.text.toString())
                                    intent.putExtra("title", title_2)
                                    intent.putExtra("type", type)
                                    startActivity(intent)
                                }
                            } else if (type == "pdfsign") {
                                val intent = Intent(this@FileListActivity, PdfSignActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title_2)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            } else {
                                val intent = Intent(this@FileListActivity, PdfToWordActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title_2)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            }
                            finish()
                            dlg?.dismiss()
                        } else {
                            // In merge mode the file and password either open PdfMergeActivity or
                            // go back to the caller as the result, depending on isFrish.
                            if (isFrish) {
                                val intent = Intent(this@FileListActivity, PdfMergeActivity::class.java)
                                intent.putExtra("type", type)
                                intent.putExtra("title", title_2)
                                intent.putExtra("path", bean.path)
                                intent.putExtra("pwd", edit.text.toString())
                                startActivity(intent)
                            } else {
                                val intent = Intent()
                                intent.putExtra("path", bean.path)
                                intent.putExtra("pwd", edit.text.toString())
                                setResult(Activity.RESULT_OK, intent)
                            }
                            finish()

                            dlg?.dismiss()
                        }
                    } catch (e: Exception) {
                        // Only errors whose message mentions "password" show the wrong-password
                        // hint. Other failures leave the dialog open with no message.
                        if (e.message.toString().contains("password")) {
                            hint.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    /**
     * 创建显隐 按钮图片
     */
    private fun creatViewImage(id: Int, methodType: TransformationMethod, tvPass: EditText) {
        // Decodes the icon resource into the shared bitmap field and wraps it in bitmapDrawable.
        // The eye listener then puts that drawable on the image view.
        bitmap = BitmapFactory.decodeResource(resources, id)
        bitmapDrawable = BitmapDrawable(resources, bitmap)
        tvPass.transformationMethod = methodType
    }

    /**
     * 获取文件夹 文件个数
     */
    fun getFileNumber(list: List<FileInForBean>): Int {
        // Counts the files whose upper-cased name contains any part of getEndName(type) split on
        // "/" and also contains the search text. Example: if the parts were "PDF" and "DOC" and
        // the search were "a", "Plan.pdf" would count and "notes.txt" would not. Matching is by
        // substring, so the extension text can appear anywhere in the name.
        val resultList = ArrayList<FileInForBean>()
        for (fileInForBean in list) {
            var  cunzai = 0
            FilesImageManager.getInstance().getEndName(type).split("/").forEach {
                if (fileInForBean.name.toUpperCase().contains(it) && cunzai == 0) {
                    cunzai = 1
                }
            }
            if (cunzai == 1) {
                if (fileInForBean.name.toUpperCase()
                        .contains(activity_file_list_edit.text.toString().toUpperCase())
                ) {
                    resultList.add(fileInForBean)
                }
            }
        }

        return resultList.size
    }

    /**
     *  跳转至不同的 功能的 界面
     */
    fun getToIntent(bean: FileInForBean) {
        // Sends one file to the screen for the current type, with the bean as JSON and no
        // password. PDF-based tools first open the file with InsertImageDOM. A failure whose
        // message mentions "password" opens showPwdDialog; other failures only close the loading
        // dialog. Most branches finish this screen; decoding and unzipping keep it open.
        if (type == "fileread") {
            // For reading, only files whose type string contains "PDF" are checked for a password;
            // other formats open directly.
            if (MyUtils.getFileType(bean.path).toUpperCase().contains("PDF")) {
                try {
                    InsertImageDOM(bean.path, "", bean)
                    val intent = Intent(this@FileListActivity, TbsWebviewActivity::class.java)
                    intent.putExtra("path", bean.path)
                    intent.putExtra("password", "")
                    intent.putExtra("title", title_2)
                    startActivity(intent)
                    dismissDialog()
                    finish()
                } catch (e: Exception) {
                    dismissDialog()
                    if (e.message.toString().contains("password")) {
                        //判断是否 有密码
                        showPwdDialog(bean)
                    }
                }
            } else {

                val intent = Intent(this@FileListActivity, TbsWebviewActivity::class.java)
                intent.putExtra("path", bean.path)
                intent.putExtra("password", "")
                intent.putExtra("title", title_2)
                startActivity(intent)
                dismissDialog()
                finish()
            }
        } else if (type == "pdftoimage" || type == "pdfgetimage" || type == "pdfrotate") {
            //pdf 转 图片
            //pdf 文件提取图片
            //pdf 旋转
            try {
                InsertImageDOM(bean.path, "", bean)
                val intent = Intent(this@FileListActivity, PdfToImageActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title_2)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "wordtoimage" || type == "ppttoimage" || type == "exceltoimage") {
            //Word 转图片
            val intent = Intent(this@FileListActivity, PdfToImageActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("type", this.type)
            intent.putExtra("title", title_2)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "pdfsign") {
            //Pdf 签名
            try {
                InsertImageDOM(bean.path, "", bean)
                val intent = Intent(this@FileListActivity, PdfSignActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title_2)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "pdfcompress") {
            try {
                InsertImageDOM(bean.path, "", bean)
                val intent = Intent(this@FileListActivity, PdfCompressActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title_2)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "videocompress" || type == "wordcompress" || type == "pptcompress") {
            //视频 Word ppt 压缩
            val intent = Intent(this@FileListActivity, PdfCompressActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("type", this.type)
            intent.putExtra("title", title_2)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "pdfsplit") {
            //pdf 拆分
            try {
                // The page count is checked before and after reading. The first check uses a count
                // cached from an earlier open, and the second uses the count InsertImageDOM has
                // just stored. For example, a 1-page PDF ends with the toast, and the screen stays
                // open.
                if (bean.number < 2 && bean.number > -1) {
                    MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                    return
                }
                InsertImageDOM(bean.path, "", bean)
                if (bean.number < 2 && bean.number > -1) {
                    MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                    return
                }
                val intent = Intent(this@FileListActivity, PdfSplitActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title_2)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "pdfdecode") {
            //pdf 去密码
            try {
                // A PDF that opens without a password has nothing to decode, so the hint dialog is
                // shown. A password error instead leads to showPwdDialog.
                InsertImageDOM(bean.path, "", bean)
                dismissDialog()
                showHintDialog()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "cadtoimage" || type == "cadversion") {
            //cad
            val intent = Intent(this@FileListActivity, CadToImageActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("title", title_2)
            intent.putExtra("type", type)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "filepack") {
            //文件打包
            val intent = Intent(this@FileListActivity, ZipFileActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("title", title_2)
            intent.putExtra("type", this.type)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "heic2img") {
            //heic 转图片
            val intent = Intent(this@FileListActivity, ImageGeShiActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("title", title_2)
            startActivity(intent)
            dismissDialog()
            finish()
        } else {
            //转具他格式 特殊处理
            if (MyUtils.getFileType(bean.path).toUpperCase().contains("PDF")) {
                //PDF 转具他格式
                try {
                    InsertImageDOM(bean.path, "", bean)
                    val intent = Intent(this@FileListActivity, PdfToWordActivity::class.java)
                    intent.putExtra("data", Gson().toJson(bean))
                    intent.putExtra("password", "")
                    intent.putExtra("title", title_2)
                    intent.putExtra("type", type)
                    startActivity(intent)
                    dismissDialog()
                    finish()
                } catch (e: Exception) {
                    dismissDialog()
                    if (e.message.toString().contains("password")) {
                        //判断是否 有密码
                        showPwdDialog(bean)
                    } else if (e.message.toString().contains("signature")) {
                        MyToastUtils.showToast("文件无法识别!")
                    }
                }
            } else {
                //其他格式
                if (title_2 == "解压文件") {
                    // For the unzip tool, types that FilesImageManager.isNoUnZip rejects stop here
                    // with a toast.
                    if (FilesImageManager.getInstance()
                            .isNoUnZip(MyUtils.getFileType(bean.path))
                    ) {
                        //不支持的 解压文件
                        MyToastUtils.showToast("该文件不支持解压!")
                        return
                    }
                }
                val intent = Intent(this@FileListActivity, PdfToWordActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title_2)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                // The unzip tool keeps this screen open after starting the next one.
                if (title_2 != "解压文件") {
                    finish()
                }
            }
        }
    }


    /**
     * 更新RV
     */
    fun upDataList(list: MutableList<FileInForBean>) {
        // Resets every isCheck to false, then shows either the list or the empty-state views.
        // showList is replaced only for a non-empty list. The adapter is created once and
        // afterwards updated through setNewData.
        if (list.size > 0) {
            for (fileInForBean in list) {
                fileInForBean.isCheck = false
            }
            // Visibility is switched only when the state changes, so repeated calls in the same
            // state touch nothing.
            if (activity_file_list_rv_layout!!.visibility == View.GONE) {
                activity_file_list_rv_layout!!.visibility = View.VISIBLE
                activity_file_list_nofile!!.visibility = View.GONE
                activity_file_list_nofile_hint!!.visibility = View.GONE
            }
            showList = list
            if (mAdapter == null) {
                mAdapter = FileListAdapter(this, list, R.layout.item_files_list3, list)
                activity_file_list_rv!!.adapter = mAdapter
            } else {
                mAdapter!!.setNewData(list)
            }
        } else {
            if (activity_file_list_nofile!!.visibility == View.GONE) {
                activity_file_list_rv_layout!!.visibility = View.GONE
                activity_file_list_nofile!!.visibility = View.VISIBLE
                activity_file_list_nofile_hint!!.visibility = View.VISIBLE
            }

        }
    }


    /**
     * Runs after the permission request. With read access, it creates the download folder, starts
     * the QbSdk environment with listeners that store the outcome in preferences, and begins the
     * file scan. Without read access nothing is scanned and the lists stay empty.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == App.MY_PERMISSION_REQUEST_CODE) {
            // The grant is checked through PackageManager rather than grantResults, so it reflects
            // the current state of the permission.
            if (packageManager.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    packageName
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                val file = File(App.APP_DOWN_PATH)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val cb = object : QbSdk.PreInitCallback {

                    override fun onViewInitFinished(arg0: Boolean) {
                        // X5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                        MyLogUtils.testLog("isX5InItSuccess onViewInitFinished$arg0")
                        spUtils!!.put("isX5InItSuccess", arg0)
                    }

                    override fun onCoreInitFinished() {
                        MyLogUtils.testLog("isX5InItSuccess onCoreInitFinished")
                    }
                }
                // The TbsListener records install and download success in preferences and logs
                // each step.
                QbSdk.setTbsListener(object : TbsListener {
                    //内核下载进度回调
                    override fun onDownloadProgress(i: Int) {
                        MyLogUtils.testLog("isX5InItSuccess onDownloadProgress$i")
                    }

                    override fun onInstallFinish(i: Int) {//安装完成后回调
                        spUtils!!.put("isX5InstallSuccess", true)
                        MyLogUtils.testLog("isX5InItSuccess onInstallFinish" + true)
                    }

                    override fun onDownloadFinish(i: Int) {
                        MyLogUtils.testLog("isX5InItSuccess onDownloadFinish$i")
                        if (i == 100) {
                            spUtils!!.put("isX5DownSuccess", true)
                        }
                    }
                })

                QbSdk.initX5Environment(applicationContext, cb)
                // Same order as in onCreate: the loading dialog first, then the scans, the first
                // of which closes it.
                showDialog()
                startCheCkFile()
            }
        }

    }

    // Each task collects files of the current type from one source and reports to the handler
    fun startCheCkFile() {

        // Device-wide search through MyUtils.getSpecificTypeOfFile with the extension parts of
        // getEndName(type). The paths are wrapped as FilePwdBean into files, and the handler is
        // told with what = 3.
        val wxTDF = Runnable {
            val app: Context = App.getApp()
            val filesList = MyUtils.getSpecificTypeOfFile(
                app, FilesImageManager.getInstance()
                    .getEndName(type).split("/").toTypedArray()
            )
            for (path in filesList) {
                val fileInT = FilePwdBean().apply {
                    file = File(path)
                }
                files.add(fileInT)
            }

            // sendMessage queues the report for handleMessage on the main thread, so the worker
            // never touches views itself.
            Message().apply {
                what = 3
                handler.sendMessage(this)
            }

        }

        // Searches App.WEIXIN_DOWN_PATH2 for the current type, fills wxFiles and reports with what
        // = 2.
        val wxTDF2 = Runnable {
            val wxfileList =
                SearchFileManger.searchFiles(
                    File(App.WEIXIN_DOWN_PATH2),
                    FilesImageManager.getInstance().getEndName(type)
                )
            for (wxFFiles in wxfileList) {
                val fileInT = FilePwdBean().apply {
                    file = wxFFiles
                }
                wxFiles.add(fileInT)
            }

            Message().apply {
                what = 2
                handler.sendMessage(this)
            }

        }
        // Searches App.QQ_DOWN_PAHT2, fills qqFiles and reports with what = 4.
        val QQTDF = Runnable {
            val wxfileList =
                SearchFileManger.searchFiles(
                    File(App.QQ_DOWN_PAHT2),
                    FilesImageManager.getInstance().getEndName(type)
                )

            for (wxFFiles in wxfileList) {
                val fileInT = FilePwdBean().apply {
                    file = wxFFiles
                }
                qqFiles.add(fileInT)
            }

            Message().apply {
                what = 4
                handler.sendMessage(this)
            }


        }
        // Searches App.DINGDING_DOWN_PATH, fills ddFiles and reports with what = 7.
        val DDTF = Runnable {
            val wxfileList =
                SearchFileManger.searchFiles(
                    File(App.DINGDING_DOWN_PATH),
                    FilesImageManager.getInstance().getEndName(type)
                )
            for (wxFFiles in wxfileList) {
                val fileInT = FilePwdBean().apply {
                    file = wxFFiles
                }
                ddFiles.add(fileInT)
            }

            Message().apply {
                what = 7
                handler.sendMessage(this)
            }


        }

        // The four tasks are handed to FileListThreadManager. Their reports can arrive in any
        // order, and the handler deals with each one on its own.
        FileListThreadManager.getInstance().run(wxTDF2)
        FileListThreadManager.getInstance().run(QQTDF)
        FileListThreadManager.getInstance().run(DDTF)
        FileListThreadManager.getInstance().run(wxTDF)
    }

    /**
     * Returns a fixed 344 by 68 dp size converted to pixels. The display size read into point does
     * not change the result.
     */
    private fun getUnifiedBannerLayoutParams(): LinearLayout.LayoutParams {
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        return LinearLayout.LayoutParams(ConvertUtils.dp2px(344f), ConvertUtils.dp2px(68f))
    }

    /**
     * Asks the server for this device's done-count by imei. A failed request becomes an empty
     * FileCountBean, so the label changes only for a reply with code 1 and a positive count; a
     * count of 0 leaves the current text.
     */
    fun getFileCount(mType: String) {
        val observer = ApiManage.getApi().getCount(mApp.imei, mType, "0", "", "0")
        observer
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FileCountBean() }
            .doOnNext(object : Consumer<FileCountBean> {
                override fun accept(t: FileCountBean?) {
                    t?.apply {
                        if (code == 1 && data > 0) {
                            findViewById<TextView>(R.id.activity_file_list_yizhuannumber).text = data.toString()
                        }
                    }
                }
            }).doOnError { }
            .subscribe()
    }
    /**
     * For logged-in users, fetches the server file list and shows its total in the same label. A
     * failed request becomes an empty FilesListBean and changes nothing.
     */
    fun getFileCount2() {
        ApiManage.getApi().getFileList("","1","1","","","")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FilesListBean() }
            .doOnNext(object : Consumer<FilesListBean> {
                override fun accept(t: FilesListBean?) {
                    t?.apply {
                        if (code == 1 && data != null) {
                            findViewById<TextView>(R.id.activity_file_list_yizhuannumber).text = data.total
                        }
                    }
                }
            }).doOnError { }
            .subscribe()

    }

    /**
     * Fetches the count already used today and sets jiduTodayCishu to App.VipDayCiShu minus that
     * count, floored at 0. For example, 20 allowed and 23 used give 0, which the bottom button
     * reads as no quota left. Until the reply arrives the value stays -1, and the button retries.
     */
    fun getFileCount1() {
        ApiManage.getApi().getCount(mApp.imei, "0", "0", "1", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FileCountBean() }
            .doOnNext(object : Consumer<FileCountBean> {
                override fun accept(t: FileCountBean?) {

                    dismissDialog()
                    t?.apply {
                        if (code==1) {
                            MyLogUtils.d("upRecord","已用次数："+data)
                            jiduTodayCishu = App.VipDayCiShu - data
                            if (jiduTodayCishu<0) jiduTodayCishu = 0
                        } else {
                            MyToastUtils.showToast(msg)
                        }
                    }?:MyToastUtils.showToast("服务异常!")
                }
            })
            .doOnError(object :Consumer<Throwable>{
                override fun accept(t: Throwable?) {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")

                }
            })
            .subscribe()
    }

    /**
     * Bottom sheet for the empty state, with a close button and a button that opens
     * InToFileActivity.
     */
    fun showDaoRuDialog() {
        if (daoruDialog == null)
            daoruDialog = AlertDialog.Builder(this).create()
        daoruDialog?.show()
        daoruDialog?.setCanceledOnTouchOutside(true)
        val window = daoruDialog?.window!!
        window.setContentView(R.layout.dialog_nofile_hint)
        window.setGravity(Gravity.BOTTOM)
        //去除白边
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        // Full width with no horizontal margin, so the sheet spans the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val noFileHintX = window.findViewById(R.id.dialog_nofile_hint_x) as ImageView
        val daoRu = window.findViewById(R.id.dialog_nofile_hint_daoru) as TextView
        noFileHintX.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                daoruDialog?.dismiss()
            }
        })
        daoRu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inToFileIntent = Intent(this@FileListActivity, InToFileActivity::class.java)
                startActivity(inToFileIntent)
                daoruDialog?.dismiss()
            }
        })
    }

    fun showSelectCompressDialog(newList: List<FileInForBean>) {
        // The value starts at "70" and follows the seek bar. If the bar is never moved, "70" is
        // sent whatever the layout's initial progress is.
        var sizeCompress = "70"
        if (selectCompressDialog == null)
            selectCompressDialog = AlertDialog.Builder(this).create()
        selectCompressDialog?.show()
        selectCompressDialog?.setCanceledOnTouchOutside(true)
        val window = selectCompressDialog?.window!!
        window.setContentView(R.layout.dialog_selct_com_style)
        window.setGravity(Gravity.BOTTOM)
        //去除白边
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        val selectStyleX = window.findViewById(R.id.dialog_selct_style_x) as ImageView
        val yuanZhiKuaiZhuan = window.findViewById(R.id.dialog_selct_style_zhuanhuan) as TextView
        val selectStyleSeekbar =
            window.findViewById(R.id.dialog_selct_style_seekbar) as SeekBar
        val selectStyleNumber = window.findViewById(R.id.dialog_selct_style_number) as TextView
        selectStyleSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every progress change, whether from the user or not, updates both the number
                // shown and the value that will be sent.
                sizeCompress = progress.toString()
                selectStyleNumber.text = sizeCompress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        selectStyleX.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectCompressDialog?.dismiss()
            }
        })
        // Confirming sends the list as JSON and the chosen sizeCompress to PiLiangActivity, then
        // finishes this screen.
        yuanZhiKuaiZhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(
                    this@FileListActivity,
                    PiLiangActivity::class.java
                )
                intent.putExtra("data", Gson().toJson(newList))
                intent.putExtra("sizeCompress", sizeCompress)
                intent.putExtra("title", title_2)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
                selectCompressDialog?.dismiss()
            }
        })
    }

    /**
     * Offers an output format and a version list. The dxf choice swaps in the longer version list.
     * Confirming sends the format as "data_format" and the version code as "data_version" to
     * PiLiangActivity.
     */
    fun showPDFToCADSelectDialog(bean:List<FileInForBean>) {
        // dataFormat holds the version code and dataFormat_CADtoPDF the output format. Both start
        // at the first entries of their lists.
        var dataFormat: String? = "0"

        var dataFormat_CADtoPDF: String? = "dwg"

        val PDFtoCADFormat = mutableListOf("DWG", "DXF")
        val PDFtoCADFormatCode = mutableListOf("dwg", "dxf")
        val CADtoPDFPageSizeName = mutableListOf("2013-2017", "2010/2011/2012", "2007/2008/2009", "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12")
        val CADtoPDFPageSizeCode = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7")
        val PDFtoCADPageSizeName = mutableListOf("2013-2017", "2010/2011/2012", "2007/2008/2009", "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12", "AutoCAD 9", "AutoCAD 10", "AutoCAD 2.6", "AutoCAD 2.5")
        // Names and codes are paired by index, so each pair of lists must keep the same length and
        // order. The ninth and tenth entries carry the codes "9" and "8", in that order.
        val PDFtoCADPageSizeCode = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "9", "8", "10", "11")
        //格式
        var adapter: BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>? = null
        var pageSizeName: List<GuGeTypeBean> = mutableListOf()
        val formatList = mutableListOf<GuGeTypeBean>()
        val _CADtoPDFPageSizeName = mutableListOf<GuGeTypeBean>()
        val _PDFtoCADPageSizeName = mutableListOf<GuGeTypeBean>()

        // In each option list only the first entry starts checked.
        for ((index, s) in PDFtoCADFormat.withIndex()) {
            val formatBean = GuGeTypeBean()
            formatBean.name = s
            formatBean.code = PDFtoCADFormatCode[index]
            if (index == 0) {
                formatBean.isCheck = true
            }
            formatList.add(formatBean)
        }
        for ((index, s) in CADtoPDFPageSizeName.withIndex()) {
            val pageSizeBean = GuGeTypeBean()
            pageSizeBean.name = s
            pageSizeBean.code = CADtoPDFPageSizeCode[index]
            if (index == 0) {
                pageSizeBean.isCheck = true
            }
            _CADtoPDFPageSizeName.add(pageSizeBean)
        }
        for ((index, s) in PDFtoCADPageSizeName.withIndex()) {
            val pageSizeBean = GuGeTypeBean()
            pageSizeBean.name = s
            pageSizeBean.code = PDFtoCADPageSizeCode[index]
            if (index == 0) {
                pageSizeBean.isCheck = true
            }
            _PDFtoCADPageSizeName.add(pageSizeBean)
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
        // These ids come from the R class of com.example.yinleme.sjimgzh and must be present in
        // the inflated layout for findViewById to find the lists.
        val geshiRv = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_geshi_rv)
        val secaiRv = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_secai_rv)
        val geshiManager = GridLayoutManager(this, 4)
        val secaiManager = GridLayoutManager(this, 2)
        geshiRv.layoutManager = geshiManager
        secaiRv.layoutManager = secaiManager
        secaiRv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        geshiRv.adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, formatList) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.isCheck
                helper.itemView.setOnClickListener {
                    for (formatBean in formatList) {
                        formatBean.isCheck = false
                    }
                    item.isCheck = true
                    dataFormat_CADtoPDF = item.code
                    geshiRv.adapter?.notifyDataSetChanged()
                    // the version list depends on the chosen format
                    pageSizeName = UpDataList(if (item.code == "dxf") _PDFtoCADPageSizeName else _CADtoPDFPageSizeName)
                    // After the swap, UpDataList has checked index 0, so dataFormat becomes that
                    // entry's code, which is "0" in both version lists.
                    dataFormat = pageSizeName.firstOrNull { it.isCheck }?.code ?: dataFormat
                    adapter?.setNewData(pageSizeName)
                }
            }
        }
        // UpDataList sets the checks back to the first entry each time the dialog opens.
        pageSizeName = UpDataList(_CADtoPDFPageSizeName)
        adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, pageSizeName) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.isCheck
                helper.itemView.setOnClickListener {
                    for (pageBean in pageSizeName) {
                        pageBean.isCheck = false
                    }
                    item.isCheck = true
                    dataFormat = item.code
                    // secaiRv.adapter is the same object as adapter, so this redraw shows the
                    // moved check.
                    secaiRv.adapter?.notifyDataSetChanged()
                }
            }
        }
        secaiRv.adapter = adapter
        pdftocad_dialog_x.setOnClickListener { PDFToCADSelectDialog?.dismiss() }
        pdftocad_dialog_zhuanhuan.setOnClickListener {
            val s = Gson().toJson(bean)

            val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
            intent.putExtra("title", title_2)
            intent.putExtra("data", s)
            intent.putExtra("type", type)
            intent.putExtra("data_format", dataFormat_CADtoPDF)
            intent.putExtra("data_version", dataFormat)
            this@FileListActivity.startActivity(intent)

            finish()
            dismissDialog()
            PDFToCADSelectDialog?.dismiss()
        }
    }

    /**
     * Resolution picker only. It shares the PDFToCADSelectDialog field with
     * showPDFToCADSelectDialog, so the dialog shows whichever layout was set last. Confirming
     * sends the chosen value as "data_format_CADtoPDF".
     */
    fun showPDFToCADSelectDialog1(bean:List<FileInForBean>) {
        var dataFormatCADtoPDF: String? = "1152*864"

        val CADtoPDFResolutionPixels = mutableListOf("1152*864", "800*600", "1024*768", "1280*720", "1280*800", "1280*960", "1280*1024", "1366*768", "1400*1050", "1440*900", "1600*1200", "1680*1050", "1920*1080", "1920*1200", "2048*1536", "2560*1600", "2560*1920", "4096*2160", "5120*2880", "7680*4320", "10240*4320")
        // Paired with the resolution names by index. As in the other lists, the ninth and tenth
        // entries carry the codes "9" and "8".
        val CADtoPDFPageSizeCode = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "9", "8", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20")
        //格式
        var pageSizeName: List<GuGeTypeBean> = mutableListOf()
        val formatList = mutableListOf<GuGeTypeBean>()
        val _CADtoPDFPageSizeName = mutableListOf<GuGeTypeBean>()
        val _PDFtoCADPageSizeName = mutableListOf<GuGeTypeBean>()

        for ((index, s) in CADtoPDFResolutionPixels.withIndex()) {
            val pageSizeBean = GuGeTypeBean()
            pageSizeBean.name = s
            pageSizeBean.code = CADtoPDFPageSizeCode[index]
            if (index == 0) {
                pageSizeBean.isCheck = true
            }
            _CADtoPDFPageSizeName.add(pageSizeBean)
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
        val geshiRv = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_geshi_rv)
        val secaiRv = window.findViewById<RecyclerView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_secai_rv)
        val geshiManager = GridLayoutManager(this, 4)
        val secaiManager = GridLayoutManager(this, 3)
        // Only the resolution list is shown here. geshiRv gets a layout manager but no adapter.
        window.findViewById<LinearLayout>(R.id.activity_cadtoimage_geshi_layout).visibility = View.GONE
        // The remaining list is retitled with the page-size label.
        window.findViewById<TextView>(com.example.yinleme.sjimgzh.R.id.activity_cadtoimage_secai_title).text = "页面大小"
        geshiRv.layoutManager = geshiManager
        secaiRv.layoutManager = secaiManager
        secaiRv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(20f)))

        pageSizeName = UpDataList(_CADtoPDFPageSizeName)
        secaiRv.adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, pageSizeName) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.isCheck
                helper.itemView.setOnClickListener {
                    for (pageBean in pageSizeName) {
                        pageBean.isCheck = false
                    }
                    item.isCheck = true
                    dataFormatCADtoPDF = item.code
                    secaiRv.adapter?.notifyDataSetChanged()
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
            intent.putExtra("data_format_CADtoPDF", dataFormatCADtoPDF)
            this@FileListActivity.startActivity(intent)
            finish()
            dismissDialog()
            PDFToCADSelectDialog?.dismiss()
        }
    }

    /**
     * Five single-choice lists, for image format, colour mode, background, quality and size. Each
     * list keeps its chosen code in a local var that the confirm button reads. Confirming sends
     * all five with the list to PiLiangActivity and finishes this screen.
     */
    fun showSelectCADDialog(newList : MutableList<FileInForBean>) {
        var data_format = "jpg"
        var color_type = "1"
        var color_value = "#FFFFFF"
        var data_quality = "100"
        var image_size = "1152*864"

        val formatList = mutableListOf<String>("JPG","BMP","JPEG","PNG","WMF","TIF","EMF","GIF")
        // Display lists and code lists are paired by index: the display text is shown and the code
        // is sent.
        val formatListB = mutableListOf<String>("jpg","bmp","jpeg","png","wmf","tif","emf","gif")
        val cadFormatList = mutableListOf<String>("DWG","DXF")
        val cadFormatListB = mutableListOf<String>("dwg","dxf")
        val colorList = mutableListOf<String>("彩色","黑白")
        val colorListB = mutableListOf<String>("1","0")
        val bgList = mutableListOf<String>("白色","黑色","自定义颜色")
        val bgListB = mutableListOf<String>("#FFFFFF","#000000","-1")
        val zhiliangList = mutableListOf<String>("高质量","中质量","低质量")
        val zhiliangListB = mutableListOf<String>("100","50","0")
        val daxiaoList = mutableListOf<String>("1152*864", "800*600", "1024*768", "1280*720", "1280*800", "1280*960","1280*1024", "1366*768","1400*1050","1440*900","1600*1200","1680*1050","1920*1080","1920*1200","2048*1536","2560*1600","2560*1920","4096*2160","5120*2880","7680*4320","10240*4320")
        val daxiaoListB = mutableListOf<String>("0", "1" , "2" ,"3", "4", "5","6", "7","9","8","10","11","12","13","14","15","16","17","18","19","20")
        val formatGuges = mutableListOf<GuGeTypeBean>()
        val colorGuges = mutableListOf<GuGeTypeBean>()
        val bgGuges = mutableListOf<GuGeTypeBean>()
        val zhiliangGuges = mutableListOf<GuGeTypeBean>()
        val daxiaoGuges = mutableListOf<GuGeTypeBean>()
        if (selectCADDialog == null) {
            selectCADDialog = android.app.AlertDialog.Builder(this@FileListActivity).create()
        }
        selectCADDialog?.show()
        selectCADDialog?.setCanceledOnTouchOutside(true)
        val window = selectCADDialog?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_selct_cad_style)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val x = window.findViewById<ImageView>(R.id.dialog_selct_cad_style_x)
        val queding = window.findViewById<TextView>(R.id.dialog_selct_style_cad_zhuanhuan)
        val titleText = window.findViewById<TextView>(R.id.dialog_selct_cad_style_title)
        val formatRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_geshi_rv)
        val colorRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_secai_rv)
        val bgRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_bg_rv)
        val edit = window.findViewById<EditText>(R.id.dialog_selct_style_cad_bg_edit)
        val zhiliangRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_zhiliang_rv)
        val daxiaoRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_cad_daxiao_rv)
        titleText.text = title_2
        val formatManager = GridLayoutManager(this@FileListActivity, 4)
        val colorManager = GridLayoutManager(this@FileListActivity, 4)

        val bgManager = GridLayoutManager(this@FileListActivity, 3)
        val zhiliangManager = GridLayoutManager(this@FileListActivity, 4)
        val daxiaoManager = GridLayoutManager(this@FileListActivity, 3)
        daxiaoRV.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        formatRV.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        formatRV.setLayoutManager(formatManager)
        colorRV.setLayoutManager(colorManager)
        bgRV.layoutManager = bgManager
        zhiliangRV.layoutManager = zhiliangManager
        daxiaoRV.layoutManager = daxiaoManager
        for (i in formatList.indices) {
            val u = GuGeTypeBean()
            u.name = formatList[i]
            u.code = formatListB[i]

            if (i == 0) {
                u.check = true
            }
            formatGuges.add(u)
        }
        for (i in colorList.indices) {
            val u = GuGeTypeBean()
            u.name = colorList[i]
            u.code = colorListB[i]

            if (i == 0) {
                u.check = true
            }
            colorGuges.add(u)
        }
        for (i in bgList.indices) {
            val bgs = GuGeTypeBean()
            bgs.name = bgList[i]
            bgs.code = bgListB[i]
            if (i == 0) {
                bgs.check = true
            }
            bgGuges.add(bgs)
        }
        for (i in zhiliangList.indices) {
            val bgs = GuGeTypeBean()
            bgs.name = zhiliangList[i]
            bgs.code = zhiliangListB[i]
            if (i == 0) {
                bgs.check = true
            }
            zhiliangGuges.add(bgs)
        }
        for (i in daxiaoList.indices) {
            val bgs = GuGeTypeBean()
            bgs.name = daxiaoList[i]
            bgs.code = daxiaoListB[i]
            if (i == 0) {
                bgs.check = true
            }
            daxiaoGuges.add(bgs)
        }
        // Each option list is single-choice: tapping an item checks it and stores its code
        val formatAdapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, formatGuges) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in formatGuges) {
                        bean.check = false
                    }
                    item.check = true
                    data_format = item.code
                    formatRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        formatRV.setAdapter(formatAdapter)
        val colorAdapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, colorGuges) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in colorGuges) {
                        bean.check = false
                    }
                    item.check = true
                    color_type = item.code
                    colorRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        colorRV.setAdapter(colorAdapter)
        val bgAdapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, bgGuges) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in bgGuges) {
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
        bgRV.setAdapter(bgAdapter)
        val zhiliangAdapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, zhiliangGuges) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in zhiliangGuges) {
                        bean.check = false
                    }
                    item.check = true
                    data_quality = item.code
                    zhiliangRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        zhiliangRV.setAdapter(zhiliangAdapter)
        val daxiaoAdapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, daxiaoGuges) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in daxiaoGuges) {
                        bean.check = false
                    }
                    item.check = true
                    image_size = item.code
                    daxiaoRV.adapter?.notifyDataSetChanged()
                }
            }
        }
        daxiaoRV.setAdapter(daxiaoAdapter)
        x.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectCADDialog?.dismiss()
            }

        })
        queding.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A custom background needs text in the edit field. The text is sent exactly as
                // typed and replaces color_value.
                if (color_value == "-1") {
                    if (edit.text.toString().isEmpty()) {
                        MyToastUtils.showLongToast("请输入背景颜色")
                        return
                    } else {
                        color_value = edit.text.toString()
                    }
                }
                // Gson serialises the whole FileInForBean objects, isCheck flags included.
                val json = Gson().toJson(newList)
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
                finish()
                selectCADDialog?.dismiss()
            }

        })
    }

    /**
     * Page-range, quality and merge options for the to-image batch tools. The range comes from a
     * grid, and quality and merge mode come from radio groups by child position.
     */
    fun showSelectDialog(newList : MutableList<FileInForBean>) {
        val formatList = mutableListOf<String>("转换每一页","转换奇数页","转换偶数页","转换指定页")
        val formatListB = mutableListOf<String>("all", "odd" ,"even","appoint")
        var page_type = "all"
        var page_value = ""
        var merge_all = "0"
        var data_quality = "100"
        var image_size = "90"
        val pageRangeGuges = mutableListOf<GuGeTypeBean>()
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
        val titleText = window.findViewById<TextView>(R.id.dialog_selct_style_title)
        val formatRV = window.findViewById<RecyclerView>(R.id.dialog_selct_style_rv)
        val zhiliang = window.findViewById<RadioGroup>(R.id.dialog_selct_style_zhiliang)
        val fangshi = window.findViewById<RadioGroup>(R.id.adialog_selct_style_fangshi)
        val edit = window.findViewById<EditText>(R.id.dialog_selct_style_yemaedit)
        titleText.text = title_2
        val formatManager = GridLayoutManager(this@FileListActivity, 3)
        formatRV.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        formatRV.setLayoutManager(formatManager)
        for (i in formatList.indices) {
            val u = GuGeTypeBean()
            u.name = formatList[i]
            u.code = formatListB[i]

            if (i == 0) {
                u.check = true
            }
            pageRangeGuges.add(u)
        }
        val pageRanageadapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, pageRangeGuges) {
            override fun convert(helper: BaseViewHolder, item: GuGeTypeBean) {
                helper.setText(R.id.item_guge_list_name, item.name)
                helper.itemView.isSelected = item.check
                helper.itemView.setOnClickListener {
                    for (bean in pageRangeGuges) {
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
                // Page numbers are read only when confirming and are sent as typed. Every other
                // range type sends no pages.
                if (page_type == "appoint") {
                    page_value = edit.text.toString()
                } else {
                    page_value = ""
                }
                val json = Gson().toJson(newList)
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

    /**
     * Opens the OCR option dialog for newList; confirming starts PiLiangActivity with the list
     * and the OCR choice, then finishes this screen.
     */
    fun showOCRDialog(newList: List<FileInForBean>) {
        // Ref.BooleanRef holds the flag so that the row tap, the check box listener and the
        // confirm button share one mutable value.
        val ocrCheck = Ref.BooleanRef()
        ocrCheck.element = false
        if (OCRDialog == null) {
            OCRDialog = AlertDialog.Builder(this).create()
        }
        OCRDialog?.show()
        OCRDialog?.setCanceledOnTouchOutside(true)
        val window: Window? = OCRDialog?.window
        window!!.setContentView(R.layout.dialog_selct_ocr_style)
        // Centred on screen, unlike the other option dialogs, which sit at the bottom.
        window.setGravity(Gravity.CENTER)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f //设置横向间距
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        //关闭
        val x = window.findViewById<ImageView>(R.id.dialog_selct_ocr_x)
        val zhuanhuan = window.findViewById<TextView>(R.id.dialog_selct_ocr_zhuanhuan)
        val dialog_selct_ocr =
            window.findViewById<LinearLayout>(R.id.dialog_selct_ocr)
        val checkBox = window.findViewById<CheckBox>(R.id.dialog_selct_ocr_checkBox)
        // Tapping the row toggles the OCR option
        dialog_selct_ocr.setOnClickListener {
            ocrCheck.element = !ocrCheck.element
            checkBox.isChecked = ocrCheck.element
        }
        // Setting isChecked from the row tap also fires this listener, which writes the same value
        // back, so both paths stay in step.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            ocrCheck.element = isChecked
        }
        x.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OCRDialog?.dismiss()
            }
        })
        zhuanhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val s = Gson().toJson(newList)
                val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
                intent.putExtra("title", title_2)
                intent.putExtra("data", s)
                intent.putExtra("type", type)
                intent.putExtra("ocrCheck", ocrCheck.element)
                startActivity(intent)
                finish()
                OCRDialog?.dismiss()
            }

        })
    }


    fun showSelectHEICDialog(newList: List<FileInForBean>) {
        // Output format, defaulting to "jpg" until a radio button is checked. This dialog uses the
        // selectTIFDialog field.
        var geshi = "jpg"
        if (selectTIFDialog == null) {
            selectTIFDialog = AlertDialog.Builder(this).create()
        }
        selectTIFDialog?.show()
        selectTIFDialog?.setCanceledOnTouchOutside(true)
        val window: Window? = selectTIFDialog?.window
        window!!.setContentView(R.layout.dialog_selct_tif_style)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f //设置横向间距
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        //关闭
        val tifX = window.findViewById<ImageView>(R.id.dialog_selct_tif_style_x)
        val zhuanhuan = window.findViewById<TextView>(R.id.dialog_selct_tif_style_zhuanhuan)
        val RadioGroup =
            window.findViewById<RadioGroup>(R.id.dialog_selct_style_heic_geshi_RadioGroup)
        //设置按钮
        RadioGroup.setOnCheckedChangeListener { _, checkedId ->
            //单选的选择记录
            when (checkedId) {
                R.id.dialog_selct_style_heic_geshi_jpg -> {
                    geshi = "jpg"
                }
                R.id.dialog_selct_style_heic_geshi_png -> {
                    geshi = "png"
                }
                R.id.dialog_selct_style_heic_geshi_bmp -> {
                    geshi = "bmp"
                }
                R.id.dialog_selct_style_heic_geshi_tiff -> {
                    geshi = "tiff"
                }
                R.id.dialog_selct_style_heic_geshi_tga -> {
                    geshi = "tga"
                }
            }
        }
        tifX.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectTIFDialog?.dismiss()
            }
        })
        // Confirming sends the list and the chosen format as "geshi" to PiLiangActivity, then
        // closes the dialog and finishes this screen.
        zhuanhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val s = Gson().toJson(newList)
                val intent = Intent(this@FileListActivity, PiLiangActivity::class.java)
                intent.putExtra("title", title_2)
                intent.putExtra("data", s)
                intent.putExtra("type", type)
                intent.putExtra("geshi", geshi)
                startActivity(intent)
                selectTIFDialog?.dismiss()
                finish()
            }

        })

    }


    /**
     * Fetches the user profile with the token and copies the membership fields into App statics
     * and the isVip preference. These values gate the size limits, the batch right and the daily
     * quota used elsewhere on this screen.
     */
    fun getInfor(
    ) {
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(Function<Throwable, MyBean?> { null })
            .doOnNext(object : Consumer<MyBean> {
                override fun accept(bean: MyBean?) {
                    dismissDialog()
                    // A null reply, a code other than 1 and missing data each end in a toast. App
                    // is updated only from a complete reply.
                    if (bean != null) {
                        if (bean.getCode() == 1) {
                            if (bean.getData() != null) {
                                //是否是会员
                                App.isVip = bean.getData().getIsvip()
                                App.vip_type = bean.getData().getVip_type()
                                App.vip_times = bean.getData().getVip_times()
                                App.free_times = bean.getData().getFree_times()
                                App.getApp().setUserId(bean.getData().getUser_id())
                                App.name = bean.getData().getNickname()
                                App.head = bean.getData().getAvatar()
                                //是否购买过单天包月
                                App.buySingPack = bean.getData().getHave_singleday_package()
                                App.mobile = bean.getData().getMobile()
                                spUtils.put("isVip", App.isVip)
                                // Plan limits are read only for members whose reply has a package.
                                // Non-members keep whatever limit values App already held.
                                if (bean.getData().getIsvip() == "1") {
                                    if (bean.getData().getVip() != null) App.vipName = bean.getData().getVip().getName()
                                    if (bean.getData().getVip() != null) {
                                        if (bean.getData().getVip()
                                                .getPackage_auth() != null
                                        ) {
                                            //最大上传限制
                                            App.Viplimit = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth() .file_maxsize
                                            )
                                            App.VipDayCiShu = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().file_limit_num
                                            )
                                            App.VipShuiYin = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().have_watermark
                                            )
                                            App.VipHeBing = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().table_merge
                                            )
                                            // VipPiLiang 0 makes the bottom button refuse
                                            // multi-file conversion, and VipDayCiShu is the daily
                                            // total that getFileCount1 subtracts from.
                                            App.VipPiLiang = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().batch_process
                                            )
                                        }
                                    }
                                }
                            } else {
                                MyToastUtils.showToast("获取我的信息失败!")
                            }
                        } else {
                            MyToastUtils.showToast(bean.getMsg())
                        }
                    } else {
                        MyToastUtils.showToast("获取我的信息失败!")
                    }
                }
            })
            .doOnError(object : Consumer<Throwable?> {
                override fun accept(throwable: Throwable?) {
                    dismissDialog()
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            })
            .subscribe()
    }

    /**
     * Checks only the first item and clears the rest in place, then returns the same list. For
     * example, three items end as true, false, false. An empty list stays empty with nothing
     * checked.
     */
    fun UpDataList(mlist: List<GuGeTypeBean>): List<GuGeTypeBean> {
        val list: List<GuGeTypeBean> = ArrayList()
        mlist.forEachIndexed { index, element ->
            element.isCheck = index == 0
        }
        return mlist
    }

    /**
     * True when some checked row in showList has exactly this name. return@forEachIndexed only
     * skips to the next item, so the loop always runs to the end, and once set the result stays
     * true.
     */
    fun cheSelectFileName(filename: String?): Boolean {
        var isContain = false
        showList.forEachIndexed() { index, element ->
            if (element.isCheck) {
                if (filename == element.name) {
                    isContain = true
                    return@forEachIndexed
                }
            }
        }
        return isContain
    }

    /**
     * ThreadMode.MAIN makes finish run on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(fileListEvent: FileListEvent) {
        finish()
    }
}

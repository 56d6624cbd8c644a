package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.Manifest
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.MyRecyclerViewDivider
import com.google.gson.Gson
import java.io.File

class FileListActivity : BaseActivity<BasePresent> () {
    private var type: String = ""
    private var title: String = ""
    private var isMerge: Boolean = false
    private var isFileMerge: Boolean = false
    private var isPiLiang: Boolean = false
    private var isFrish: Boolean = false
    private var mAdapter: BaseQuickAdapter<FileInForBean, BaseViewHolder>? = null
    private var showList = mutableListOf<FileInForBean>()
    private var allFileList = mutableListOf<FileInForBean>()
    private var permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private var fileNumber = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_list)
        val layout = findViewById<View>(R.id.layout_status_height)
        val lp = layout.layoutParams

        // Editing the params object in place takes effect because this runs before the first
        // layout pass.
        lp.height = MyUtils.getStatusBarHeight(this)
        // getStringExtra gives a platform type. Assigning it to these non-null properties throws
        // if the caller omits "type" or "title", so both extras are required.
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        isMerge = intent.getBooleanExtra("isMerge",false)
        isFileMerge = intent.getBooleanExtra("isFileMerge",false)
        isFrish = intent.getBooleanExtra("isFrish",false)
//获取是否支持批量转换
        isPiLiang = FilesImageManager.getInstance().isHavePiLiang(title)
        // The hint row is only made visible for this title. Its click listener is attached on
        // every screen but cannot fire while the row is hidden.
        if ("PDF转CAD" == title){
            findViewById<LinearLayout>(R.id.activity_file_list_hint_text).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.activity_file_list_hint_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(this@FileListActivity,PDFTOCADExplainActivity::class.java)
                startActivity(intent)
            }
        })
        // Scanning starts only when read permission is already granted. Otherwise the system
        // prompt is shown at most once per install: the flag is stored right after asking,
        // whatever the answer. Later denials are handled by sending the user to app settings from
        // the buttons.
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
        YouMengManager.getInstance().sendFileSelect(this,type)
        findViewById<TextView>(R.id.activity_file_list_title).text = title
        findViewById<ImageView>(R.id.activity_file_list_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The bottom action bar appears for merge or batch screens. Merge wins when both apply,
        // and "filepack" raises fileNumber from 5 to 20.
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
        // On the unzip screen the badge counts entries in App.APP_ZIP_PATH. Without read
        // permission it shows 0. With permission but no folder, it keeps its layout text.
        if ("解压文件" == title){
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

            // Without a token only getFileCount("1") runs. With a token, account info and counts
            // are loaded. The 季 count read by getJiduTodayCishu() is requested only when
            // App.vipName contains "季".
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


        findViewById<RelativeLayout>(R.id.activity_file_list_yizhuan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Unzip opens the extracted-files list and needs read permission. Every other
                // title returns to MainActivity with "isFlies" set. Both paths close this screen.
                if (getTitle_2() == "解压文件"){
                    if (ContextCompat.checkSelfPermission(this@FileListActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        val intent1 = Intent(this@FileListActivity,UnZipListActivity::class.java)
                        intent1.putExtra("path", App.APP_ZIP_PATH)
                        startActivity(intent1)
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
        findViewById<RadioButton>(R.id.activity_file_list_all).text = "全部(${getFileNumber(allFileList)})"
        findViewById<CheckBox>(R.id.activity_file_list_all_select).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // isPressed is true only for a real touch, so the programmatic isChecked = false
                // calls in the radio handler and below do not rerun this select-all loop.
                if (buttonView!!.isPressed){
                    if (getShowList() != null && getShowList().size > 0){
                        if (getMAdapter() != null){
                            var size = 0
                            for (bean in getShowList()){
                                // only files within the size limit of the user's level can be selected
                                if (App.isVip!="1" && FileUtils.getFileLength(bean.path) <= App.youkelimit * 1024 * 1024){
                                    // The count covers only files that pass the size check, so the
                                    // label reports eligible files: with 5 files shown and 2 over
                                    // the limit, select-all reads "（已选：3份）". Files over the limit
                                    // keep whatever check state they already had. With a limit of
                                    // 10, the byte bound is 10 * 1024 * 1024 = 10,485,760.
                                    size++
                                    bean.isCheck = isChecked
                                }else{
                                    if (App.isVip == "1"){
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

                            // The same list is set again to rebind every row's checkbox after the
                            // loop changed isCheck.
                            getMAdapter()?.setNewData(getShowList())
                        }
                    }else{
                        // With nothing to select, the box is forced back to unchecked so it never
                        // shows a selection of zero files.
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        MyToastUtils.showToast("没有可选文件!")
                    }
                }
            }

        })

        // This entry and the import text below start AllFileActivity with the same extras and
        // request code 10023, so their results cannot be told apart.
        findViewById<TextView>(R.id.activity_file_list_allfile).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (ContextCompat.checkSelfPermission(this@FileListActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(this@FileListActivity,AllFileActivity::class.java)
                    intent.putExtra("type",getType())
                    intent.putExtra("title",getTitle_2())
                    intent.putExtra("isMerge",isMerge())
                    intent.putExtra("isFrish",isFrish())
                    intent.putExtra("isFileMerge",isFileMerge())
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
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each tab first clears the previous selection and select-all state, so checks
                // never carry from one folder to another. setSelectMuLu records the tab (1 to 4)
                // that the search watcher re-filters.
                when(checkedId){
                    R.id.activity_file_list_all ->{
                        setSelectMuLu(1)
                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(getAllFileList()))
                    }

                    R.id.activity_file_list_weixin ->{
                        setSelectMuLu(2)

                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(getWxFileList()))
                    }
                    R.id.activity_file_list_qq ->{
                        setSelectMuLu(3)

                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(getQqFileList()))
                    }
                    R.id.activity_file_list_dd ->{
                        setSelectMuLu(4)

                        showList = mutableListOf()
                        findViewById<CheckBox>(R.id.activity_file_list_all_select).isChecked = false
                        findViewById<TextView>(R.id.activity_file_list_all_text).text = "全选"
                        findViewById<TextView>(R.id.activity_file_list_all_number).text = "（已选：0份）"
                        upDataList(sort(getDdFileList()))
                    }
                }
            }
        })
        findViewById<EditText>(R.id.activity_file_list_edit).addTextChangedListener(object :TextWatcher{
            // Every edit rebuilds the list of the current tab and recounts all four tab labels,
            // not only the visible one.
            override fun afterTextChanged(s: Editable?) {
                if (getSelectMuLu() == 1){
                    upDataList(sort(getAllFileList()))
                }
                else if (getSelectMuLu() == 2){
                    upDataList(sort(getWxFileList()))
                }else if (getSelectMuLu() == 3){
                    upDataList(sort(getQqFileList()))
                }else if (getSelectMuLu() == 4){
                    upDataList(sort(getDdFileList()))
                }
                findViewById<RadioButton>(R.id.activity_file_list_weixin).text = "微信(${getFileNumber(getWxFileList())})"
                findViewById<RadioButton>(R.id.activity_file_list_qq).text = "QQ(${getFileNumber(getQqFileList())})"
                findViewById<RadioButton>(R.id.activity_file_list_all).text = "全部(${getFileNumber(getAllFileList())})"
                findViewById<RadioButton>(R.id.activity_file_list_dd).text = "钉钉(${getFileNumber(getDdFileList())})"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The ad row is hidden for members and on batch or merge screens. Membership here comes
        // from the stored "isVip" string, not App.isVip.
        if ("1".equals(spUtils.getString("isVip")) || isPiLiang || isFileMerge){
            findViewById<LinearLayout>(R.id.activity_file_list_ad).visibility = View.GONE
        }
        findViewById<TextView>(R.id.activity_file_list_daoru).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@FileListActivity,InToFileActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.activity_file_list_daoru_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (ContextCompat.checkSelfPermission(this@FileListActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(this@FileListActivity,AllFileActivity::class.java)
                    intent.putExtra("type",getType())
                    intent.putExtra("title",getTitle_2())
                    intent.putExtra("isMerge",isMerge())
                    intent.putExtra("isFrish",isFrish())
                    intent.putExtra("isFileMerge",isFileMerge())
                    startActivityForResult(intent,10023)
                }
                else{
                    MyToastUtils.showToast("请先打开存储权限!")
                    MyUtils.getAppDetailSettingIntent(this@FileListActivity)
                }
            }
        })


        // Checks run in this order: "filepack" type, then merge, then batch. A screen matching
        // none of them ignores the tap.
        findViewById<LinearLayout>(R.id.activity_file_list_all_merge).setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {
                if (type == "filepack"){
                    if (getShowList() != null && getShowList().size > 0){
                        val list =  mutableListOf<FileInForBean>()
                        for (bean in getShowList()){
                            if (bean.isCheck){
                                list.add(bean)
                            }
                        }
                        if (list.size > 0){
                            // A non-VIP user only ever gets a dialog here and never reaches
                            // ZipFileActivity. Which dialog appears depends on the AdUtils flags.
                            if (App.isVip != "1"){
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()){
                                    showVipHintDialog(type)
                                }
                                else {
                                    showHuiYuanDialog()
                                }
                            }else{
                                if (App.isVip == "1" && App.vipName.contains("季")){
                                    // -1 means today's count is not loaded yet. It is requested
                                    // again and the user must press again, so a stale -1 never
                                    // lets the pack through.
                                    if (getJiduTodayCishu() == -1){
                                        getFileCount1()
                                        MyToastUtils.showToast("获取会员信息失败,请重试!")
                                        return
                                    }else{
                                        if (getJiduTodayCishu() == 0){
                                            showNumberHintDialog1(getJiduTodayCishu())
                                            return
                                        }
                                    }
                                }
                                // The whole checked beans are sent as a JSON array in the "data"
                                // extra. They are not reduced to paths here.
                                val json = Gson().toJson(list)
                                val intent = Intent(this@FileListActivity,ZipFileActivity::class.java)
                                intent.putExtra("data",json)
                                intent.putExtra("title",getTitle_2())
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
                    if (getShowList() != null && getShowList().size > 0){
                        // Only paths are handed on for merging, as a JSON string array in the
                        // "path" extra.
                        val list =  mutableListOf<String>()
                        for (bean in getShowList()){
                            if (bean.isCheck){
                                list.add(bean.path)
                            }
                        }
                        if (list.size > 0){
                            val json = Gson().toJson(list)
                            // When isFrish is set, this screen opened the merge flow, so it
                            // launches MergeFileActivity. Otherwise it was opened for a result and
                            // returns the paths to its caller. It finishes either way, and pwd is
                            // always empty here.
                            if (isFrish){
                                val intent = Intent(this@FileListActivity,MergeFileActivity::class.java)
                                intent.putExtra("type",type)
                                intent.putExtra("title",getTitle_2())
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
                    if (getShowList() != null && getShowList().size > 0){
                        val list =  mutableListOf<FileInForBean>()
                        for (bean in getShowList()){
                            if (bean.isCheck){
                                list.add(bean)
                            }
                        }
                        if (list.size > 0)
                        {
                            // A single checked file goes straight to getToIntent with no
                            // membership check. Only selections of two or more need VIP.
                            if (list.size > 1){
                                if (App.isVip != "1"){
                                    if (AdUtils.isMaJia1() || AdUtils.istouFang()){
                                        showVipHintDialog(type)
                                    }
                                    else{
                                        showHuiYuanDialog()
                                    }
                                }else{
                                    // A VIP plan with VipPiLiang == 0 cannot batch. Every check in
                                    // the visible list is cleared before returning, so the user
                                    // starts the selection over.
                                    if (App.isVip == "1" && App.VipPiLiang == 0){
                                        for (bean in getShowList()){
                                            if (bean.isCheck){
                                                bean.isCheck = false
                                            }
                                        }
                                        getMAdapter()?.notifyDataSetChanged()
                                        MyToastUtils.showToastCenter("您好，您开通的会员暂不支持批量转换功能，请重新选择文件。")
                                        return
                                    }
                                    else{
                                        if (App.isVip == "1" && App.vipName.contains("季")){
                                            if (getJiduTodayCishu() == -1){
                                                getFileCount1()
                                                MyToastUtils.showToast("获取会员信息失败,请重试!")
                                                return
                                            }else{
                                                // A 季 batch is allowed only when it is smaller than
                                                // the remaining count: with 3 left, 2 files go
                                                // through and 3 are stopped with the count dialog.
                                                if (list.size >= getJiduTodayCishu()){
                                                    showNumberHintDialog1(getJiduTodayCishu())
                                                    return
                                                }
                                            }
                                        }
                                        // These titles need extra options, so their dialogs
                                        // receive the checked list. Every other title goes
                                        // straight to PiLiangActivity, and this screen finishes.
                                        if (getTitle_2() == "PDF转图片" || getTitle_2() == "Excel转图片" || getTitle_2() == "Word转图片" || getTitle_2() == "PPT转图片") {
                                            showSelectDialog(list)
                                        }
                                        else if (getTitle_2() == "CAD转图片") {
                                            showSelectCADDialog(list)
                                        }
                                        else if ("PDF压缩" == getTitle_2() || "Word压缩" == getTitle_2() || "PPT压缩" == getTitle_2()) {
                                                    showSelectCompressDialog(list)
                                        }
                                        else if ("PDF转CAD" == getTitle_2() || "CAD版本转换" == getTitle_2()){
                                            showPDFToCADSelectDialog(list)
                                        } else if ("CAD转PDF" == getTitle_2()){
                                            showPDFToCADSelectDialog1(list)
                                        }
                                        else if ("PDF转Word" == getTitle_2()){
                                            showOCRDialog(list)
                                        }
                                        else if ("HEIC转图片" == getTitle_2()){
                                            showSelectHEICDialog(list)
                                        }
                                        else{
                                            val json = Gson().toJson(list)
                                            val intent = Intent(this@FileListActivity,PiLiangActivity::class.java)
                                            intent.putExtra("title",getTitle_2())
                                            intent.putExtra("data",json)
                                            intent.putExtra("type",type)
                                            startActivity(intent)
                                            finish()
                                        }

                                    }
                                }
                            }
                            else{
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
        findViewById<LinearLayout>(R.id.activity_file_list_nofile_hint).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showDaoRuDialog()
            }
        })
        // Only the tab is hidden under these AdUtils conditions. Its branch in the radio handler
        // remains.
        if (AdUtils.isPDFMaJia(this) && AdUtils.checkTestData()){
            findViewById<RadioButton>(R.id.activity_file_list_dd).visibility = View.GONE
        }


    }

}

/*
 * The screen builds its option panels from the extras; then the start button runs a chain of
 * checks before any work begins. The chain can include a free-count request handled by
 * GetFileCountConsumer, the profile request in getInfor for logged-in users, and the daily-count
 * request in getFileCount2 for VIPs with a cap. Guests are checked locally against spUtils
 * counters and App limits. Each path that passes ends in startZhuanhuan, which either unzips
 * locally with jieya or, through getService, gives UpSingleFileManager a multipart body from
 * getRequestBody and a server path from getEndPath. State is shared through the App globals filled
 * by getInfor and through Ref.ObjectRef holders passed to the option adapters. getRequestBody
 * reads the chosen options from data_format, data_version, dataFormatCADtoPDF and the OCR
 * checkbox.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.UpSingleFileManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.AndroidBug5497Workaround
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.gson.Gson
import com.liulishuo.filedownloader.util.FileDownloadUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.zip.ZipFile

import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Single-file converter for the tools without options of their own (PDF to Word/Excel/PPT/Html/
 * TXT, Office/TXT/XPS/WPS/e-book to PDF, e-book to Word/TXT, PDF password removal, watermark
 * removal, CAD to PDF/DWF, PDF to CAD) and the local unzip ("解压文件"). Extras "data" (FileInForBean
 * JSON), "password", "title", "type", optional "isYuLan" (opened from the preview).
 */
class PdfToWordActivity : BaseActivity<BasePresent>() {

    /**
     * Parsed from the "data" extra in onCreate. onCreate needs it non-null, since the size line
     * forces mBean?.size with !!.
     */
    var mBean: FileInForBean? = null
    /**
     * Falls back to "" when the extra is absent, and is always sent as the "password" form part.
     */
    var pwd = ""
    /**
     * Shown as the screen title and passed on to the upload dialog. The value "解压文件" switches the
     * screen into unzip mode.
     */
    var title_2 = ""
    /**
     * Chooses the option panel in onCreate, the server path in getEndPath, the extra form parts in
     * getRequestBody, and the analytics type.
     */
    var type = ""
    var isYuLan = false

    /**
     * PDF转CAD: output format (dwg/dxf) and CAD version code, sent as data_format/data_version.
     */
    var data_format: String? = "dwg"
    /**
     * These defaults equal the codes of the first, pre-checked entries of shuchuList ("dwg") and
     * dwgBanbenList ("0"). A request sent without any tap therefore matches the selection shown on
     * screen.
     */
    var data_version: String? = "0"
    /**
     * CAD转PDF: page size chosen in GuGeTypeAdapter, sent as data_format.
     */
    private var dataFormatCADtoPDF = "1152*864"

    /**
     * Holds the VersionAdapter only in PDF to CAD mode and stays null in every other mode.
     */
    var mAdapter: BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>? = null
    /**
     * The lists sit in Ref.ObjectRef holders that are handed to the adapters. A new list assigned
     * to element is then seen by every holder of the same Ref.
     */
    var shuchuList = Ref.ObjectRef<List<GuGeTypeBean>>()
    var versionList = Ref.ObjectRef<List<GuGeTypeBean>>()
    var dwgBanbenList = Ref.ObjectRef<List<GuGeTypeBean>>()
    var dxfBanbenList = Ref.ObjectRef<List<GuGeTypeBean>>()
    var sizeList = Ref.ObjectRef<List<GuGeTypeBean>>()
    /**
     * Set in showZipList and given to NotifyListAdapterRunnable after the archive has been read.
     */
    var listAdapter = Ref.ObjectRef<PdfToWordListAdapter>()
    /**
     * Backing list of the unzip adapter. It is only appended to inside rv.post, so it changes on
     * the main thread.
     */
    var zipList: MutableList<FileInForBean> = ArrayList()

    /**
     * dwgBanbenTypeList and dwgBanbenCodeList pair up by index, eight entries each. For example,
     * "2010/2011/2012" at index 1 is sent as "1".
     */
    var dwgBanbenTypeList: List<String> = mutableListOf("2013-2017", "2010/2011/2012", "2007/2008/2009", "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12")
    var dwgBanbenCodeList: List<String> = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7")
    var dxfBanbenTypeList: List<String> = mutableListOf(
        "2013-2017", "2010/2011/2012", "2007/2008/2009", "2004/2005/2006", "2000/2002", "AutoCAD 14",
        "AutoCAD 13", "AutoCAD 12", "AutoCAD 9", "AutoCAD 10", "AutoCAD 2.6", "AutoCAD 2.5"
    )
    /**
     * Pairs by index with dxfBanbenTypeList, twelve entries each. The codes are not in index
     * order: "AutoCAD 9" at index 8 is sent as "9", and "AutoCAD 10" at index 9 is sent as "8".
     */
    var dxfBanbenCodeList: List<String> = mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "9", "8", "10", "11")
    /**
     * Used as both names and codes, so the label the user sees is the value sent. Its first entry
     * equals the dataFormatCADtoPDF default.
     */
    var pageSizeList: List<String> = mutableListOf(
        "1152*864", "800*600", "1024*768", "1280*720", "1280*800", "1280*960", "1280*1024", "1366*768", "1400*1050", "1440*900",
        "1600*1200", "1680*1050", "1920*1080", "1920*1200", "2048*1536", "2560*1600", "2560*1920", "4096*2160", "5120*2880", "7680*4320", "10240*4320"
    )

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_to_word)
        AndroidBug5497Workaround.assistActivity(this)
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)

        mBean = Gson().fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        title_2 = intent.getStringExtra("title") ?: ""
        pwd = intent.getStringExtra("password") ?: ""
        type = intent.getStringExtra("type") ?: ""
        isYuLan = intent.getBooleanExtra("isYuLan", false)

        findViewById<TextView>(R.id.activity_pdf_to_word_title).text = title_2
        findViewById<ImageView>(R.id.activity_pdf_to_word_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.activity_pdf_to_word_name).text = mBean?.name
        findViewById<TextView>(R.id.activity_pdf_to_word_name).isSelected = true
        // The file name, size and type icon come only from the parsed bean, not from the file
        // itself.
        findViewById<TextView>(R.id.activity_pdf_to_word_size).text = MyUtils.FormetFileSize(mBean?.size!!)
        ImageLoadUtils.loadImage(
            FilesImageManager.getInstance().getFileImage(this, MyUtils.getFileType(mBean?.path), 2),
            findViewById<ImageView>(R.id.activity_pdf_to_word_image), R.drawable.image_default
        )

        // Unzip mode is chosen by the title, not the type. The start text set here is what isJieYa
        // later compares against.
        if (title_2 == "解压文件") {
            findViewById<TextView>(R.id.activity_pdf_to_word_start_text).text = "开始解压"
            showZipList()
        } else if (type == "pdftocad") {
            // Output format and version: the format adapter swaps the version list (8 versions
            // for DWG, 12 for DXF) and resets the version to the first one.
            findViewById<LinearLayout>(R.id.activity_pdf_to_word_geshi_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.activity_pdf_to_word_secai_layout).visibility = View.VISIBLE
            shuchuList.element = getBeanList(mutableListOf("DWG", "DXF"), mutableListOf("dwg", "dxf"))
            dwgBanbenList.element = getBeanList(dwgBanbenTypeList, dwgBanbenCodeList)
            dxfBanbenList.element = getBeanList(dxfBanbenTypeList, dxfBanbenCodeList)
            // The version panel starts on the DWG versions, with the first one checked. UpDataList
            // returns the same list object it was given.
            versionList.element = UpDataList(dwgBanbenList.element)
            val geshiRv = findViewById<RecyclerView>(R.id.activity_pdftoword_geshi_rv)
            geshiRv.layoutManager = GridLayoutManager(this, 3)
            geshiRv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
            // The format adapter receives the Ref holders rather than plain lists, together with
            // both version lists.
            geshiRv.adapter = PdfToWordFormatAdapter(
                this, shuchuList, versionList, dwgBanbenList, dxfBanbenList, R.layout.item_guge_list, shuchuList.element
            )
            val secaiRv = findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)
            secaiRv.layoutManager = GridLayoutManager(this, 2)
            secaiRv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
            // Kept in mAdapter so that the activity keeps a handle on the version list's adapter.
            mAdapter = VersionAdapter(this, versionList, R.layout.item_guge_list, versionList.element)
            secaiRv.adapter = mAdapter
        } else if (type == "cadtopdf") {
            findViewById<LinearLayout>(R.id.activity_pdf_to_word_secai_layout).visibility = View.VISIBLE
            // The same panel is reused for page size, with a new header and a three-column grid.
            findViewById<TextView>(R.id.activity_pdf_to_word_secai_title).text = "页面大小"
            sizeList.element = getBeanList(pageSizeList, pageSizeList)
            val secaiRv = findViewById<RecyclerView>(R.id.activity_pdftoword_secai_rv)
            secaiRv.layoutManager = GridLayoutManager(this, 3)
            secaiRv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
            secaiRv.adapter = GuGeTypeAdapter(this, sizeList, R.layout.item_guge_list, sizeList.element)
        } else if (type == "pdftoword") {
            // Only PDF to Word shows the OCR checkbox, and getRequestBody reads it only for that
            // type.
            findViewById<LinearLayout>(R.id.activity_pdf_to_word_ocr_layout).visibility = View.VISIBLE
        }

        YouMengManager.getInstance().sendFileDetails(this, type)

        findViewById<TextView>(R.id.activity_pdf_to_word_start_text).setOnClickListener {
            // When App.mianfeiwenjian is 0 and AdUtils.isNoVideo() holds, the count is fetched
            // first and GetFileCountConsumer with mType "2" carries on. Otherwise all checks run
            // here.
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                // A non-empty token sends the decision to getInfor, which applies the VIP or user
                // limits.
                if (mApp.token.isNotEmpty()) {
                    showDialog()
                    getInfor()
                } else {
                    // A guest passes only if both counts are below App.youkecishu. For example,
                    // with youkecishu 3, the values 0, 1 and 2 pass and 3 fails, because "<= 3 -
                    // 1" is the same as "< 3".
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        // App.youkelimit is in megabytes; for example, 5 gives 5242880 bytes.
                        // return@setOnClickListener leaves only this click lambda.
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@setOnClickListener
                        }
                        startZhuanhuan()
                    } else {
                        // The VIP hint is logged before the size check, so it is sent even when
                        // the size dialog is shown instead.
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@setOnClickListener
                        }
                        // Which VIP dialog appears depends only on the two AdUtils flags.
                        if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                            showVipHintDialog(type)
                        } else {
                            showHuiYuanDialog()
                        }
                    }
                }
            }
        }

        findViewById<TextView>(R.id.activity_pdf_to_word_hint).setOnClickListener {
            // A tap opens customer service only while the hint text contains "联系客服". Any other
            // text ignores the tap.
            if (findViewById<TextView>(R.id.activity_pdf_to_word_hint).text.toString().contains("联系客服")) {
                val intent = Intent(this, CustomerServiceActivity::class.java)
                startActivity(intent)
            }
        }

        // Uses the same condition as the start button but with mType "1", and runs without showing
        // the progress dialog.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the upload manager's data first, then removes the download temp path. File.delete
        // removes only a file or an empty directory and gives no error otherwise.
        UpSingleFileManager.getInstance().cleanData()
        File(FileDownloadUtils.getTempPath("")).delete()
    }

    /**
     * Pairs names with codes by index, so codes must be at least as long as names. Only index 0
     * starts checked. For example, ("DWG","DXF") with ("dwg","dxf") gives DWG checked with code
     * "dwg".
     */
    fun getBeanList(names: List<String>, codes: List<String>): List<GuGeTypeBean> {
        val list: MutableList<GuGeTypeBean> = ArrayList()
        for ((index, name) in names.withIndex()) {
            val bean = GuGeTypeBean()
            bean.name = name
            bean.code = codes[index]
            bean.isCheck = index == 0
            list.add(bean)
        }
        return list
    }

    /**
     * Checks only the first item and clears the rest, in place; the same list is returned.
     */
    fun UpDataList(mlist: List<GuGeTypeBean>): List<GuGeTypeBean> {
        for ((index, b) in mlist.withIndex()) {
            b.isCheck = index == 0
        }
        return mlist
    }

    /**
     * dataFormatCADtoPDF is private, so this setter is the only way outside code can change the
     * page size sent in getRequestBody.
     */
    fun setData_format_CADtoPDF(name: String) {
        dataFormatCADtoPDF = name
    }

    /**
     * The unzip screen lists what the archive holds; the entries are read off the main thread and
     * the list is refreshed once they are in.
     */
    fun showZipList() {
        val rv = findViewById<RecyclerView>(R.id.activity_pdf_to_word_list_rv)
        rv.visibility = View.VISIBLE
        rv.layoutManager = LinearLayoutManager(this)
        listAdapter.element = PdfToWordListAdapter(R.layout.item_all_file, zipList)
        rv.adapter = listAdapter.element
        // The archive is read on a plain background thread so that opening a large zip does not
        // block the UI.
        Thread {
            val entries: MutableList<FileInForBean> = ArrayList()
            try {
                // use closes the ZipFile even when reading an entry throws.
                ZipFile(mBean?.path).use { zip ->
                    for (entry in zip.entries()) {
                        // Directory entries are skipped, so only files are listed.
                        if (!entry.isDirectory) {
                            val bean = FileInForBean()
                            bean.name = entry.name
                            // path holds the in-archive name, not a file on disk.
                            bean.path = entry.name
                            // ZipEntry.size is -1 when the archive does not record it.
                            bean.size = entry.size
                            entries.add(bean)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // The list is only changed on the main thread. If reading failed, whatever was
            // collected before the exception (possibly nothing) is still added.
            rv.post {
                zipList.addAll(entries)
                // The runnable is run directly inside the posted block, right after the data is
                // added.
                NotifyListAdapterRunnable(listAdapter).run()
            }
        }.start()
    }

    fun isJieYa(): Boolean {
        // Returns true only when the start text equals "开始解压", which is set only in the unzip
        // branch of onCreate.
        return findViewById<TextView>(R.id.activity_pdf_to_word_start_text).text.toString() == "开始解压"
    }

    fun startZhuanhuan() {
        // Both branches must dismiss this dialog: jieya does so on every path, and getService does
        // so in its reply and error handlers.
        showDialog()
        if (isJieYa()) {
            jieya()
        } else {
            getService()
        }
    }

    /**
     * Local unzip into App.APP_ZIP_PATH/<name without extension>; the extracted folder is opened
     * in CadListActivity. An existing folder counts as already extracted.
     */
    fun jieya() {
        val filePath = mBean?.path!!
        // The output folder is named after the archive without its extension. For example,
        // "plans.zip" extracts to App.APP_ZIP_PATH + "plans".
        val outputPath = App.APP_ZIP_PATH + File(filePath).nameWithoutExtension
        // If the folder already exists, extraction is skipped and the existing folder is opened.
        if (File(outputPath).exists()) {
            dismissDialog()
            MyToastUtils.showToast("已解压完成！")
            gotoCad(outputPath)
            return
        }
        try {
            // Extraction runs synchronously on the calling thread. Android N and later use
            // unZipFiles; older versions use upZipFile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MyUtils.unZipFiles(File(filePath), outputPath)
            } else {
                MyUtils.upZipFile(File(filePath), outputPath)
            }
            dismissDialog()
            MyToastUtils.showToast("解压成功!")
            gotoCad(outputPath)
        } catch (e: Exception) {
            dismissDialog()
            MyToastUtils.showToast("解压失败!")
        }
    }

    fun gotoCad(path: String) {
        val intent = Intent(this, CadListActivity::class.java)
        intent.putExtra("path", path)
        startActivity(intent)
    }

    fun getFileCount(mType: String) {
        // onErrorReturn turns a failed request into a reply bean, so GetFileCountConsumer still
        // runs. doOnError then sees only errors thrown by the mapper or the consumer.
        ApiManage.getApi()
            .getCount(mApp.imei, "0", "1", "", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetFileCountErrorMapper)
            .doOnNext(GetFileCountConsumer(this, mType))
            .doOnError {
                dismissDialog()
            }
            .subscribe()
    }

    /**
     * VIPs with a daily cap go on only while today's count is below App.VipDayCiShu.
     */
    fun getFileCount2() {
        ApiManage.getApi()
            .getCount(mApp.imei, "0", "0", "1", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetFileCount2ErrorMapper)
            .doOnNext {
                dismissDialog()
                if (it.code == 1) {
                    // For example, with App.VipDayCiShu 5, a count of 4 starts the conversion,
                    // while 5 shows the number hint.
                    if (it.data < App.VipDayCiShu) {
                        startZhuanhuan()
                    } else {
                        showNumberHintDialog()
                    }
                } else {
                    // A code other than 1 shows the server's msg, and no conversion starts.
                    MyToastUtils.showToast(it.msg)
                }
            }.doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /**
     * Loads the profile into the App globals, then applies the VIP, user or guest limits, as in
     * the sibling converter screens.
     */
    fun getInfor() {
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetInforErrorMapper)
            .doOnNext {
                dismissDialog()
                if (it.code == 1) {
                    if (it.data != null) {
                        // The profile is copied into the App globals before any limit is checked,
                        // so every later check reads the fresh values.
                        App.isVip = it.data.isvip
                        App.vip_type = it.data.vip_type
                        App.getApp().setUserId(it.data.user_id)
                        App.vip_times = it.data.vip_times
                        App.free_times = it.data.free_times
                        App.name = it.data.nickname
                        App.head = it.data.avatar
                        App.mobile = it.data.mobile
                        App.buySingPack = it.data.have_singleday_package
                        spUtils.put("isVip", App.isVip)
                        if (it.data.isvip == "1") {
                            if (it.data.vip != null) App.vipName = it.data.vip.name
                            if (it.data.vip != null && it.data.vip.package_auth != null) {
                                // A non-numeric package_auth field makes parseInt throw inside
                                // doOnNext. The error then reaches doOnError, which shows the
                                // "获取我的信息失败!" toast.
                                App.Viplimit = Integer.parseInt(it.data.vip.package_auth.file_maxsize)
                                App.VipDayCiShu = Integer.parseInt(it.data.vip.package_auth.file_limit_num)
                                App.VipShuiYin = Integer.parseInt(it.data.vip.package_auth.have_watermark)
                                App.VipHeBing = Integer.parseInt(it.data.vip.package_auth.table_merge)
                                App.VipPiLiang = Integer.parseInt(it.data.vip.package_auth.batch_process)
                            }
                            if (it.data.vip != null && App.vip_type == "1") {
                                // For vip_type "1", exptime is read as seconds, multiplied by 1000
                                // to get milliseconds, and shown as a yyyy-MM-dd expiry. Other VIP
                                // types show the remaining vip_times instead.
                                val vipTime = TimeUtils.millis2String(java.lang.Long.parseLong(it.data.vip.exptime) * 1000, SimpleDateFormat("yyyy-MM-dd"))
                                App.vipTime = it.data.vip.exptime
                                App.vipTimeText = "${vipTime}到期"
                            } else {
                                App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                            }
                            // The VIP size cap is App.Viplimit megabytes, and showSizeHintDialog2
                            // receives the file's actual length.
                            if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) {
                                showSizeHintDialog2(FileUtils.getFileLength(mBean?.path))
                            } else if (App.VipDayCiShu == 0) {
                                startZhuanhuan()
                            } else {
                                // The dialog is shown again because it was dismissed at the start
                                // of this reply.
                                showDialog()
                                getFileCount2()
                            }
                        } else {
                            // Logged-in users who are not VIPs are checked against the "usercishu"
                            // counter, while the free file count is still compared with
                            // App.youkecishu.
                            if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {
                                    showSizeHintDialog()
                                    return@doOnNext
                                }
                                startZhuanhuan()
                            } else {
                                // Unlike the guest branch, this branch sends no VIP-hint analytics
                                // before the dialogs.
                                if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {
                                    showSizeHintDialog()
                                    return@doOnNext
                                }
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                    showVipHintDialog(type)
                                } else {
                                    showHuiYuanDialog()
                                }
                            }
                        }
                    } else {
                        MyToastUtils.showToast("获取我的信息失败!")
                    }
                } else if (it.code == 401) {
                    // A 401 reply runs the same guest checks as the start button.
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@doOnNext
                        }
                        startZhuanhuan()
                    } else {
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@doOnNext
                        }
                        if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                            showVipHintDialog(type)
                        } else {
                            showHuiYuanDialog()
                        }
                    }
                } else {
                    MyToastUtils.showToast(it.msg)
                }
            }.doOnError {
                dismissDialog()
                MyToastUtils.showToast("获取我的信息失败!")
            }
            .subscribe()
    }

    fun getService() {
        // The hint is hidden while the request runs and shown again on every failure path.
        findViewById<TextView>(R.id.activity_pdf_to_word_hint).visibility = View.GONE
        ApiManage.getApi().getServiceAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetServiceErrorMapper)
            .doOnNext {
                dismissDialog()
                if (it.code == 1 && it.data != null) {
                    // The multipart body and the server path are built now, when the service
                    // address arrives, and handed over with the hint and redownload views.
                    UpSingleFileManager.getInstance().showFileUpDialog(
                        this, mBean, it, findViewById(R.id.activity_pdf_to_word_hint), title_2, getRequestBody(it),
                        getEndPath(), type, findViewById(R.id.activity_pdf_to_word_redown), false
                    )
                } else {
                    findViewById<TextView>(R.id.activity_pdf_to_word_hint).visibility = View.VISIBLE
                    // For code 1 without data a fixed text is shown; for other codes the server's
                    // msg is shown.
                    MyToastUtils.showToast(if (it.code == 1) "获取转换地址失败!" else it.msg)
                }
            }.doOnError {
                findViewById<TextView>(R.id.activity_pdf_to_word_hint).visibility = View.VISIBLE
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /**
     * The conversion server path for each tool type.
     */
    fun getEndPath(): String {
        // Unzip mode never gets here, because startZhuanhuan sends it to jieya.
        return when (type) {
            "pdftoword" -> "/doc/pdf2word"
            "pdftoexcel" -> "/doc/pdf2excel"
            "pdftoppt" -> "/doc/pdf2ppt"
            "pdftohtml" -> "/doc/pdf2html"
            "pdftotxt" -> "/doc/pdf2txt"
            "wordtopdf" -> "/doc/word2pdf"
            "exceltopdf" -> "/doc/excel2pdf"
            "ppttopdf" -> "/doc/ppt2pdf"
            "txttopdf" -> "/doc/txt2pdf"
            "xpstopdf" -> "/doc/xps2pdf"
            "wpstopdf" -> "/doc/wps2pdf"
            "booktopdf" -> "/doc/ebook2pdf"
            "booktoword" -> "/doc/ebook2word"
            "booktotxt" -> "/doc/ebook2txt"
            "pdfdecode" -> "/pdf/decode"
            "pdfdelsign" -> "/pdf/delwatermark"
            "pdftocad" -> "/cad/pdf2cad"
            "cadtopdf" -> "/cad/cad2pdf"
            "cadtodwf" -> "/cad/cad2dwf"
            else -> ""
        }
    }

    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        // file_key is the MD5 hex of 20 random decimal digits, so it changes with every request.
        val random = SecureRandom()
        var name = ""
        for (i in 0 until 20) {
            name += "${random.nextInt(10)}"
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("userid", mApp.userId_2)
        builder.addFormDataPart("AppSecret", bean.data.appSecret)
        builder.addFormDataPart("serverid", bean.data.serverid)
        builder.addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(name))
        // page_value is sent only to non-VIPs when AdUtils.isPDFMaJia holds, and carries
        // App.OtherFreePage.
        if (AdUtils.isPDFMaJia(this) && App.isVip == "0") {
            builder.addFormDataPart("page_value", App.OtherFreePage.toString())
        }
        builder.addFormDataPart("password", pwd)
        // Only three types add extra parts; every other type sends just the common fields and the
        // file.
        when (type) {
            "pdftoword" -> builder.addFormDataPart("ocr", if (findViewById<CheckBox>(R.id.activity_pdf_to_word_ocr).isChecked) "1" else "0")
            "pdftocad" -> {
                // A null option falls back to the same defaults that the fields start with.
                builder.addFormDataPart("data_format", data_format ?: "dwg")
                builder.addFormDataPart("data_version", data_version ?: "0")
            }
            "cadtopdf" -> builder.addFormDataPart("data_format", dataFormatCADtoPDF)
        }
        val file = File(mBean?.path)
        // The body refers to the file and reads it only when the request is written, not here.
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        builder.addFormDataPart("file", file.name, body)
        return builder.build()
    }
}

/**
 * Entries of the archive on the unzip screen: name and size.
 */
class PdfToWordListAdapter(layoutResId: Int, data: List<FileInForBean>?) : BaseQuickAdapter<FileInForBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: FileInForBean?) {
        // Rows with a null holder or bean are left unbound.
        if (helper == null || item == null) return
        helper.setText(R.id.item_all_file_name, item.name)
        helper.setText(R.id.item_all_file_info, MyUtils.FormetFileSize(item.size))
        // The icon is chosen from the entry name, since the entry has no file on disk.
        helper.getView<ImageView>(R.id.item_all_file_image)
            .setImageDrawable(FilesImageManager.getInstance().getFileImage(helper.itemView.context, MyUtils.getFileType(item.name), 1))
    }
}

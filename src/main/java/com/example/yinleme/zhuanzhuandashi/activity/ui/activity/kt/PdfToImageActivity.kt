/*
 * Takes one file plus conversion options and hands them to an upload manager for a conversion
 * server; the screen title from the intent picks which option views are shown, which form fields
 * are sent and which endpoint path is used. onCreate builds a 3-column grid of single-choice items
 * (page ranges, or rotation angles for the title that getEndPath maps to /pdf/pdfrotate) and three
 * radio groups, and their listeners write the activity's string fields. The confirm button starts
 * a chain of quota checks: getFileCount when App.mianfeiwenjian is 0 and AdUtils.isNoVideo() is
 * true, getInfor when a token exists, and local count and size checks otherwise. Each path ends in
 * a hint dialog or in getService. getService fetches a server address, then passes
 * UpSingleFileManager the body from getRequestBody and the path from getEndPath, and onDestroy
 * clears that manager's data.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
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
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.bean.MyBean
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

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PdfToImageActivity : BaseActivity<BasePresent>() {


    /**
     * File to convert, parsed from the "data" JSON extra; its path, name and size are read
     * throughout, and getRequestBody uploads the file at its path.
     */
    var mBean: FileInForBean? = null
    /**
     * Display labels for the page-range choices, paired by index with yemaCodeList, so both lists
     * must keep the same length and order.
     */
    var yemaTypeList = mutableListOf("转换每一页", "转换奇数页", "转换偶数页", "转换指定页")
    var yemaCodeList = mutableListOf("all", "odd", "even", "appoint")
    /**
     * Display labels for the rotation choices, paired by index with the angle codes in
     * xuanzhuanCodeList.
     */
    var xuanzhuanTypeList = mutableListOf("顺时针90度", "逆时针90度", "180度")
    var xuanzhuanCodeList = mutableListOf("90", "270", "180")
    /**
     * Screen title from the intent; it is compared against fixed strings in onCreate, getEndPath
     * and getRequestBody, so a title matching none of them gets no endpoint path and no
     * mode-specific form fields.
     */
    var title: String = ""
    /**
     * Sent as the "password" form field for the PDF modes that include it.
     */
    var pwd = ""
    /**
     * Selected page-range code; "all" matches the first grid item, which onCreate marks as
     * checked.
     */
    var page_type = "all"
    /**
     * Holds "" and is not read in the code shown; getRequestBody takes page_value from the edit
     * field or sends "".
     */
    var page_value = ""
    /**
     * Merge mode sent as merge_all: "0", "1" or "2" from the fangshi radio group.
     */
    var merge_all = "0"
    /**
     * Quality sent as data_quality: "100", "50" or "0" from the zhiliang radio group.
     */
    var data_quality = "100"
    /**
     * Output format sent as data_format only for the title that getEndPath maps to
     * /pdf/extractimage.
     */
    var geshi = "jpg"
    /**
     * Rotation code sent as data_format for the rotate title; the default "90" matches the first
     * rotation item, which starts checked.
     */
    var data_format = "90"
    /**
     * Passed to YouMengManager and UpSingleFileManager and to the VIP hint dialog.
     */
    var type = ""

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each string extra read below must be present: a null from getStringExtra fails the
        // runtime null check when it is assigned to a non-null String field.
        setContentView(R.layout.activity_pdf_to_image)
        AndroidBug5497Workaround.assistActivity(this)
        // Sizes the spacer view to the status bar height so the content starts below it.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        mBean = Gson().fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        title = intent.getStringExtra("title")
        type = intent.getStringExtra("type")
        pwd = intent.getStringExtra("password")
        // The extract-images title hides the merge-mode and quality sections and shows the format
        // section. The rotate title hides all three and the page-number field, and relabels the
        // choice section.
        if (title == "PDF图片获取") {
            findViewById<LinearLayout>(R.id.activity_pdf_to_image_fangshi_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_pdf_to_image_zhiliang_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_pdf_to_image_geshi_layout).visibility = View.VISIBLE
        } else if (title == "PDF旋转") {
            findViewById<LinearLayout>(R.id.activity_pdf_to_image_fangshi_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_pdf_to_image_zhiliang_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_pdf_to_image_geshi_layout).visibility = View.GONE
            findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).visibility = View.GONE
            findViewById<TextView>(R.id.activity_pdf_to_image_yema_title).text = "方向选择"
        }

        findViewById<TextView>(R.id.activity_pdf_to_image_name).text = mBean?.getName()
        // The size must be non-null, because the !! throws before FormetFileSize is called.
        findViewById<TextView>(R.id.activity_pdf_to_image_size).text = MyUtils.FormetFileSize(mBean?.getSize()!!)
        (findViewById<View>(R.id.activity_pdf_to_image_name) as TextView).isSelected = true
        // Picks an icon from the file's extension through FilesImageManager, with image_default as
        // the placeholder.
        ImageLoadUtils.loadImage(
            FilesImageManager.getInstance()
                .getFileImage(this, MyUtils.getFileType(mBean?.getPath()), 2),
            findViewById(R.id.activity_pdf_to_image_image), R.drawable.image_default
        )
        findViewById<TextView>(R.id.activity_pdf_to_image_title).text = title
        findViewById<ImageView>(R.id.activity_pdf_to_image_back).setOnClickListener { finish() }
        val manager = GridLayoutManager(this, 3)
        // The 15dp gap is converted to pixels for the divider between the 3 grid columns.
        findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv).addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv).layoutManager = manager
        val yemianList = ArrayList<GuGeTypeBean>()
        // i is incremented after each code is read, so it equals 1 only right after the first
        // item, and only that item starts checked.
        var i = 0
        // The rotate title lists the three angle codes; every other title lists the four
        // page-range codes.
        if (title == "PDF旋转") {
            for (j in xuanzhuanTypeList) {
                val beans = GuGeTypeBean()
                beans.name = j
                // Trace: the first pass reads index 0 ("90") and leaves i at 1, so that item is
                // checked; later passes leave i at 2 and 3.
                beans.code = xuanzhuanCodeList[i++]
                if (i == 1) {
                    beans.isCheck = true
                }
                yemianList.add(beans)
            }
        } else {
            for (j in yemaTypeList) {
                val beans = GuGeTypeBean()
                beans.name = j
                beans.code = yemaCodeList[i++]
                if (i == 1) {
                    beans.isCheck = true
                }
                yemianList.add(beans)
            }
        }
        findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv)
            .adapter = object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, yemianList) {
            // Each bind also sets the shared page-number field: the "appoint" item shows it only
            // while it is checked, and any other bind clears its text and hides it.
            override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
                helper?.setText(R.id.item_guge_list_text, item?.name)
                val check = helper?.getView<RadioButton>(R.id.item_guge_list_check)
                // Setting isChecked on a recycled view can fire the listener attached to it
                // earlier; the isPressed check below keeps those calls from changing the
                // selection.
                check?.isChecked = item?.isCheck!!
                if (item?.code == "appoint" && item?.isCheck!!) {
                    findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).visibility = View.VISIBLE
                } else {
                    findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).setText("")
                    findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).visibility = View.GONE

                }
                // Only a press by the user counts, so a check state set by code during binding
                // leaves the selection alone.
                check?.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed) {
                        if (isChecked) {
                            // Both fields take the chosen code, because getRequestBody reads
                            // page_type for the page-range modes and data_format for rotation.
                            page_type = item?.code!!
                            data_format = item?.code!!
                            // Treats layoutPosition as the index into yemianList and unchecks
                            // every other item, which keeps exactly one choice selected.
                            for ((i, j) in yemianList.withIndex()) {
                                j.isCheck = helper != null && i == helper.layoutPosition
                            }
                            // RecyclerView throws if notifyDataSetChanged is called while it
                            // computes a layout, so in that case the refresh is posted to run
                            // afterwards.
                            if (findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv)?.isComputingLayout()!!) {
                                findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv)
                                    ?.post { notifyDataSetChanged() }
                            } else {
                                notifyDataSetChanged()
                            }

                        }
                    }
                }
                // A tap anywhere on the row selects the item in the same way as the radio button.
                helper?.itemView?.setOnClickListener {
                    page_type = item?.code!!
                    data_format = item?.code!!
                    for ((i, j) in yemianList.withIndex()) {
                        j.isCheck = helper != null && i == helper.layoutPosition
                    }
                    if (findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv)?.isComputingLayout()!!) {
                        findViewById<RecyclerView>(R.id.activity_pdf_to_image_rv)
                            ?.post { notifyDataSetChanged() }
                    } else {
                        notifyDataSetChanged()
                    }

                }
            }
        }

        // Each radio id maps to the string the server receives; an id matching no branch leaves
        // the previous value unchanged.
        findViewById<RadioGroup>(R.id.activity_pdf_to_image_zhiliang).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.activity_pdf_to_image_gaozhiliang -> {
                    data_quality = "100"
                }
                R.id.activity_pdf_to_image_zhongzhiliang -> {
                    data_quality = "50"
                }
                R.id.activity_pdf_to_image_dizhixiang -> {
                    data_quality = "0"
                }
            }
        }
        findViewById<RadioGroup>(R.id.activity_pdf_to_image_fangshi).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.activity_pdf_to_image_yiye -> {
                    merge_all = "0"
                }
                R.id.activity_pdf_to_image_hexiang -> {
                    merge_all = "1"
                }
                R.id.activity_pdf_to_image_zongxiang -> {
                    merge_all = "2"
                }
            }
        }
        findViewById<RadioGroup>(R.id.activity_pdf_to_image_geshi).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.activity_pdf_to_image_geshi_bmp -> {
                    geshi = "bmp"
                }
                R.id.activity_pdf_to_image_geshi_jpg -> {
                    geshi = "jpg"
                }
                R.id.activity_pdf_to_image_geshi_png -> {
                    geshi = "png"
                }
            }
        }
        // Reports that this file's detail screen was opened, keyed by type.
        YouMengManager.getInstance().sendFileDetails(this, type)

        findViewById<TextView>(R.id.activity_pdf_to_image_ok).setOnClickListener { v ->
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                // A non-empty token sends the user to getInfor, which applies the member or user
                // limits; the other branches apply guest limits.
                if (mApp.getToken().isNotEmpty()) {
                    showDialog()
                    getInfor()
                } else if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                    // youkelimit is in megabytes; for example, a limit of 10 gives 10 * 1024 *
                    // 1024 = 10,485,760 bytes, and a larger file stops here with a size hint.
                    if (FileUtils.getFileLength(mBean?.getPath()) > App.youkelimit * 1024 * 1024) {
                        showSizeHintDialog()
                        return@setOnClickListener
                    }
                    showDialog()
                    getService()
                } else {
                    YouMengManager.getInstance().sendVipHint(this, type)
                    if (FileUtils.getFileLength(mBean?.getPath()) > App.youkelimit * 1024 * 1024) {
                        showSizeHintDialog()
                        return@setOnClickListener
                    }
                    if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                        showVipHintDialog(type)
                    } else {
                        showHuiYuanDialog()
                    }
                }
            }
        }
        // The hint view is handed to UpSingleFileManager in getService; a tap opens
        // CustomerServiceActivity only when the hint's current text contains the given phrase.
        findViewById<TextView>(R.id.activity_pdf_to_image_hint).setOnClickListener {
            if ((findViewById(R.id.activity_pdf_to_image_hint) as TextView).text.toString().contains("联系客服")) {
                val intent = Intent(this, CustomerServiceActivity::class.java)
                startActivity(intent)
            }
        }
        // Prefetches the count with mode "1", which only updates App.mianfeiwenjian and shows no
        // toast on failure.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }
    }

    /**
     * Fetches the free-file count. A failed request is turned into an empty FileCountBean, so
     * doOnNext still runs and dismisses the progress dialog. Then code != 1 skips every branch,
     * and a count fetched from the confirm button says that it failed.
     */
    @SuppressLint("CheckResult")
    fun getFileCount(mType: String) {
        // The positional arguments differ from getFileCount2's call; their meaning is set by the
        // API definition.
        ApiManage.getApi()
            .getCount(mApp.getImei(), "0", "1", "", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FileCountBean() }
            .doOnNext {
                dismissDialog()
                if (it != null && it.code == 1) {
                    // Caches the server count globally, which the confirm button and the later
                    // checks read.
                    App.mianfeiwenjian = it.data
                    // Mode "2" comes from the confirm button and repeats its checks with the fresh
                    // count; mode "1" stops after caching.
                    if (mType == "2") {
                        if (mApp.getToken().isNotEmpty()) {
                            showDialog()
                            getInfor()
                        } else if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                            if (FileUtils.getFileLength(mBean?.getPath()) > App.youkelimit * 1024 * 1024) {
                                showSizeHintDialog()
                                return@doOnNext
                            }
                            // When isPDFMaJia is true, a guest is first told that only the first
                            // App.OtherFreePage pages are converted; one choice opens
                            // OpenVipActivity and the other continues to getService.
                            if (AdUtils.isPDFMaJia(this)) {
                                showDecodeHintDialog("非会员用户仅支持转换文档前" + App.OtherFreePage + "页,<br />如需转换全部内容请开通会员。", {
                                    val intent = Intent(this, OpenVipActivity::class.java)
                                    startActivity(intent)
                                }, {
                                    showDialog()
                                    getService()
                                })
                            } else {
                                showDialog()
                                getService()
                            }


                        } else {
                            YouMengManager.getInstance().sendVipHint(this, type)
                            if (FileUtils.getFileLength(mBean?.getPath()) > App.youkelimit * 1024 * 1024) {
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
                } else if (mType == "2") MyToastUtils.showToast(it?.msg ?: "服务异常!")
            }
            .doOnError {
                dismissDialog()
            }.subscribe()
    }

    @SuppressLint("CheckResult")
    fun getFileCount2() {
        // Counts requests for members with a daily limit; reached only from getInfor when
        // App.VipDayCiShu is non-zero.
        ApiManage.getApi()
            .getCount(mApp.getImei(), "0", "0", "1", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FileCountBean() }
            .doOnNext {
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        // For example, with VipDayCiShu 5 a returned count of 4 continues to
                        // getService, while 5 shows the number-limit hint.
                        if (it.data < App.VipDayCiShu) {
                            showDialog()
                            getService()
                        } else {
                            showNumberHintDialog()
                        }
                    } else {
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }.subscribe()
    }

    @SuppressLint("CheckResult")
    fun getInfor() {
        // Loads the user profile and decides whether a logged-in user may convert this file.
        ApiManage.getApi().getMy(mApp.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                val bean = MyBean()
                // A failure whose text contains "401" becomes a bean with code 401, so doOnNext
                // handles it with the guest checks below; any other failure gives an empty bean
                // that falls to the t.msg toast.
                if (it.toString().contains("401")) {
                    bean.code = 401
                }
                return@onErrorReturn bean
            }
            .doOnNext { t ->
                dismissDialog()
                if (t != null) {
                    if (t.code == 1) {
                        if (t.data != null) {
                            // Copies the profile into App's shared fields and stores isVip in
                            // spUtils, so other screens read the same state.
                            App.isVip = t.data.isvip
                            App.vip_type = t.data.vip_type
                            App.vip_times = t.data.vip_times
                            App.free_times = t.data.free_times
                            App.getApp().setUserId(t.data.user_id)
                            App.name = t.data.nickname
                            App.buySingPack = t.data.have_singleday_package
                            App.head = t.data.avatar
                            App.mobile = t.data.mobile
                            spUtils.put("isVip", App.isVip)
                            if (t.data.isvip == "1") {
                                if (t.data.vip != null) App.vipName = t.data.vip.name
                                if (t.data.vip != null
                                    && t.data.vip.package_auth != null
                                ) {
                                    // The package limits arrive as strings and are converted here;
                                    // Viplimit is later multiplied by 1024 * 1024, so it is read
                                    // as megabytes.
                                    App.Viplimit =t.data.vip.package_auth.file_maxsize.toInt()
                                    App.VipDayCiShu =
                                       t.data.vip.package_auth.file_limit_num.toInt()
                                    App.VipShuiYin =
                                        t.data.vip.package_auth.have_watermark.toInt()
                                    App.VipHeBing =
                                       t.data.vip.package_auth.table_merge.toInt()
                                    App.VipPiLiang =
                                       t.data.vip.package_auth.batch_process.toInt()
                                }
                                // vip_type "1" has an expiry time in seconds, multiplied by 1000
                                // for the millisecond API and formatted as yyyy-MM-dd; other types
                                // show the remaining count vip_times instead.
                                if (t.data.vip != null && App.vip_type == "1") {
                                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                                    val time = TimeUtils.millis2String(
                                        t.data.vip.exptime.toLong() * 1000,
                                        sdf
                                    )
                                    App.vipTime = t.data.vip.exptime
                                    App.vipTimeText = time + "到期"
                                } else {
                                    App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                }
                                // Members are checked against Viplimit; a VipDayCiShu of 0 skips
                                // the daily count request, and any other value goes through
                                // getFileCount2.
                                if (FileUtils.getFileLength(mBean?.getPath()) > App.Viplimit * 1024 * 1024) {
                                    showSizeHintDialog2(FileUtils.getFileLength(mBean?.getPath()))
                                } else if (App.VipDayCiShu == 0) {
                                    showDialog()
                                    getService()
                                } else {
                                    showDialog()
                                    getFileCount2()
                                }
                            } else {
                                // Logged-in non-members use usercishu and userlimit, while the
                                // free-file test still compares mianfeiwenjian with youkecishu.
                                if (spUtils.getInt("usercishu", 0) < App.usercishu
                                    && App.mianfeiwenjian <= App.youkecishu - 1
                                ) {
                                    if (FileUtils.getFileLength(mBean?.getPath()) > App.userlimit * 1024 * 1024) {
                                        showSizeHintDialog()
                                        return@doOnNext
                                    }
                                    showDialog()
                                    getService()
                                } else {
                                    if (FileUtils.getFileLength(mBean?.getPath()) > App.userlimit * 1024 * 1024) {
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
                    } else if (t.code == 401) {
                        // An expired or rejected token is handled with the same guest checks as
                        // the confirm button.
                        if (spUtils.getInt("youkecishu", 0) < App.youkecishu
                            && App.mianfeiwenjian <= App.youkecishu - 1
                        ) {
                            if (FileUtils.getFileLength(mBean?.getPath()) > App.youkelimit * 1024 * 1024) {
                                showSizeHintDialog()
                                return@doOnNext
                            }
                            showDialog()
                            getService()
                        } else {
                            YouMengManager.getInstance().sendVipHint(this, type)
                            if (FileUtils.getFileLength(mBean?.getPath()) > App.youkelimit * 1024 * 1024) {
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
                        MyToastUtils.showToast(t.msg)
                    }
                } else {
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("获取我的信息失败!")
            }.subscribe()
    }

    @SuppressLint("CheckResult")
    fun getService() {
        (findViewById(R.id.activity_pdf_to_image_hint) as TextView).visibility = View.GONE
        ApiManage.getApi().getServiceAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { ServiceAddressBean() }
            .doOnNext { t ->
                dismissDialog()
                if (t != null) {
                    if (t.code == 1) {
                        if (t.data != null) {
                            // Passes the address bean, the form body built now (the file part
                            // included), the endpoint path for the title and both status views to
                            // UpSingleFileManager, which carries on from here.
                            UpSingleFileManager.getInstance().showFileUpDialog(
                                this, mBean, t, findViewById(R.id.activity_pdf_to_image_hint) as TextView, title, getRequestBody(t),
                                getEndPath(), type, findViewById(R.id.activity_pdf_to_image_redown) as TextView, false
                            )
                        } else {
                            (findViewById(R.id.activity_pdf_to_image_hint) as TextView).visibility = View.VISIBLE
                            MyToastUtils.showToast("获取转换地址失败!")
                        }
                    } else {
                        (findViewById(R.id.activity_pdf_to_image_hint) as TextView).visibility = View.VISIBLE
                        MyToastUtils.showToast(t.msg)
                    }
                } else {
                    (findViewById(R.id.activity_pdf_to_image_hint) as TextView).visibility = View.VISIBLE
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                (findViewById(R.id.activity_pdf_to_image_hint) as TextView).visibility = View.VISIBLE
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }.subscribe()
    }

    /**
     * Maps each supported title to its endpoint path; any other title gives "".
     */
    fun getEndPath(): String {
        return when (title) {
            "PDF转图片" -> "/doc/pdf2img"
            "PPT转图片" -> "/doc/ppt2img"
            "Word转图片" -> "/doc/word2img"
            "PDF旋转" -> "/pdf/pdfrotate"
            "PDF图片获取" -> "/pdf/extractimage"
            "Excel转图片" -> "/doc/excel2img"

            else -> ""
        }
    }

    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        // 20 random digits, hashed into the file key
        var randomKey = ""
        // SecureRandom.nextInt(10) yields one decimal digit per pass, from 0 to 9.
        val random = SecureRandom()
        for (j in 0..19) {
            randomKey += random.nextInt(10).toString()
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Credentials from the address response: the body needs bean.data, so it may only be built
        // after getService has checked that data is non-null.
        builder.addFormDataPart("userid", mApp.getUserId_2())

        builder.addFormDataPart(
            "AppSecret",
            bean.data.appSecret
        )
        builder.addFormDataPart(
            "serverid",
            bean.data.serverid
        )
        // encryptMD5ToString returns the 32-character hex MD5 digest of the digit string.
        builder.addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(randomKey))
        // With isPDFMaJia true, a non-member ("0") request carries page_value set to
        // App.OtherFreePage before the mode-specific fields are added.
        if (AdUtils.isPDFMaJia(this)) {
            if (App.isVip == "0") {
                builder.addFormDataPart("page_value", App.OtherFreePage.toString())
            }
        }
        // Each title sends its own set of fields; a title with no branch sends only the common
        // fields and the file.
        when (title) {
            "PDF转图片" -> {
                // This mode always asks for png, whatever geshi holds.
                builder.addFormDataPart("data_format", "png")
                builder.addFormDataPart("page_type", page_type)
                // The typed page numbers are sent only in "appoint" mode; every other mode sends
                // an empty page_value.
                if (page_type == "appoint") {
                    builder.addFormDataPart("page_value", findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).text.toString())
                } else {
                    builder.addFormDataPart("page_value", "")
                }
                builder.addFormDataPart("merge_all", merge_all)
                builder.addFormDataPart("data_quality", data_quality)
                builder.addFormDataPart("password", pwd)
            }
            "PPT转图片" -> {
                builder.addFormDataPart("data_format", "jpg")
                builder.addFormDataPart("page_type", page_type)
                if (page_type == "appoint") {
                    builder.addFormDataPart("page_value", findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).text.toString())
                } else {
                    builder.addFormDataPart("page_value", "")
                }
                builder.addFormDataPart("merge_all", merge_all)
                builder.addFormDataPart("data_quality", data_quality)
            }
            "Word转图片" -> {
                builder.addFormDataPart("data_format", "jpg")
                builder.addFormDataPart("page_type", page_type)
                if (page_type == "appoint") {
                    builder.addFormDataPart("page_value", findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).text.toString())
                } else {
                    builder.addFormDataPart("page_value", "")
                }
                builder.addFormDataPart("merge_all", merge_all)
                builder.addFormDataPart("data_quality", data_quality)

            }
            "PDF旋转" -> {
                // data_format here holds the rotation code "90", "270" or "180" chosen in the
                // grid.
                builder.addFormDataPart("data_format", data_format)
                builder.addFormDataPart("password", pwd)


            }
            "PDF图片获取" -> {
                // Only this mode sends the format chosen in the geshi radio group.
                builder.addFormDataPart("data_format", geshi)
                builder.addFormDataPart("page_type", page_type)
                if (page_type == "appoint") {
                    builder.addFormDataPart("page_value", findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).text.toString())

                } else {
                    builder.addFormDataPart("page_value", "")
                }
                builder.addFormDataPart("password", pwd)

            }
            "Excel转图片" -> {
                builder.addFormDataPart("data_format", "jpg")
                builder.addFormDataPart("page_type", page_type)
                if (page_type == "appoint") {
                    builder.addFormDataPart("page_value", findViewById<EditText>(R.id.activity_pdf_to_image_yemaedit).text.toString())
                } else {
                    builder.addFormDataPart("page_value", "")
                }
                builder.addFormDataPart("merge_all", merge_all)
                builder.addFormDataPart("data_quality", data_quality)
            }
        }

        // The path must be non-null; the whole file is attached as an octet-stream part named
        // "file" under its own file name.
        val file = File(mBean?.getPath()!!)
        val fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        builder.addFormDataPart("file", file.name, fileBody)
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the upload manager's data when the screen goes away.
        UpSingleFileManager.getInstance().cleanData()
        // File.delete returns false rather than throwing when the path is missing or is a
        // non-empty directory, so this step cannot fail the teardown.
        File(FileDownloadUtils.getTempPath("")).delete()
    }

    /**
     * Only calls the base class.
     */
    override fun onStop() {
        super.onStop()
    }
}

/*
 * Lets the user pick output options for a CAD file and start its conversion, either to an image or
 * to another CAD version, depending on the "title" extra. onCreate builds option grids from paired
 * label and code lists and wires the start button. The button runs a chain of gates (free-file
 * quota, login, VIP status, file size, daily count) through getFileCount, getInfor and
 * getFileCount2, and every path that passes ends in getService. getService fetches a server
 * address and hands getRequestBody's multipart form and getEndPath's route to UpSingleFileManager,
 * which shows the upload dialog. The chosen options sit in mutable fields that getRequestBody
 * reads when it builds the form, and onDestroy clears the upload manager and deletes the
 * downloader's temp path.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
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
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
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

class CadToImageActivity : BaseActivity<BasePresent>() {
    /**
     * Parsed from the "data" JSON extra in onCreate. Its name, size and path feed the header,
     * every size check and the uploaded file part, and onCreate throws if its size is null.
     */
    var mBean: FileInForBean? = null//文件信息
    /**
     * Assigned only in the version-conversion branch of onCreate, where it backs the version grid;
     * it stays null in image mode.
     */
    var mAdapter: BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>? = null
    /**
     * Each *TypeList holds on-screen labels, and its *CodeList holds the value for the label at
     * the same index. onCreate reads codeList[index] while looping over the labels, so a code list
     * shorter than its label list throws IndexOutOfBoundsException.
     */
    var shuchuTypeList: List<String> = mutableListOf("JPG", "BMP", "JPEG", "PNG", "WMF", "TIF", "EMF", "GIF")//输出类型
    var shuchuCodeList: List<String> = mutableListOf("jpg", "bmp", "jpeg", "png", "wmf", "tif", "emf", "gif")
    /**
     * Output formats for version-conversion mode. DWG at index 0 is pre-checked, which matches
     * onCreate setting data_format to "dwg" in that mode.
     */
    var shuchu2TypeList: List<String> = mutableListOf("DWG", "DXF")//输出类型
    var shuchu2CodeList: List<String> = mutableListOf("dwg", "dxf")
    var secaiTypeList: List<String> = mutableListOf("彩色", "黑白")//色彩
    /**
     * "1" pairs with the colour label and "0" with black and white. color_type starts at "1" to
     * match the pre-checked first entry.
     */
    var secaiCodeList: List<String> = mutableListOf("1", "0")
    var beijingTypeList: List<String> = mutableListOf("白色", "黑色", "自定义颜色")//背景颜色
    /**
     * The "-1" code for the custom-colour label is never sent as is. getRequestBody sees
     * color_value == "-1" and substitutes the text typed into activity_cadtoimage_bg_edit.
     */
    var beijingCodeList: List<String> = mutableListOf("#FFFFFF", "#000000", "-1")
    var zhiliangTypeList: List<String> = mutableListOf("高质量", "中质量", "低质量")//质量
    /**
     * The quality codes are sent as data_quality in image mode. data_quality starts at "100", the
     * code of the pre-checked first label.
     */
    var zhiliangCodeList: List<String> = mutableListOf("100", "50", "0")
    var dwgBanbenTypeList: List<String> = mutableListOf(
        "2013-2017", "2010/2011/2012", "2007/2008/2009"
        , "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12"
    )//版本
    /**
     * Purely positional codes, 0 through 7, unlike the DXF and page-size code lists.
     */
    var dwgBanbenCodeList: List<String> = mutableListOf(
        "0", "1", "2", "3", "4", "5", "6", "7"
    )
    var dxfBanbenTypeList: List<String> = mutableListOf(
        "2013-2017", "2010/2011/2012", "2007/2008/2009"
        , "2004/2005/2006", "2000/2002", "AutoCAD 14", "AutoCAD 13", "AutoCAD 12", "AutoCAD 9", "AutoCAD 10", "AutoCAD 2.6", "AutoCAD 2.5"
    )//版本
    /**
     * Codes run parallel to dxfBanbenTypeList by index; note "AutoCAD 9" maps to "9" and "AutoCAD
     * 10" to "8", so codes are not positional and both lists must be edited together.
     */
    var dxfBanbenCodeList: List<String> = mutableListOf(
        "0", "1", "2", "3", "4", "5", "6", "7", "9", "8", "10", "11"
    )
    var yemianSizeTypeList:List<String> = mutableListOf("1152*864","800*600","1024*768","1280*720","1280*800","1280*960","1280*1024","1366*768","1400*1050","1440*900",
        "1600*1200","1680*1050","1920*1080","1920*1200","2048*1536","2560*1600","2560*1920","4096*2160","5120*2880","7680*4320","10240*4320")//页面大小
    /**
     * The codes are not positional: 1400*1050 at index 8 maps to "9" and 1440*900 at index 9 maps
     * to "8". Both lists hold 21 entries and must be edited together.
     */
    var yemianSizeCodeList:List<String> = mutableListOf("0","1","2","3","4","5","6","7","9","8","10","11","12","13","14","15","16","17","18","19","20")
    /**
     * Chooses the mode in onCreate, the form fields in getRequestBody and the route in getEndPath.
     * Only the exact strings "CAD转图片" and "CAD版本转换" get special handling.
     */
    var title: String = ""//标题
    var pwd: String = ""//密码
    /**
     * Defaults to "jpg" for image mode. onCreate overwrites it with "dwg" in version mode before
     * any grid is shown.
     */
    var data_format: String? = "jpg"//输出格式
    var color_type: String? = "1"//色彩
    var color_value: String? = "#FFFFFF"//背景颜色
    var data_quality: String? = "100"//质量
    /**
     * Sent only in version mode. "0" is the code of the first version, which onCreate pre-checks.
     */
    var data_version: String = "0"//版本
    /**
     * Holds the version list shown by mAdapter. Because UpDataList returns the list it is given,
     * this is the same object as the local list_secai in onCreate.
     */
    var list: List<GuGeTypeBean> = ArrayList()
    /**
     * Taken from the "type" extra and passed to analytics, the VIP hint dialog and the upload
     * dialog.
     */
    var type: String = ""
    /**
     * Sent as the last |-separated piece of data_format in image mode. Its default equals the
     * first size label.
     */
    var image_size: String? = "1152*864"
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cad_to_image)
        AndroidBug5497Workaround.assistActivity(this)
        // Sizes the placeholder view to the status bar height.
        findViewById<View>(R.id.layout_status_height)
            .layoutParams.height = MyUtils.getStatusBarHeight(this)
        mBean =
            Gson()
                .fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        // The "title", "password" and "type" extras must be present. getStringExtra returns null
        // when one is missing, and assigning that null to these non-null String properties throws
        // at runtime.
        title = intent.getStringExtra("title")
        pwd = intent.getStringExtra("password")
        type = intent.getStringExtra("type")
        findViewById<TextView>(R.id.activity_cadtoimage_name).text = mBean?.name
        findViewById<TextView>(R.id.activity_cadtoimage_size).text =
            MyUtils.FormetFileSize(mBean?.size ?: throw NullPointerException())
        findViewById<TextView>(R.id.activity_cadtoimage_name).isSelected = true
        ImageLoadUtils.loadImage(
            FilesImageManager.getInstance()
                .getFileImage(this, MyUtils.getFileType(mBean?.path), 2),
            findViewById<ImageView>(R.id.activity_cadtoimage_image),
            R.drawable.image_default
        )
        findViewById<TextView>(R.id.activity_cadtoimage_title).text = title

        findViewById<ImageView>(R.id.activity_cadtoimage_back).setOnClickListener { finish() }

        YouMengManager.getInstance().sendFileDetails(this, type)
        // An exact match on the title chooses image mode. Any other title, including CAD版本转换,
        // falls through to the version branch.
        if (title == "CAD转图片") {
            findViewById<LinearLayout>(R.id.activity_cadtoimage_daxiao_layout).visibility = View.VISIBLE

            // Span counts set the grid shapes. The 8 formats fit 4 columns in two rows, the 3
            // background options fill one row of 3, and the 21 sizes in 3 columns take seven rows.
            val geshiManager: GridLayoutManager = GridLayoutManager(this, 4)
            val secaiManager: GridLayoutManager = GridLayoutManager(this, 4)
            val bgManager: GridLayoutManager = GridLayoutManager(this, 3)
            val zhiliangManager: GridLayoutManager = GridLayoutManager(this, 4)
            val daxiaoManager: GridLayoutManager = GridLayoutManager(this, 3)
            findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv).addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15F)))
            findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv).addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15F)))
            findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv).layoutManager = geshiManager
            findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv).layoutManager = secaiManager
            findViewById<RecyclerView>(R.id.activity_cadtoimage_bg_rv).layoutManager = bgManager
            findViewById<RecyclerView>(R.id.activity_cadtoimage_zhiliang_rv).layoutManager = zhiliangManager
            findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv).layoutManager = daxiaoManager

            val list_geshi: MutableList<GuGeTypeBean> = ArrayList()
            val list_secai: MutableList<GuGeTypeBean> = ArrayList()
            val list_bg: MutableList<GuGeTypeBean> = ArrayList()
            val list_zhiliang: MutableList<GuGeTypeBean> = ArrayList()
            val list_daxiao: MutableList<GuGeTypeBean> = ArrayList()
            // Each loop pairs a label with the code at the same index and pre-checks index 0. The
            // entry shown as selected therefore matches the field defaults, so a conversion
            // started without any tap sends those defaults.
            for ((index, name) in shuchuTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = shuchuCodeList[index]
                if (index == 0) bean.check = true
                list_geshi.add(bean)
            }
            for ((index, name) in secaiTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = secaiCodeList[index]
                if (index == 0) bean.check = true
                list_secai.add(bean)
            }
            for ((index, name) in beijingTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = beijingCodeList[index]
                if (index == 0) bean.check = true
                list_bg.add(bean)
            }
            for ((index, name) in zhiliangTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = zhiliangCodeList[index]
                if (index == 0) bean.check = true
                list_zhiliang.add(bean)
            }
            for ((index, name) in yemianSizeTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = yemianSizeCodeList[index]
                if (index == 0) bean.check = true
                list_daxiao.add(bean)
            }
            findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv).adapter =
                GeShiAdapter(this, list_geshi, R.layout.item_guge_list, list_geshi)
            findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv).adapter =
                SecaiAdapter(this, list_secai, R.layout.item_guge_list, list_secai)
            findViewById<RecyclerView>(R.id.activity_cadtoimage_bg_rv).adapter =
                BeijingAdapter(this, list_bg, R.layout.item_guge_list, list_bg)
            findViewById<RecyclerView>(R.id.activity_cadtoimage_zhiliang_rv).adapter =
                ZhiliangAdapter(this, list_zhiliang, R.layout.item_guge_list, list_zhiliang)
            findViewById<RecyclerView>(R.id.activity_cadtoimage_daxiao_rv).adapter =
                DaxiaoAdapter(this, list_daxiao, R.layout.item_guge_list, list_daxiao)
        } else {
            // Replaces the image default "jpg" so that an immediate start sends DWG, the
            // pre-checked format.
            data_format = "dwg"
            val geshiManager: GridLayoutManager = GridLayoutManager(this, 4)
            val banbenManager: GridLayoutManager = GridLayoutManager(this, 2)
            // The format and colour RecyclerViews and their titles are reused for output format
            // and CAD version. The size, background and quality sections are hidden.
            findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv).layoutManager =
                geshiManager
            findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv).layoutManager =
                banbenManager
            findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv).addItemDecoration(
               RecycleGridDivider(ConvertUtils.dp2px(15F))
            )
            findViewById<TextView>(R.id.activity_cadtoimage_geshi_title).text = "输出格式"
            findViewById<TextView>(R.id.activity_cadtoimage_secai_title).text = "CAD版本"
            findViewById<LinearLayout>(R.id.activity_cadtoimage_daxiao_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_cadtoimage_bg_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.activity_cadtoimage_zhiliang_layout).visibility = View.GONE
            val list_geshi: MutableList<GuGeTypeBean> = ArrayList()
            val list_secai: MutableList<GuGeTypeBean> = ArrayList()
            // In this branch list_bg holds the DXF versions, not background colours.
            val list_bg: MutableList<GuGeTypeBean> = ArrayList()
            for ((index, name) in shuchu2TypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = shuchu2CodeList[index]
                if (index == 0) bean.check = true
                list_geshi.add(bean)
            }
            // Two version lists are built: the shorter one is shown first, the longer one is
            // handed to BanbenGeShiAdapter, which can swap between them when the output format changes.
            for ((index, name) in dwgBanbenTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = dwgBanbenCodeList[index]
                if (index == 0) bean.check = true
                list_secai.add(bean)
            }
            for ((index, name) in dxfBanbenTypeList.withIndex()) {
                val bean: GuGeTypeBean = GuGeTypeBean()
                bean.name = name
                bean.code = dxfBanbenCodeList[index]
                if (index == 0) bean.check = true
                list_bg.add(bean)
            }
            findViewById<RecyclerView>(R.id.activity_cadtoimage_geshi_rv).adapter =
                BanbenGeShiAdapter(
                    this, list_geshi, list_secai, list_bg,
                    R.layout.item_guge_list, list_geshi
                )
            // UpDataList re-marks only index 0 as checked, in place, and returns the same list. So
            // list, list_secai and mAdapter's data are one object.
            list = UpDataList(list_secai)
            mAdapter =
                GuGeAdapter(this, R.layout.item_guge_list, list)
            findViewById<RecyclerView>(R.id.activity_cadtoimage_secai_rv).adapter = mAdapter
        }

        // The start button takes one of three routes: the free-file count check, the logged-in
        // check through getInfor, or a guest check done here from local counters.
        findViewById<TextView>(R.id.activity_cadtoimage_ok).setOnClickListener {
            //免费转换
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                //登陆
                if (mApp!!.token!!.isNotEmpty()) {
                    showDialog()
                    getInfor()
                } else {
                    // Guest quota check. The stored "youkecishu" count must be below
                    // App.youkecishu, and App.mianfeiwenjian must be at most one less than it. For
                    // example, with App.youkecishu 3, a stored count of 2 and mianfeiwenjian 2
                    // pass, while a stored count of 3 fails.
                    if (spUtils.getInt(
                            "youkecishu",
                            0
                        ) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1
                    ) {
                        //判断大小youkelimit
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                        } else {
                            showDialog()
                            getService()
                        }
                    } else {
                        // Out of guest quota: the event is logged and the size is still checked
                        // first. Only then is a VIP offer shown, and the AdUtils flags decide
                        // which dialog.
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                        } else {
                            if (AdUtils.isMaJia1() || AdUtils.istouFang()) showVipHintDialog(type) else showHuiYuanDialog()
                        }
                    }
                }
            }
        }
        // Uses the same condition as the first branch of the click handler. The count query runs
        // at startup with "1" and again on click with "2", and FileCountConsumer receives that
        // value.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) getFileCount("1")
        //提示中含联系客服时跳转客服页
        findViewById<TextView>(R.id.activity_cadtoimage_hint).setOnClickListener {
            val text = findViewById<TextView>(R.id.activity_cadtoimage_hint).text.toString()
            if (text.contains("联系客服")) {
                val intent = Intent(this, CustomerServiceActivity::class.java)
                startActivity(intent)
            }
        }
    }

    //判断还能不能免费上传
    fun getFileCount(mType: String) {
        // Queries the server count for this device's imei. onErrorReturn turns an error into a
        // value from FileCountErrorMapper, and FileCountConsumer handles the result on the main
        // thread.
        ApiManage.getApi().getCount(mApp!!.imei, "0", "1", "", "0")
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .onErrorReturn(FileCountErrorMapper)
            .doOnNext(FileCountConsumer(this, mType))
            .doOnError { dismissDialog() }
            .subscribe()
    }

    //判断vip会员还剩余免费次数
    fun getFileCount2() {
        // Calls the same endpoint as getFileCount with different flags, and compares the returned
        // data against App.VipDayCiShu.
        ApiManage.getApi().getCount(mApp!!.imei, "0", "0", "1", "1")
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .onErrorReturn(FileCount2ErrorMapper)
            .doOnNext { countBean: FileCountBean? ->
                dismissDialog()
                if (countBean != null) {
                    if (countBean.code == 1) {
                        // Only a count strictly below the daily allowance proceeds. With
                        // VipDayCiShu 10, a count of 9 uploads and a count of 10 shows the count
                        // hint.
                        if (countBean.data < App.VipDayCiShu) {
                            showDialog()
                            getService()
                        } else {
                            showNumberHintDialog()
                        }
                    } else {
                        MyToastUtils.showToast(countBean.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    //获取我的信息
    fun getInfor() {
        // Fetches the profile for the stored token and reapplies the gate with fresh VIP data.
        // Every branch that passes ends in getService or getFileCount2.
        ApiManage.getApi().getMy(mApp!!.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(InforErrorMapper)
            .doOnNext { myBean: MyBean? ->
                dismissDialog()
                if (myBean != null) {
                    if (myBean.code == 1) {
                        if (myBean.data != null) {
                            // Copies the profile into App statics, which the limit checks below
                            // and other code read. Of these values, only isVip is written to
                            // spUtils here.
                            App.isVip = myBean.data.isvip
                            App.vip_type = myBean.data.vip_type
                            App.vip_times = myBean.data.vip_times
                            App.free_times = myBean.data.free_times
                            App.getApp().setUserId(myBean.data.user_id)
                            App.name = myBean.data.nickname
                            App.head = myBean.data.avatar
                            App.buySingPack = myBean.data.have_singleday_package
                            App.mobile = myBean.data.mobile
                            spUtils.put("isVip", App.isVip)
                            if (myBean.data.isvip == "1") {
                                if (myBean.data.vip != null) App.vipName = myBean.data.vip.name
                                // The VIP limits are updated only when vip and package_auth are
                                // both present. Otherwise the previous App values stay in effect
                                // for the size and count checks below.
                                if (myBean.data.vip != null && myBean.data.vip.package_auth != null) {
                                    App.Viplimit = myBean.data.vip.package_auth.file_maxsize.toInt()
                                    App.VipDayCiShu = myBean.data.vip.package_auth.file_limit_num.toInt()
                                    App.VipShuiYin = myBean.data.vip.package_auth.have_watermark.toInt()
                                    App.VipHeBing = myBean.data.vip.package_auth.table_merge.toInt()
                                    App.VipPiLiang = myBean.data.vip.package_auth.batch_process.toInt()
                                }
                                // vip_type "1" is time-based. exptime is in seconds, so it is
                                // multiplied by 1000 for TimeUtils and formatted as yyyy-MM-dd;
                                // other VIPs get their remaining count as HTML text.
                                if (myBean.data.vip != null && App.vip_type == "1") {
                                    val format = SimpleDateFormat("yyyy-MM-dd")
                                    val time = TimeUtils.millis2String(
                                        myBean.data.vip.exptime.toLong() * 1000,
                                        format
                                    )
                                    App.vipTime = myBean.data.vip.exptime
                                    App.vipTimeText = "$time" + "到期"
                                } else {
                                    App.vipTimeText =
                                        "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                }
                                //会员上传----------------------
                                //判断文件大小
                                if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) {
                                    showSizeHintDialog2(FileUtils.getFileLength(mBean?.path))
                                } else {
                                    //判断每天免费次数
                                    if (App.VipDayCiShu == 0) {
                                        showDialog()
                                        getService()
                                    } else {
                                        showDialog()
                                        getFileCount2()
                                    }
                                }
                            } else {
                                //////普通用户
                                if (spUtils.getInt(
                                        "usercishu",
                                        0
                                    ) < App.usercishu && App.mianfeiwenjian <= App.usercishu - 1
                                ) {
                                    //判断大小userlimit
                                    if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {
                                        showSizeHintDialog()
                                    } else {
                                        showDialog()
                                        getService()
                                    }
                                } else {
                                    if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {
                                        showSizeHintDialog()
                                    } else {
                                        if (AdUtils.isMaJia1() || AdUtils.istouFang()) showVipHintDialog(type) else showHuiYuanDialog()
                                    }
                                }
                            }
                        } else {
                            MyToastUtils.showToast("获取我的信息失败!")
                        }
                    } else if (myBean.code == 401) {
                        if (spUtils.getInt(
                                "youkecishu",
                                0
                            ) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1
                        ) {
                            //判断大小youkelimit
                            if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                showSizeHintDialog()
                            } else {
                                showDialog()
                                getService()
                            }
                        } else {
                            YouMengManager.getInstance().sendVipHint(this, type)
                            //判断大小youkelimit
                            if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                showSizeHintDialog()
                            } else {
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()) showVipHintDialog(type) else showHuiYuanDialog()
                            }
                        }
                    } else {
                        MyToastUtils.showToast(myBean.msg)
                    }
                } else {
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("获取我的信息失败!")
            }
            .subscribe()
    }

    //获取id rul
    fun getService() {
        // The hint is hidden while a conversion starts and shown again on every failure path. When
        // its text contains 联系客服, tapping it opens the customer-service screen.
        findViewById<TextView>(R.id.activity_cadtoimage_hint).visibility = View.GONE
        ApiManage.getApi().serviceAddress
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .onErrorReturn(ServiceAddressErrorMapper)
            .doOnNext { bean: ServiceAddressBean? ->
                dismissDialog()
                if (bean != null) {
                    if (bean.code == 1) {
                        if (bean.data != null) {
                            // getRequestBody runs here, before the dialog opens, so the option
                            // fields and the EditText colour are captured at this moment. The hint
                            // and redown views are passed along with the server data and route.
                            UpSingleFileManager.getInstance()
                                .showFileUpDialog(
                                    this,
                                    mBean,
                                    bean,
                                    findViewById(R.id.activity_cadtoimage_hint),
                                    title,
                                    getRequestBody(bean),
                                    getEndPath(),
                                    type,
                                    findViewById(R.id.activity_cadtoimage_redown),
                                    false
                                )
                        } else {
                            findViewById<TextView>(R.id.activity_cadtoimage_hint).visibility =
                                View.VISIBLE
                            MyToastUtils.showToast("获取转换地址失败!")
                        }
                    } else {
                        findViewById<TextView>(R.id.activity_cadtoimage_hint).visibility =
                            View.VISIBLE
                        MyToastUtils.showToast(bean.msg)
                    }
                } else {
                    findViewById<TextView>(R.id.activity_cadtoimage_hint).visibility = View.VISIBLE
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                findViewById<TextView>(R.id.activity_cadtoimage_hint).visibility = View.VISIBLE
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /**
     * Route passed to the upload manager. "CAD转图片" gives /cad/cad2img, "CAD版本转换" gives
     * /cad/cad2ver, and any other title gives an empty string.
     */
    fun getEndPath(): String {
        when (title) {
            "CAD转图片" -> {
                return "/cad/cad2img"
            }
            "CAD版本转换" -> {
                return "/cad/cad2ver"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Builds the multipart form: shared credential fields first, then the mode-specific fields,
     * then the file part last. It needs bean.data to be non-null, which getService checks before
     * calling it.
     */
    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        var str: String = ""
        // file_key is the MD5 hex of 20 random decimal digits drawn from SecureRandom, so each
        // request gets a new key.
        val random = SecureRandom()
        for (i in 0..19) {
            str = str + random.nextInt(10).toString()
        }
        //创建RequestBody对象用户封装请求RequestBody
        val requestBody: MultipartBody.Builder
        //通过MultipartBody.Builder()类来创建  发送FileName 和 file
        //同时也可以发送字符串
        requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("userid", mApp!!.userId_2)
            .addFormDataPart("AppSecret", bean.data.appSecret)
            .addFormDataPart("serverid", bean.data.serverid)
            .addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(str))
        // page_value is added only when the PDF variant flag is set and the user is not a VIP.
        if (AdUtils.isPDFMaJia(this) && App.isVip == "0") {
            requestBody.addFormDataPart("page_value", App.OtherFreePage.toString() + "")
        }

        // Titles other than the two modes add neither data_format nor the quality or version
        // field.
        when (title) {
            "CAD版本转换" -> {
                // Version mode sends the format and the version code as two separate fields.
                requestBody.addFormDataPart("data_format", data_format)
                    .addFormDataPart("data_version", data_version)
                MyLogUtils.d("data_format", "$data_format:$data_version")
            }
            "CAD转图片" -> {
                // Image mode packs four values into data_format, separated by |. With the defaults
                // this is jpg|1|#FFFFFF|1152*864; choosing the custom colour replaces #FFFFFF with
                // whatever text the EditText holds.
                requestBody.addFormDataPart(
                    "data_format",
                    data_format + "|" + color_type + "|" + (if (color_value == "-1") findViewById<EditText>(
                        R.id.activity_cadtoimage_bg_edit
                    ).text.toString() else color_value) + "|" + image_size
                )
                    .addFormDataPart("data_quality", data_quality)

            }
        }
        val mFile: File = File(mBean?.path)
        // The file is attached as application/octet-stream under the form name "file", with its
        // on-disk name. Its bytes are read when the body is written, not here.
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), mFile)
        requestBody.addFormDataPart("file", mFile.name, body)
        return requestBody.build()
    }

    /**
     * Marks index 0 as checked and clears every other entry in place, then returns the input list
     * itself. An empty list comes back unchanged.
     */
    fun UpDataList(mlist: List<GuGeTypeBean>): List<GuGeTypeBean> {
        val list: MutableList<GuGeTypeBean> = ArrayList()
        for ((index, b) in mlist.withIndex()) {
            b.check = index == 0
        }
        return mlist
    }

    //清除数据
    override fun onDestroy() {
        super.onDestroy()
        // Clears the upload manager's state when the screen is destroyed, then deletes the
        // FileDownloader temp path.
        UpSingleFileManager.getInstance().cleanData()
        //删除临时存储的
        val fileDownloadTempDir = File(FileDownloadUtils.getTempPath(""))
        fileDownloadTempDir.delete()
    }

}

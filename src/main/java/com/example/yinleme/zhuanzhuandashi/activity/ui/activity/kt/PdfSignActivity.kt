/*
 * Collects watermark options for one PDF, checks the user's quota, and then hands an upload
 * request to UpSingleFileManager. The OK button starts a chain: a free-count fetch when
 * App.mianfeiwenjian is 0 and AdUtils.isNoVideo() holds, otherwise getInfor for logged-in users or
 * a local guest check. Every accepting branch ends in getService, which builds the form with
 * getRequestBody. colorIndex, sizeIndex and rotationCode are shared between the pickers and
 * getRequestBody, which reads them only when the request is built.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean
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

import kotlin.jvm.internal.Ref

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * PDF添加水印 (type "pdfsign": text, size, colour and angle of the watermark) and PDF删减水印
 * (type "pdfdelsign": no options). Extras "data" (FileInForBean JSON), "password", "title", "type".
 */
class PdfSignActivity : BaseActivity<BasePresent>() {

    /**
     * Parsed from the "data" extra in onCreate, which needs it to carry a size because it unwraps
     * that with !!; every later step reads its path.
     */
    var mBean: FileInForBean? = null
    var pwd = ""
    var title_2 = ""
    var type = ""

    /**
     * Rotation names and codes are parallel by index; rotationCode starts at "45", the code of row
     * 0, which is the row checked at start.
     */
    var xuanzhuanTypeList: List<String> = mutableListOf("倾斜45度", "水平", "垂直")
    var xuanzhuanCodeList: List<String> = mutableListOf("45", "0", "90")
    var xuanzhuanList: MutableList<GuGeTypeBean> = ArrayList()
    var rotationCode: String? = "45"

    /**
     * Colour names and codes are parallel; the colour dialog draws each row's swatch from
     * colorCodeList by position.
     */
    var colorNameList: List<String> = mutableListOf("灰色", "黑色", "红色", "蓝色", "绿色", "黄色")
    var colorCodeList: List<String> = mutableListOf("#999999", "#000000", "#FF5563", "#3C76F8", "#00B050", "#FFC000")
    /**
     * Indices into the colour and size lists: colorIndex 0 gives 灰色 and #999999, and sizeIndex 3
     * gives font size "24".
     */
    var colorIndex = 0
    var sizeList: List<String> = mutableListOf("12", "16", "20", "24", "32", "40", "48")
    var sizeIndex = 3
    /**
     * Created on first use and then reused for both the colour list and the size list.
     */
    var selectDialog: AlertDialog? = null

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_sign)
        AndroidBug5497Workaround.assistActivity(this)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)

        mBean = Gson().fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        title_2 = intent.getStringExtra("title") ?: ""
        pwd = intent.getStringExtra("password") ?: ""
        type = intent.getStringExtra("type") ?: ""

        findViewById<TextView>(R.id.activity_pdf_sign_title).text = title_2
        findViewById<ImageView>(R.id.activity_pdf_sign_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.activity_pdf_sign_name).text = mBean?.name
        findViewById<TextView>(R.id.activity_pdf_sign_name).isSelected = true
        findViewById<TextView>(R.id.activity_pdf_sign_size).text = MyUtils.FormetFileSize(mBean?.size!!)
        ImageLoadUtils.loadImage(
            FilesImageManager.getInstance().getFileImage(this, MyUtils.getFileType(mBean?.path), 2),
            findViewById<ImageView>(R.id.activity_pdf_sign_image), R.drawable.image_default
        )

        // Removal hides the whole option block, and getRequestBody likewise sends no option fields
        // for it.
        if (type == "pdfdelsign") {
            findViewById<LinearLayout>(R.id.activity_pdf_sign_option_layout).visibility = View.GONE
        }
        // One GuGeTypeBean per rotation, with only the first checked, matching rotationCode's
        // default.
        for ((index, name) in xuanzhuanTypeList.withIndex()) {
            val bean = GuGeTypeBean()
            bean.name = name
            bean.code = xuanzhuanCodeList[index]
            bean.isCheck = index == 0
            xuanzhuanList.add(bean)
        }
        val jiaoduRv = findViewById<RecyclerView>(R.id.activity_pdf_sign_jiaodu_rv)
        // Three columns, so the three rotation choices fit in one row.
        jiaoduRv.layoutManager = GridLayoutManager(this, 3)
        jiaoduRv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(15f)))
        jiaoduRv.adapter = PdfSignRotationAdapter(this, R.layout.item_guge_list, xuanzhuanList)

        // Shows the starting colour, swatch and size before any picker opens.
        upSelectText()
        // Type "3" opens the colour list and "2" opens the font sizes.
        findViewById<LinearLayout>(R.id.activity_pdf_sign_color_layout).setOnClickListener { showSelectColorDialog("3") }
        findViewById<LinearLayout>(R.id.activity_pdf_sign_fontsize_layout).setOnClickListener { showSelectColorDialog("2") }

        YouMengManager.getInstance().sendFileDetails(this, type)

        findViewById<TextView>(R.id.activity_pdf_sign_ok).setOnClickListener {
            // Only adding needs text; text that is blank after trimming, such as three spaces, is
            // rejected before any request.
            if (type == "pdfsign" && findViewById<EditText>(R.id.activity_pdf_sign_text).text.toString().trim().isEmpty()) {
                MyToastUtils.showToast("请输入水印文字!")
                return@setOnClickListener
            }
            // With no free count known and AdUtils.isNoVideo() true, the count is fetched in mode
            // "2" and PdfSignFileCountConsumer continues from there; otherwise the decision is
            // made right here.
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                if (mApp.token.isNotEmpty()) {
                    showDialog()
                    getInfor()
                } else {
                    // Guest check on the local and server counts: with App.youkecishu 3, a stored
                    // 1 and a server count of 2 pass, while a stored 3 fails.
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        // App.youkelimit is in megabytes: with 10 the limit is 10 × 1024 × 1024 =
                        // 10485760 bytes, and a larger file gets the size hint and stops before
                        // any progress dialog.
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@setOnClickListener
                        }
                        showDialog()
                        getService()
                    } else {
                        // The VIP hint is reported before the size check, and an oversized file
                        // gets the size hint instead of a VIP dialog.
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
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
        }

        // This view is handed to UpSingleFileManager in getService; a tap opens customer service
        // only while its text contains 联系客服.
        findViewById<TextView>(R.id.activity_pdf_sign_hint).setOnClickListener {
            if (findViewById<TextView>(R.id.activity_pdf_sign_hint).text.toString().contains("联系客服")) {
                val intent = Intent(this, CustomerServiceActivity::class.java)
                startActivity(intent)
            }
        }

        // Prefetches the count in mode "1" on opening, under the same condition the OK button
        // tests.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The UpSingleFileManager instance is shared, so its data is cleared when this screen goes
        // away; File.delete removes the temp path only if it is a file or an empty directory.
        UpSingleFileManager.getInstance().cleanData()
        File(FileDownloadUtils.getTempPath("")).delete()
    }

    fun upSelectText() {
        // Reads colorIndex and sizeIndex; it is called at start and after the picker's OK.
        findViewById<TextView>(R.id.activity_pdf_sign_color).text = colorNameList[colorIndex]
        setItemDrawable(colorCodeList[colorIndex], findViewById(R.id.activity_pdf_sign_color_icon))
        findViewById<TextView>(R.id.activity_pdf_sign_fontsize).text = sizeList[sizeIndex]
    }

    /**
     * A round swatch of the colour as the view's background.
     */
    fun setItemDrawable(colorCode: String, textView: TextView) {
        // The same dp radius is passed for all eight corner values, so every corner is rounded
        // equally.
        val radius = dpTopx(10).toFloat()
        textView.background = getGradientDrawable(floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius), colorCode)
    }

    /**
     * Bottom list of choices: type "3" the colours (with their swatches), "2" the font sizes. The
     * checked row is kept in selectIndex and applied on OK.
     */
    fun showSelectColorDialog(type: String) {
        // Any type other than "3" lists the font sizes.
        val names = if (type == "3") colorNameList else sizeList
        // The index lives in a Ref.IntRef shared with PdfSignSelectDialogAdapter, so the adapter
        // and the OK button see one value; closing with X or by touching outside keeps the old
        // index, because only OK copies it back.
        val selectIndex = Ref.IntRef()
        selectIndex.element = if (type == "3") colorIndex else sizeIndex
        val mList = Ref.ObjectRef<MutableList<TitleSelectBean>>()
        mList.element = ArrayList()
        for ((index, name) in names.withIndex()) {
            val bean = TitleSelectBean()
            bean.title = name
            bean.isCheck = index == selectIndex.element
            mList.element.add(bean)
        }
        if (selectDialog == null) {
            selectDialog = AlertDialog.Builder(this).create()
        }
        selectDialog?.show()
        selectDialog?.setCanceledOnTouchOutside(true)
        val window = selectDialog?.window!!
        // setContentView runs after show() on every call, so the layout and its listeners are
        // rebuilt each time the reused dialog opens.
        window.setContentView(R.layout.dialog_pdf_sign_select)
        // A full-width sheet pinned to the bottom, with no padding and a transparent background.
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        window.setBackgroundDrawableResource(R.color.transparency)
        window.findViewById<TextView>(R.id.dialog_pdf_sign_select_title).text = if (type == "3") "水印颜色" else "字号"
        val rv = window.findViewById<RecyclerView>(R.id.dialog_pdf_sign_select_rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = PdfSignSelectDialogAdapter(this, type, selectIndex, mList, rv, R.layout.item_textview, mList.element)
        window.findViewById<ImageView>(R.id.dialog_pdf_sign_select_x).setOnClickListener { selectDialog?.dismiss() }
        window.findViewById<TextView>(R.id.dialog_pdf_sign_select_ok).setOnClickListener {
            if (type == "3") {
                colorIndex = selectIndex.element
            } else {
                sizeIndex = selectIndex.element
            }
            upSelectText()
            selectDialog?.dismiss()
        }
    }

    fun getFileCount(mType: String) {
        // onErrorReturn replaces a failed request with the value from
        // PdfSignActivityGetFileCountError, so doOnError below only sees exceptions thrown inside
        // the doOnNext consumer.
        ApiManage.getApi()
            .getCount(mApp.imei, "0", "1", "", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfSignActivityGetFileCountError)
            .doOnNext(PdfSignFileCountConsumer(this, mType))
            .doOnError {
                dismissDialog()
            }
            .subscribe()
    }

    fun getFileCount2() {
        ApiManage.getApi()
            .getCount(mApp.imei, "0", "0", "1", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfSignActivityGetFileCount2Error)
            .doOnNext {
                dismissDialog()
                if (it.code == 1) {
                    // Daily VIP gate: with App.VipDayCiShu 5, a used count of 4 goes on to
                    // getService, and 5 shows the number hint.
                    if (it.data < App.VipDayCiShu) {
                        showDialog()
                        getService()
                    } else {
                        showNumberHintDialog()
                    }
                } else {
                    // Any code other than 1 shows the server's message.
                    MyToastUtils.showToast(it.msg)
                }
            }.doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    fun getInfor() {
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfSignActivityGetInforError)
            .doOnNext {
                dismissDialog()
                if (it.code == 1) {
                    if (it.data != null) {
                        // Copies the profile into the App globals and persists isVip, so the
                        // checks below and in later screens read the fresh values.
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
                                // These parseInt calls throw on non-numeric text; the exception
                                // leaves doOnNext and reaches doOnError, which shows 获取我的信息失败!.
                                App.Viplimit = Integer.parseInt(it.data.vip.package_auth.file_maxsize)
                                App.VipDayCiShu = Integer.parseInt(it.data.vip.package_auth.file_limit_num)
                                App.VipShuiYin = Integer.parseInt(it.data.vip.package_auth.have_watermark)
                                App.VipHeBing = Integer.parseInt(it.data.vip.package_auth.table_merge)
                                App.VipPiLiang = Integer.parseInt(it.data.vip.package_auth.batch_process)
                            }
                            if (it.data.vip != null && App.vip_type == "1") {
                                // exptime is in seconds, so it is multiplied by 1000 for
                                // millis2String and formatted as yyyy-MM-dd in the device time
                                // zone.
                                val vipTime = TimeUtils.millis2String(java.lang.Long.parseLong(it.data.vip.exptime) * 1000, SimpleDateFormat("yyyy-MM-dd"))
                                App.vipTime = it.data.vip.exptime
                                App.vipTimeText = "${vipTime}到期"
                            } else {
                                // VIPs without vip_type "1" see their remaining vip_times as HTML
                                // text.
                                App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                            }
                            // VIP order: first the size limit of App.Viplimit megabytes, then no
                            // daily check when App.VipDayCiShu is 0, otherwise getFileCount2.
                            if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) {
                                showSizeHintDialog2(FileUtils.getFileLength(mBean?.path))
                            } else if (App.VipDayCiShu == 0) {
                                showDialog()
                                getService()
                            } else {
                                showDialog()
                                getFileCount2()
                            }
                        } else {
                            // For a logged-in non-VIP, the local usercishu is compared with
                            // App.usercishu and the server count with App.youkecishu - 1; the size
                            // limit is App.userlimit megabytes.
                            if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) {
                                    showSizeHintDialog()
                                    return@doOnNext
                                }
                                showDialog()
                                getService()
                            } else {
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
                    // A 401 is handled like a guest, with the same checks as the OK button's guest
                    // branch.
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@doOnNext
                        }
                        showDialog()
                        getService()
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
        // The hint stays hidden while the address is fetched and reappears on any failure.
        findViewById<TextView>(R.id.activity_pdf_sign_hint).visibility = View.GONE
        ApiManage.getApi().getServiceAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfSignActivityGetServiceError)
            .doOnNext {
                dismissDialog()
                if (it.code == 1 && it.data != null) {
                    // getRequestBody runs here, so the text, size, colour and rotation are
                    // captured when the address arrives, not when OK was pressed; removal posts to
                    // /pdf/delwatermark and every other type to /pdf/addwatermark.
                    UpSingleFileManager.getInstance().showFileUpDialog(
                        this, mBean, it, findViewById(R.id.activity_pdf_sign_hint), title_2, getRequestBody(it),
                        if (type == "pdfdelsign") "/pdf/delwatermark" else "/pdf/addwatermark",
                        type, findViewById(R.id.activity_pdf_sign_redown), false
                    )
                } else {
                    findViewById<TextView>(R.id.activity_pdf_sign_hint).visibility = View.VISIBLE
                    // Code 1 with null data means no address came back; other codes show the
                    // server's message.
                    MyToastUtils.showToast(if (it.code == 1) "获取转换地址失败!" else it.msg)
                }
            }.doOnError {
                findViewById<TextView>(R.id.activity_pdf_sign_hint).visibility = View.VISIBLE
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /**
     * Watermark form: data_text, data_size, data_color (#RRGGBB) and data_rotation (degrees)
     * besides the common parts; the removal sends the common parts only.
     */
    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        // file_key is the MD5 hex string of 20 random decimal digits from SecureRandom, giving a
        // new 32-character key for each request.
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
        // Non-VIP users in the isPDFMaJia case also send App.OtherFreePage as page_value.
        if (AdUtils.isPDFMaJia(this) && App.isVip == "0") {
            builder.addFormDataPart("page_value", App.OtherFreePage.toString())
        }
        // The password is always sent, and it is empty when none was given.
        builder.addFormDataPart("password", pwd)
        if (type == "pdfsign") {
            builder.addFormDataPart("data_text", findViewById<EditText>(R.id.activity_pdf_sign_text).text.toString())
            builder.addFormDataPart("data_size", sizeList[sizeIndex])
            builder.addFormDataPart("data_color", colorCodeList[colorIndex])
            // A null rotationCode falls back to "45".
            builder.addFormDataPart("data_rotation", rotationCode ?: "45")
        }
        val file = File(mBean?.path)
        // The file goes as application/octet-stream under part name "file", with its own file
        // name.
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        builder.addFormDataPart("file", file.name, body)
        return builder.build()
    }
}

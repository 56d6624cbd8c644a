/*
 * Shows one image file and, when the user confirms, runs a chain of quota and size checks before
 * sending the file to a conversion server. The "data", "title" and "password" intent extras fill
 * mBean, title and pwd in onCreate, and the format radio group sets geshi. The confirm click goes
 * either to getFileCount("2"), which refreshes the free-file count and then repeats the branching,
 * or to getInfor for users with a token, or straight to the guest checks. Each allowed path ends
 * in getService, which fetches a server address and hands getRequestBody and getEndPaths to
 * UpSingleFileManager. The checks read and write static App fields such as mianfeiwenjian and
 * VipDayCiShu, so the server replies change later decisions.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.UpSingleFileManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.FlowRadioGroup
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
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

class ImageGeShiActivity : BaseActivity<BasePresent>() {
    /**
     * Parsed from the "data" extra in onCreate; every size check and getRequestBody read its path,
     * so it must be set before the confirm button is used.
     */
    var mBean: FileInForBean? = null
    /**
     * Comes from the "title" extra and chooses the server endpoint in getEndPaths.
     */
    private var title = ""
    /**
     * Read from the "password" extra; within this class it is only stored.
     */
    var pwd = ""
    var endPath = "/img/img2img"
    /**
     * Tag passed to YouMengManager, UpSingleFileManager and showVipHintDialog to identify this
     * conversion.
     */
    var type = "imagegeshi"

    /**
     * Returns the stored title string taken from the intent.
     */
    fun getTitle_2(): String {
        return title
    }

    /**
     * Changes only the stored field; the title view text set in onCreate keeps its old value.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    override fun createPresenter(): BasePresent? {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_ge_shi)
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        // Gson returns null for a null string, so a missing "data" extra leaves mBean null.
        mBean = Gson().fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        // These extras must be present: assigning a null platform String to a non-null Kotlin
        // property fails at runtime.
        title = intent.getStringExtra("title")
        pwd = intent.getStringExtra("password")

        findViewById<TextView>(R.id.activity_image_geshi_name).text = mBean?.name
        // The !! requires the parsed bean to carry a size; a missing bean or size throws here.
        findViewById<TextView>(R.id.activity_image_geshi_size).setText(MyUtils.FormetFileSize(mBean?.size!!))
        // Selecting the name view lets a marquee-style TextView scroll a long file name.
        findViewById<TextView>(R.id.activity_image_geshi_name).isSelected = true
        ImageLoadUtils.loadImage(mBean?.path, findViewById<ImageView>(R.id.activity_image_geshi_image), R.drawable.image_default)
        findViewById<TextView>(R.id.activity_image_geshi_title).text = title
        findViewById<ImageView>(R.id.activity_image_geshi_back).setOnClickListener { finish() }
        // For the HEIC title the endpoint becomes heic2img and the icon option is hidden from the
        // format choices.
        if (title == "HEIC转图片") {
            endPath = "/img/heic2img"
            findViewById<RadioButton>(R.id.activity_image_geshi_tif_icon).visibility = View.GONE
        }
        // Maps each checked button to an endpoint path; an id not listed leaves endPath unchanged.
        findViewById<RadioGroup>(R.id.activity_image_geshi_geshi).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.activity_image_geshi_bmp -> endPath = "/img/img2bmp"
                R.id.activity_image_geshi_icon -> endPath = "/img/img2icon"
                R.id.activity_image_geshi_jpg -> endPath = "/img/img2jpg"
                R.id.activity_image_geshi_png -> endPath = "/img/img2png"
            }
        }

        // The chosen format goes into geshi, which getRequestBody sends as data_format; choosing
        // "icon" also makes getEndPaths pick img2icon.
        findViewById<FlowRadioGroup>(R.id.activity_image_geshi_RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.activity_image_geshi_tif_bmp -> geshi = "bmp"
                R.id.activity_image_geshi_tif_emf -> geshi = "emf"
                R.id.activity_image_geshi_tif_gif -> geshi = "gif"
                com.example.yinleme.sjimgzh.R.id.activity_image_geshi_tif_icon -> geshi = "icon"
                R.id.activity_image_geshi_tif_jepg -> geshi = "jpeg"
                R.id.activity_image_geshi_tif_jpg -> geshi = "jpg"
                R.id.activity_image_geshi_tif_png -> geshi = "png"
                R.id.activity_image_geshi_tif_tif -> geshi = "tif"
                R.id.activity_image_geshi_tif_wmf -> geshi = "wmf"
            }

        }


        // Reports that this file detail screen was opened, tagged with type.
        YouMengManager.getInstance().sendFileDetails(this, type)
        // Decides whether this conversion may run; every allowed branch shows the loading dialog
        // before a request, and the request callbacks dismiss it.
        findViewById<TextView>(R.id.activity_image_geshi_ok).setOnClickListener {
            // With no free files counted and isNoVideo true, the count is refreshed first;
            // getFileCount("2") then runs the same login and guest checks on success.
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                // A non-empty token means a logged-in user, whose VIP status getInfor checks.
                if (mApp.token.length > 0) {
                    showDialog()
                    getInfor()
                } else {
                    // Guests pass only while both the stored counter and the server count are
                    // below App.youkecishu; with a limit of 3, counts of 2 and 2 pass, while a
                    // stored count of 3 is blocked.
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        // The limit is in megabytes: with youkelimit 10 the cap is 10485760 bytes,
                        // so an 11000000-byte file shows the size hint.
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                        } else {
                            showDialog()
                            getService()
                        }

                    } else {
                        // A blocked guest is logged, then still gets the size check; otherwise
                        // certain builds show the VIP hint and the rest the membership dialog.
                        YouMengManager.getInstance().sendVipHint(this,type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                        } else {
                            if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                showVipHintDialog(type)
                            } else {
                                showHuiYuanDialog()
                            }

                        }
                    }
                }
            }

        }


        // Prefetches the free count on open with mode "1", which only stores the result and shows
        // no error.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()){
            getFileCount("1")
        }

        // The hint view is hidden while a request runs and is also passed to UpSingleFileManager;
        // a tap opens customer service only when its current text contains 联系客服.
        findViewById<TextView>(R.id.activity_image_geshi_hint).setOnClickListener {
            if (findViewById<TextView>(R.id.activity_image_geshi_hint).text.toString().contains("联系客服")) {
                startActivity(Intent(this, CustomerServiceActivity::class.java))
            }
        }
    }


    /**
     * Property initializers run at construction, so geshi is "jpg" before onCreate and stays so
     * until a format is chosen.
     */
    var geshi = "jpg"
    /**
     * Picks the upload endpoint from title and geshi: the general title gives img2icon for "icon"
     * and img2img otherwise, the HEIC title always gives heic2img, and any other title gives an
     * empty string.
     */
    fun getEndPaths(): String {
        when (title) {
            "图片格式转换" -> {
                return if (geshi == "icon"){
                    "/img/img2icon"
                }else{
                    "/img/img2img"
                }
            }
            "HEIC转图片" -> {
                return  "/img/heic2img"
            }
        }
        return ""
    }


    fun getFileCount(mType:String) {
        // onErrorReturn turns a failed request into a default FileCountBean, so errors arrive in
        // doOnNext and its code decides the branch.
        ApiManage.getApi().getCount(mApp.imei, "0", "1", "","0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                FileCountBean()
            }
            .doOnNext {
                // Closes the dialog the click handler opened before calling this method.
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        // Stores the server count in App.mianfeiwenjian, which the guest and user
                        // checks compare with their limits.
                        App.mianfeiwenjian = it.data
                        // Only mode "2" continues into the checks; mode "1" stops after storing
                        // the count.
                        if (mType == "2") {
                            if (mApp.token.length > 0) {
                                showDialog()
                                getInfor()
                            } else {
                                if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                        showSizeHintDialog()
                                    } else {
                                        showDialog()
                                        getService()
                                    }

                                } else {
                                    YouMengManager.getInstance().sendVipHint(this,type)
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                        showSizeHintDialog()
                                    } else {
                                        if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                            showVipHintDialog(type)
                                        } else {
                                            showHuiYuanDialog()
                                        }
                                    }
                                }
                            }
                        }
                    } else if (mType == "2") MyToastUtils.showToast(it.msg ?: "服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
            }.subscribe()
    }

    /**
     * Used for VIPs with a daily limit: the returned count is compared with VipDayCiShu; with a
     * limit of 5, a count of 4 proceeds and 5 shows the number hint.
     */
    fun getFileCount2() {
        ApiManage.getApi().getCount(mApp.imei, "0", "0", "1","1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                FileCountBean()
            }
            .doOnNext {
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data < App.VipDayCiShu) {
                            showDialog()
                            getService()
                        } else {
                            showNumberHintDialog()
                        }
                    }else{
                        MyToastUtils.showToast(it.msg)
                    }
                }else{
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }.subscribe()
    }

    /**
     * Loads the profile for the token, copies it into App fields and preferences, then routes to
     * the VIP, user or guest checks.
     */
    fun getInfor(){
            ApiManage.getApi().getMy(mApp.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    // Any error whose text contains "401" becomes a bean with code 401, handled
                    // below as a guest; other errors yield a default bean.
                    val bean = MyBean()
                    if (it.toString().contains("401")){
                        bean.code = 401
                    }
                    bean
                }
                .doOnNext {
                    dismissDialog()
                    if (it != null) {
                        if (it.code == 1) {
                            if (it?.data != null) {
                                App.isVip = it?.data?.isvip
                                App.vip_type = it?.data?.vip_type
                                App.getApp().setUserId(it?.data?.user_id)
                                App.vip_times =  it?.data?.vip_times
                                App.free_times = it?.data?.free_times
                                App.name = it?.data?.nickname
                                App.head = it?.data?.avatar
                                App.mobile = it?.data?.mobile
                                App.buySingPack = it?.data?.have_singleday_package

                                // Saves the VIP flag to preferences.
                                spUtils?.put("isVip", App.isVip)

                                if (it?.data?.isvip == "1") {
                                    if (it.data.vip != null) App.vipName = it.data.vip.name
                                    // The package limits arrive as strings and are converted to
                                    // Int for the later size and daily-count checks.
                                    if (it.data.vip != null && it.data.vip.package_auth != null) {
                                        App.Viplimit = it.data.vip.package_auth.file_maxsize.toInt()
                                        App.VipDayCiShu = it.data.vip.package_auth.file_limit_num.toInt()
                                        App.VipShuiYin = it.data.vip.package_auth.have_watermark.toInt()
                                        App.VipHeBing = it.data.vip.package_auth.table_merge.toInt()
                                        App.VipPiLiang = it.data.vip.package_auth.batch_process.toInt()
                                    }
                                    // For vip_type "1" the expiry is in seconds, so it is
                                    // multiplied by 1000 before formatting as yyyy-MM-dd; other
                                    // VIPs see their remaining-use count instead.
                                    if (it.data.vip != null && App.vip_type == "1") {
                                        var bb: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd");
                                        var bb2 =
                                            TimeUtils.millis2String(it.data.vip.exptime.toLong() * 1000, bb)
                                        App.vipTime = it.data.vip.exptime
                                        App.vipTimeText = bb2 + "到期"
                                    } else {
                                        App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" +App.vip_times + "次</font>"
                                    }

                                    // VIP size cap uses Viplimit megabytes; the dialog receives
                                    // the actual file length.
                                    if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) {
                                        showSizeHintDialog2(FileUtils.getFileLength(mBean?.path))
                                    } else {
                                        // A daily limit of 0 skips the count check and fetches the
                                        // server address at once; otherwise getFileCount2 checks
                                        // today's count first.
                                        if (App.VipDayCiShu == 0) {
                                            showDialog()
                                            getService()
                                        } else {
                                            showDialog()
                                            getFileCount2()
                                        }
                                    }
                                } else {
                                    //看视频用过n次了
                                    if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.usercishu - 1) {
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
                                            if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                                showVipHintDialog(type)
                                            } else {
                                                showHuiYuanDialog()
                                            }

                                        }
                                    }
                                }

                            } else {
                                MyToastUtils.showToast("获取我的信息失败!")
                            }
                        } else if (it?.code == 401) {
                            // A 401 reply is treated like a guest, repeating the click handler's
                            // guest branch.
                            if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                    showSizeHintDialog()
                                } else {
                                    showDialog()
                                    getService()
                                }

                            } else {
                                YouMengManager.getInstance().sendVipHint(this,type)
                                if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                    showSizeHintDialog()
                                } else {
                                    if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                        showVipHintDialog(type)
                                    } else {
                                        showHuiYuanDialog()
                                    }
                                }
                            }
                        } else {
                            MyToastUtils.showToast(it.msg)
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

    /**
     * Hides the hint, fetches a server address, and on success hands the file, address, views,
     * form body and endpoint to UpSingleFileManager; every failure shows the hint again.
     */
    fun getService() {
        findViewById<TextView>(R.id.activity_image_geshi_hint).visibility = View.GONE
        ApiManage.getApi().serviceAddress
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                ServiceAddressBean()
            }
            .doOnNext {
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data != null) {
                            // getRequestBody and getEndPaths run now, so the format and title
                            // current at this moment fix what is uploaded and where.
                            UpSingleFileManager.getInstance().showFileUpDialog(this, mBean, it, findViewById<TextView>(R.id.activity_image_geshi_hint),title,
                                getRequestBody(it),getEndPaths(),
                                type,findViewById<TextView>(R.id.activity_image_geshi_redown),false)

                        } else {
                            findViewById<TextView>(R.id.activity_image_geshi_hint).visibility = View.VISIBLE
                            MyToastUtils.showToast("获取转换地址失败!")
                        }

                    } else {
                        findViewById<TextView>(R.id.activity_image_geshi_hint).visibility = View.VISIBLE
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    findViewById<TextView>(R.id.activity_image_geshi_hint).visibility = View.VISIBLE
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError {
                findViewById<TextView>(R.id.activity_image_geshi_hint).visibility = View.VISIBLE
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }.subscribe()
    }

    /**
     * Builds the multipart form for the upload using the user id, the server's AppSecret and
     * serverid, a random file key, the format and the file itself.
     */
    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        // 20 random digits, hashed into the file key
        val random = SecureRandom()
        var digits = ""
        // Produces exactly 20 characters, each a digit 0–9, whose MD5 hex string becomes file_key.
        for (i in 0..19) {
            digits += random.nextInt(10).toString()
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("userid", mApp.userId_2)
        builder.addFormDataPart("AppSecret", bean.data.appSecret)
        builder.addFormDataPart("serverid", bean.data.serverid)
        builder.addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(digits))
        // Sends the chosen format, "jpg" if none was picked.
        builder.addFormDataPart("data_format", geshi)
        // The path comes from mBean; a null path makes the File constructor throw.
        val file = File(mBean?.path)
        // The file is sent as raw octet-stream bytes under the part name "file", with its own file
        // name.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        builder.addFormDataPart("file", file.name, body)
        return builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared upload manager's state so the next screen starts fresh.
        UpSingleFileManager.getInstance().cleanData()
        // Deletes the downloader's temp path; File.delete removes a directory only when it is
        // empty.
        File(FileDownloadUtils.getTempPath("")).delete()
    }
}

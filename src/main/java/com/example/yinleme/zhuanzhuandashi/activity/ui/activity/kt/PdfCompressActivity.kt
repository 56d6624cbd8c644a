/*
 * Lets the user compress one file passed in through the launching Intent (PDF, Word, PPT, image or
 * video, chosen by the "title" extra) and upload it to a conversion server. Tapping the confirm
 * button runs an eligibility chain: an optional free-count refresh (getFileCount), then a profile
 * fetch (getInfor) for logged-in users, then a daily-usage check (getFileCount2) for members. The
 * chain ends in getService, which fetches the server address and passes a multipart body from
 * getRequestBody and the path from getEndPath to UpSingleFileManager. Each response handler
 * dismisses the progress dialog that the click paths open, and the handlers write global App
 * fields that later steps read. The fields mBean, title, pwd and type are set in onCreate, and
 * size is set by the slider; all of them are read when the body is built.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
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
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.UpSingleFileManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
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

/**
 * Uses a bare BasePresent; the network calls go straight through ApiManage with RxJava,
 * subscribing on the io scheduler and observing on the main thread, so the dialogs and App globals
 * are touched on the main thread.
 */
class PdfCompressActivity : BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    /**
     * Parsed from the "data" extra in onCreate. Its path feeds every size check and the uploaded
     * file, and its size must be set because onCreate reads it with !!.
     */
    var mBean: FileInForBean? = null
    var title = ""
    var pwd = ""
    /**
     * Compression quality as percent text. It starts at "70" and then holds the slider progress,
     * e.g. progress 45 gives "45", shown as "45%". It is sent as data_quality only for the PDF,
     * Word, image and PPT titles.
     */
    var size = "70"
    /**
     * Passed unchanged to the analytics calls and the upload dialog.
     */
    var type = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_compress)
        // Sizes the spacer view to the status bar height so the content starts below it.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        // The data, title, password and type extras are read once here. The title then decides the
        // preview, whether the PDF option row is hidden, the endpoint and the form fields.
        mBean = Gson().fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        title = intent.getStringExtra("title")
        pwd = intent.getStringExtra("password")
        type = intent.getStringExtra("type")
        findViewById<TextView>(R.id.activity_pdf_compress_name).text = mBean?.name
        findViewById<TextView>(R.id.activity_pdf_compress_size).text = MyUtils.FormetFileSize(mBean?.size!!)
        findViewById<TextView>(R.id.activity_pdf_compress_size).isSelected = true
        findViewById<TextView>(R.id.activity_pdf_compress_title).text = title
        // For "图片压缩" the file itself is previewed in the second image view; other titles show an
        // icon chosen from the file type.
        if (title == "图片压缩") {
            findViewById<ImageView>(R.id.activity_pdf_compress_image).visibility = View.GONE
            findViewById<ImageView>(R.id.activity_pdf_compress_image2).visibility = View.VISIBLE
            ImageLoadUtils.loadImage(mBean?.path, findViewById<ImageView>(R.id.activity_pdf_compress_image2), R.drawable.image_default)
        } else {
            ImageLoadUtils.loadImage(FilesImageManager.getInstance().getFileImage(this, MyUtils.getFileType(mBean?.path), 2), findViewById<ImageView>(R.id.activity_pdf_compress_image), R.drawable.image_default)
        }
        findViewById<ImageView>(R.id.activity_pdf_compress_back).setOnClickListener { finish() }
        // "视频压缩" hides the pdfselect row.
        if (title == "视频压缩") {
            findViewById<LinearLayout>(R.id.activity_pdf_compress_pdfselect).visibility = View.GONE
        }
        // Only progress changes matter; the value is stored so getRequestBody reads the latest
        // position when the upload starts.
        findViewById<SeekBar>(R.id.activity_pdf_compress_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                size = progress.toString()
                findViewById<TextView>(R.id.activity_pdf_compress_number).text = "$size%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        YouMengManager.getInstance().sendFileDetails(this, type)
        findViewById<TextView>(R.id.activity_pdf_compress_ok).setOnClickListener {
            // Branch order: an unknown free total triggers a fresh count first. Otherwise
            // logged-in users go through getInfor, and guests are checked against the local guest
            // counter and the global free count.
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) { //免费转换总数
                showDialog()
                getFileCount("2")
            } else {
                if (mApp.token.isNotEmpty()) { //已登录
                    showDialog()
                    getInfor()
                } else {
                    // Both counts must be under the guest quota. With youkecishu 3, a local count
                    // of 2 and a free total of 2 pass, while a free total of 3 fails because 3 > 3
                    // - 1.
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) { //游客免费次数
                        // App.youkelimit is in megabytes and is converted to bytes here; with 10
                        // the threshold is 10485760 bytes. The early return keeps the progress
                        // dialog from opening.
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) { //已超过游客免费限制大小
                            showSizeHintDialog()
                            return@setOnClickListener;
                        }
                        showDialog()
                        getService()
                    } else { //未登录游客超过免费
                        // Guests past the quota are logged to analytics before either the size
                        // warning or a membership prompt. The AdUtils flags pick which prompt is
                        // shown.
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) { //已超过游客免费限制大小
                            showSizeHintDialog()
                        } else { //游客提示会员弹窗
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
        // On open, refreshes App.mianfeiwenjian with mode "1", which only stores the count and
        // starts no upload.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) { //免费转换总数
            getFileCount("1")
        }
    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * Clears the upload state held by the UpSingleFileManager singleton and deletes the
     * downloader's temp path. File.delete returns false rather than throwing if the path is absent
     * or is a non-empty directory.
     */
    override fun onDestroy() {
        super.onDestroy()
        UpSingleFileManager.getInstance().cleanData()
        val file = File(FileDownloadUtils.getTempPath(""))
        file.delete()
    }

    /**
     * Fetches the free-conversion count. Any error becomes an empty FileCountBean, so only a code
     * of 1 updates App.mianfeiwenjian. Mode "2" then reruns the click gating with the new count,
     * while mode "1" stops there.
     */
    fun getFileCount(mType: String) {
        ApiManage.getApi().getCount(mApp.imei, "0", "1", "", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { FileCountBean() }
                .doOnNext { bean ->
                    dismissDialog()
                    if (bean != null && bean.code == 1) {
                        App.mianfeiwenjian = bean.data
                        if (mType == "2") {
                            if (mApp.token.isNotEmpty()) { //已登录
                                showDialog()
                                getInfor()
                            } else {
                                if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) { //游客免费次数
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) { //已超过游客免费限制大小
                                        showSizeHintDialog()
                                    } else if (AdUtils.isPDFMaJia(this)) {
                                        showDecodeHintDialog("非会员用户仅支持转换文档前" + App.OtherFreePage + "页,<br />如需转换全部内容请开通会员。", View.OnClickListener {
                                            val intent = Intent(this, OpenVipActivity::class.java)
                                            startActivity(intent)
                                        }, View.OnClickListener {
                                            showDialog()
                                            getService()
                                        })
                                    } else {
                                        showDialog()
                                        getService()
                                    }
                                } else { //未登录游客超过免费
                                    YouMengManager.getInstance().sendVipHint(this, type)
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) { //已超过游客免费限制大小
                                        showSizeHintDialog()
                                    } else { //游客提示会员弹窗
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
                }
                .doOnError {
                    dismissDialog()
                }
                .subscribe()
    }

    /**
     * Checks a member's usage against App.VipDayCiShu, which getInfor sets. With a limit of 5, a
     * count of 4 proceeds to getService and 5 shows the limit dialog. A code other than 1 shows
     * the server message.
     */
    fun getFileCount2() {
        ApiManage.getApi().getCount(mApp.imei, "0", "0", "1", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { FileCountBean() }
                .doOnNext { bean ->
                    dismissDialog()
                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.getData() < App.VipDayCiShu) {
                                showDialog()
                                getService()
                            } else {
                                showNumberHintDialog()
                            }
                        } else {
                            MyToastUtils.showToast(bean.msg)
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

    fun getInfor() {
        // Errors whose text contains "401" become a MyBean with code 401, so an expired token
        // falls through to the guest branch below. Other errors yield an empty MyBean that the
        // remaining branches handle.
        ApiManage.getApi().getMy(mApp.token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn {
            val bean = MyBean()
            if (it.toString().contains("401")) {
                bean.code = 401
            }
            bean
        }.doOnNext {
            dismissDialog()
            if (it != null) {
                if (it.code == 1) {
                    if (it.data != null) {
                        // Copies the profile into global App fields and persists isVip.
                        // getRequestBody later reads App.isVip to decide on page_value.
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
                        if (it.data.isvip == "1") { //是会员
                            if (it.data.vip != null) App.vipName = it.data.vip.name
                            if (it.data.vip != null && it.data.vip.package_auth != null) {
                                // The package limits arrive as strings and are parsed with toInt.
                                // Viplimit is in megabytes, like the guest and user limits.
                                App.Viplimit = it.data.vip.package_auth.file_maxsize.toInt()
                                App.VipDayCiShu = it.data.vip.package_auth.file_limit_num.toInt()
                                App.VipShuiYin = it.data.vip.package_auth.have_watermark.toInt()
                                App.VipHeBing = it.data.vip.package_auth.table_merge.toInt()
                                App.VipPiLiang = it.data.vip.package_auth.batch_process.toInt()
                            }
                            // vip_type "1" shows an expiry date, and exptime is in seconds, so it
                            // is multiplied by 1000 before formatting. Other member types show the
                            // remaining vip_times as HTML text instead.
                            if (it.data.vip != null && App.vip_type == "1") {
                                val format = SimpleDateFormat("yyyy-MM-dd")
                                val data = TimeUtils.millis2String(it.data.vip.exptime.toLong() * 1000, format)
                                App.vipTime = it.data.vip.exptime
                                App.vipTimeText = data + "到期"
                            } else {
                                App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                            }
                            // Members are checked in this order: the size cap first; then a daily
                            // limit of 0 skips the usage check and uploads directly; otherwise
                            // getFileCount2 decides.
                            if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) { //已超过当前会员最大限制
                                showSizeHintDialog2(FileUtils.getFileLength(mBean?.path))
                            } else if (App.VipDayCiShu == 0) {
                                showDialog()
                                getService()
                            } else {
                                showDialog()
                                getFileCount2()
                            }
                        } else {//已登录不是会员
                            // Logged-in non-members follow the same pattern as guests, but use
                            // usercishu and userlimit in place of the guest quota and size limit.
                            if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.usercishu - 1) {
                                if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) { //已超过用户免费限制大小
                                    showSizeHintDialog()
                                } else {
                                    showDialog()
                                    getService()
                                }
                            } else {
                                if (FileUtils.getFileLength(mBean?.path) > App.userlimit * 1024 * 1024) { //已超过用户免费限制大小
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
                } else if (it.code == 401) { //未登录或放啊过期
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) { //游客免费次数
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) { //已超过游客免费限制大小
                            showSizeHintDialog()
                        } else {
                            showDialog()
                            getService()
                        }
                    } else { //未登录游客超过免费
                        YouMengManager.getInstance().sendVipHint(this, type)
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) { //已超过游客免费限制大小
                            showSizeHintDialog()
                        } else { //游客提示会员弹窗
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
        }.doOnError {
            dismissDialog()
            MyToastUtils.showToast("获取我的信息失败!")
        }.subscribe()
    }

    /**
     * Fetches the conversion server address. Only when the code is 1 and data is present does it
     * open the upload dialog, passing the hint and redownload views, the form body and the
     * endpoint for the current title.
     */
    fun getService() {
        ApiManage.getApi().serviceAddress
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { ServiceAddressBean() }
                .doOnNext { bean ->
                    dismissDialog()
                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.data != null) {
                                // getRequestBody is evaluated here, so the slider value at this
                                // moment is the one that gets sent.
                                UpSingleFileManager.getInstance().showFileUpDialog(this, mBean, bean, findViewById<TextView>(R.id.activity_pdf_compress_hint), title, getRequestBody(bean), getEndPath(), type, findViewById<TextView>(R.id.activity_pdf_compress_redown), false)
                            } else {
                                MyToastUtils.showToast("获取转换地址失败!")
                            }
                        } else {
                            MyToastUtils.showToast(bean.msg)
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

    /**
     * Maps the title to the server endpoint path; an unrecognized title returns an empty string.
     */
    fun getEndPath(): String {
        when (title) {
            "PDF压缩" -> {
                return "/pdf/compress"
            }
            "Word压缩" -> {
                return "/doc/wordcompress"
            }
            "图片压缩" -> {
                return "/img/compress"
            }
            "PPT压缩" -> {
                return "/doc/pptcompress"
            }
            "视频压缩" -> {
                return "/doc/videocompress"
            }
        }
        return ""
    }

    /**
     * Builds the multipart upload form. It holds userid, the server's AppSecret and serverid, and
     * a file_key that is the MD5 hex of a random 20-digit string, followed by the title-specific
     * options and the file.
     */
    fun getRequestBody(bean: ServiceAddressBean): MultipartBody { //上传
        var string = ""
        val random = SecureRandom()
        // Twenty iterations, each appending one random digit from 0 to 9, give a 20-character
        // numeric string before hashing.
        for (i in 0..19) {
            val digit = random.nextInt(10)
            string += digit.toString()
        }
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userid", mApp.userId_2)
                .addFormDataPart("AppSecret", bean.data.appSecret)
                .addFormDataPart("serverid", bean.data.serverid)
                .addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(string))
        // Only non-members (isVip "0") under isPDFMaJia get page_value, which sends
        // App.OtherFreePage as the page count.
        if (AdUtils.isPDFMaJia(this) && App.isVip == "0") { //非会员仅转化前x页数
            multipartBodyBuilder.addFormDataPart("page_value", App.OtherFreePage.toString())
        }
        // PDF also sends the password extra. Video and unrecognized titles add no option fields.
        when (title) {
            "PDF压缩" -> {
                multipartBodyBuilder.addFormDataPart("data_quality", size)
                        .addFormDataPart("password", pwd)
            }
            "Word压缩" -> {
                multipartBodyBuilder.addFormDataPart("data_quality", size)
            }
            "图片压缩" -> {
                multipartBodyBuilder.addFormDataPart("data_quality", size)
            }
            "PPT压缩" -> {
                multipartBodyBuilder.addFormDataPart("data_quality", size)
            }
            "视频压缩" -> {
            }
        }
        // The file part is added last, after all text fields, as application/octet-stream under
        // the form name "file" with the file's own name.
        val file = File(mBean?.path)
        val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        multipartBodyBuilder.addFormDataPart("file", file.name, requestFile)
        return multipartBodyBuilder.build()
    }

}

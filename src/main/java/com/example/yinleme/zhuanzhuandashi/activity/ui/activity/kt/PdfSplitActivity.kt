/*
 * Shows one file passed in as JSON, lets the user choose between splitting every page or only the
 * pages they type, and on confirm runs a chain of eligibility checks before uploading the file for
 * a PDF split. The confirm click either goes through getFileCount("2"), getInfor for a logged-in
 * user, or straight to getService. getInfor may pass through getFileCount2 first, and every
 * successful route ends in getService, which hands a body from getRequestBody to
 * UpSingleFileManager. page_type is set by the list selection and read only when the body is
 * built. The App static fields are rewritten by the responses and read by the later checks. Each
 * request runs on the io scheduler and delivers on the main thread, where it dismisses the loading
 * dialog that was shown before the call.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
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
import com.google.gson.Gson
import com.liulishuo.filedownloader.util.FileDownloadUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Screen state lives in plain fields that the click handlers and the network callbacks read and
 * write directly. That includes the file bean, the password, the selected page mode and the
 * analytics type.
 */
class PdfSplitActivity : BaseActivity<BasePresent>() {

    var mBean: FileInForBean? = null
    /**
     * Sent unchanged as the "password" form part of the split request.
     */
    var pwd = ""
    /**
     * Shown in the header and passed to the upload dialog.
     */
    var title = ""

    /**
     * Starts as "all" to match row 0, which is pre-checked in onCreate. A tapped row replaces it
     * with that row's code, and getRequestBody reads it when the body is built.
     */
    var page_type = "all"
    var yemaTypeList: MutableList<String> = mutableListOf("转换每一页", "转换指定页")
    var yemaCodeList: MutableList<String> = mutableListOf("all", "appoint")

    /**
     * Taken from the "type" extra. It is forwarded to the analytics calls, the VIP hint dialog and
     * the upload dialog.
     */
    var type = ""


    /**
     * No presenter logic is used here; the activity makes its own API calls.
     */
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }


    /**
     * Builds the screen from the intent extras, wires the page-mode list and the confirm button,
     * and starts a count prefetch when the free-count condition holds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_split)

        AndroidBug5497Workaround.assistActivity(this)

        // Sizes the top spacer view to the status bar height so the header sits below it.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)

        // The "title", "password" and "type" extras go into non-null String properties. If one of
        // them is missing, its assignment fails at that line, so callers must supply all three.
        mBean = Gson().fromJson(intent.getStringExtra("data"), FileInForBean::class.java)
        title = intent.getStringExtra("title")
        pwd = intent.getStringExtra("password")
        type = intent.getStringExtra("type")

        findViewById<TextView>(R.id.activity_pdf_split_name).text = mBean?.name
        // Shows the byte size as formatted text. The !! requires mBean to have parsed with a size.
        findViewById<TextView>(R.id.activity_pdf_split_size).text = MyUtils.FormetFileSize(mBean?.size!!)
        findViewById<TextView>(R.id.activity_pdf_split_name).isSelected = true
        // The icon is picked from the file type derived from the path, with a default image used
        // as the fallback.
        ImageLoadUtils.loadImage(
            FilesImageManager.getInstance().getFileImage(this, MyUtils.getFileType(mBean?.path), 2),
            findViewById<ImageView>(R.id.activity_pdf_split_image),
            R.drawable.image_default
        )

        findViewById<TextView>(R.id.activity_pdf_split_title).text = title

        findViewById<ImageView>(R.id.activity_pdf_split_back).setOnClickListener {
            finish()
        }


        // Three columns, so the two mode rows fit on a single line.
        findViewById<RecyclerView>(R.id.activity_pdf_split_rv).layoutManager = GridLayoutManager(this, 3)
        val yemianList: MutableList<GuGeTypeBean> = mutableListOf()
        // One GuGeTypeBean per label, with its code taken from the same index. Only index 0 starts
        // checked, which keeps the UI in step with the initial page_type of "all".
        yemaTypeList.forEachIndexed { index, name ->
            val bean = GuGeTypeBean()
            bean.name = name
            bean.code = yemaCodeList[index]
            if (index == 0) {
                bean.isCheck = true
            }
            yemianList.add(bean)
        }
        findViewById<RecyclerView>(R.id.activity_pdf_split_rv).adapter =
            object : BaseQuickAdapter<GuGeTypeBean, BaseViewHolder>(R.layout.item_guge_list, yemianList) {
                // Binds a row's label and check state. Tapping the radio button and tapping the
                // whole row both run the same selection steps: set page_type, show or hide the
                // page edit box, make this row the only checked one, then refresh.
                override fun convert(helper: BaseViewHolder?, item: GuGeTypeBean?) {
                    helper?.setText(R.id.item_guge_list_text, item?.name)
                    helper?.getView<RadioButton>(R.id.item_guge_list_check)?.isChecked = item?.isCheck!!
                    helper?.getView<RadioButton>(R.id.item_guge_list_check)?.setOnCheckedChangeListener { view, isChecked ->
                        if (view.isPressed && isChecked) {
                            page_type = item?.code!!
                            // Choosing "all" also clears the edit box, so page text typed earlier
                            // cannot be sent later if the user switches back to "appoint".
                            if (page_type == "all") {
                                hidden()
                                findViewById<EditText>(R.id.activity_pdf_split_yemaedit).visibility = View.GONE
                                findViewById<EditText>(R.id.activity_pdf_split_yemaedit).setText("")
                            } else {
                                findViewById<EditText>(R.id.activity_pdf_split_yemaedit).visibility = View.VISIBLE
                            }

                            // Single selection: only the bean at this holder's layout position
                            // stays checked, and all the others are cleared.
                            yemianList.forEachIndexed { index, bean ->
                                bean.isCheck = helper != null && index == helper.layoutPosition
                            }
                            // RecyclerView rejects notifyDataSetChanged while it is computing a
                            // layout, so in that case the refresh is posted to run afterwards.
                            findViewById<RecyclerView>(R.id.activity_pdf_split_rv).apply {
                                if (isComputingLayout) {
                                    post {
                                        notifyDataSetChanged()
                                    }
                                } else {
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    // Acts only when the row is not already checked, so tapping the current mode
                    // again does nothing and causes no refresh.
                    helper?.itemView?.setOnClickListener {
                        if (!item?.isCheck!!) {
                            page_type = item?.code!!
                            if (page_type == "all") {
                                hidden()
                                findViewById<EditText>(R.id.activity_pdf_split_yemaedit).visibility = View.GONE
                                findViewById<EditText>(R.id.activity_pdf_split_yemaedit).setText("")
                            } else {
                                findViewById<EditText>(R.id.activity_pdf_split_yemaedit).visibility = View.VISIBLE
                            }
                            yemianList.forEachIndexed { index, bean ->
                                bean.isCheck = helper != null && index == helper.layoutPosition
                            }
                            findViewById<RecyclerView>(R.id.activity_pdf_split_rv).apply {
                                if (isComputingLayout) {
                                    post {
                                        notifyDataSetChanged()
                                    }
                                } else {
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }

        findViewById<RadioGroup>(R.id.activity_pdf_split_top_radiogro).setOnCheckedChangeListener { _, _ ->
        }
        findViewById<RadioGroup>(R.id.activity_pdf_split_bottom_radiogro).setOnCheckedChangeListener { _, _ ->
        }

        // Sends the analytics event for opening the file details with this screen's type.
        YouMengManager.getInstance().sendFileDetails(this, type)

        // Decides how to proceed on confirm. If App.mianfeiwenjian is 0 and AdUtils.isNoVideo()
        // holds, the count is fetched first, and getFileCount("2") repeats this decision with the
        // fresh value. With a token, getInfor decides. Otherwise the guest branch applies: for
        // example, with App.youkecishu = 3 a stored "youkecishu" of 2 and mianfeiwenjian of 2
        // pass, but a stored 3 does not.
        findViewById<TextView>(R.id.activity_pdf_split_ok).setOnClickListener {
            if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                showDialog()
                getFileCount("2")
            } else {
                if (mApp.token.isNotEmpty()) {
                    showDialog()
                    getInfor()
                } else {
                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        // Limits are stored in megabytes and compared with the length in bytes.
                        // For example, a youkelimit of 10 allows up to 10 × 1024 × 1024 =
                        // 10,485,760 bytes. The check runs before showDialog, so returning early
                        // leaves no loading dialog open.
                        if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                            showSizeHintDialog()
                            return@setOnClickListener
                        }
                        showDialog()
                        getService()
                    } else {
                        // Not eligible as a guest: the VIP-hint event is logged, the size limit is
                        // still enforced, and then one of two upsell dialogs is shown depending on
                        // the AdUtils flags.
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


        // The hint view is also passed to the upload dialog in getService. A tap opens customer
        // service only when the hint's current text contains 联系客服.
        findViewById<TextView>(R.id.activity_pdf_split_hint).setOnClickListener {
            if (findViewById<TextView>(R.id.activity_pdf_split_hint).text.toString().contains("联系客服")) {
                val intent = Intent(this, CustomerServiceActivity::class.java)
                startActivity(intent)
            }
        }

        // Prefetch on entry. Mode "1" only refreshes App.mianfeiwenjian and does not continue to
        // any upload step.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Clears the upload manager's data and deletes the file at FileDownloadUtils' temp path when
     * the screen goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        UpSingleFileManager.getInstance().cleanData()
        File(FileDownloadUtils.getTempPath("")).delete()
    }


    /**
     * Fetches the count for this device and stores a successful result in App.mianfeiwenjian. Any
     * failure is replaced by an empty FileCountBean, so every outcome reaches doOnNext. With mType
     * "2" it then reruns the confirm decision. With "1" it stops after storing the count and shows
     * no message for a non-1 code.
     */
    fun getFileCount(mType: String) {
        ApiManage.getApi()
            .getCount(mApp.imei, "0", "1", "", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                FileCountBean()
            }
            .doOnNext {
                // Closes the loading dialog opened by the confirm click. For the "1" prefetch
                // there may be none open.
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        App.mianfeiwenjian = it.data
                        if (mType == "2") {
                            if (mApp.token.isNotEmpty()) {
                                showDialog()
                                getInfor()
                            } else {
                                // Guest branch, the same as the confirm click except that the
                                // isPDFMaJia case asks first before uploading.
                                if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                    if (FileUtils.getFileLength(mBean?.path) > App.youkelimit * 1024 * 1024) {
                                        showSizeHintDialog()
                                        return@doOnNext
                                    }
                                    // Offers two choices: open VIP, or continue limited to
                                    // App.OtherFreePage pages. Continuing calls getService, and
                                    // getRequestBody then adds that page count as a page_value
                                    // part while App.isVip is "0".
                                    if (AdUtils.isPDFMaJia(this)) {
                                        val vipListener = View.OnClickListener {
                                            val intent = Intent(this, OpenVipActivity::class.java)
                                            startActivity(intent)
                                        }
                                        val continueListener = View.OnClickListener {
                                            showDialog()
                                            getService()
                                        }
                                        showDecodeHintDialog(
                                            "非会员用户仅支持转换文档前${App.OtherFreePage}页,<br />如需转换全部内容请开通会员。",
                                            vipListener,
                                            continueListener
                                        )
                                    } else {
                                        showDialog()
                                        getService()
                                    }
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
                            }
                        }
                    } else if (mType == "2") MyToastUtils.showToast(it.msg ?: "服务异常!")
                }
            }
            .doOnError {
                dismissDialog()
            }
            .subscribe()
    }

    /**
     * Daily-count check for VIP users whose App.VipDayCiShu is not 0. For example, with a limit of
     * 5, a returned count of 4 continues to getService, while 5 or more shows the count-limit
     * dialog.
     */
    fun getFileCount2() {
        ApiManage.getApi()
            .getCount(mApp.imei, "0", "0", "1", "1")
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
                    } else {
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }
            }.doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /**
     * Loads the user profile and caches it in App and in spUtils under "isVip", then routes by VIP
     * status. A failure whose text contains "401" becomes a bean with code 401 and follows the
     * guest rules. Other failures become an empty MyBean and end in the else branch that shows the
     * message.
     */
    fun getInfor() {
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                val bean = MyBean()
                if (it.toString().contains("401")) {
                    bean.code = 401
                }
                bean
            }
            .doOnNext {
                dismissDialog()
                if (it != null) {
                    if (it.code == 1) {
                        if (it.data != null) {

                            // Later checks and getRequestBody read these cached fields, App.isVip
                            // in particular, so they are set before any routing below.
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

                                // Each package_auth value is parsed with Integer.parseInt, so each
                                // must be a decimal integer string. Viplimit is in megabytes, like
                                // the other limits.
                                if (it.data.vip != null && it.data.vip.package_auth != null) {
                                    App.Viplimit = Integer.parseInt(it.data.vip.package_auth.file_maxsize)
                                    App.VipDayCiShu = Integer.parseInt(it.data.vip.package_auth.file_limit_num)
                                    App.VipShuiYin = Integer.parseInt(it.data.vip.package_auth.have_watermark)
                                    App.VipHeBing = Integer.parseInt(it.data.vip.package_auth.table_merge)
                                    App.VipPiLiang = Integer.parseInt(it.data.vip.package_auth.batch_process)
                                }

                                // Time-based VIP: exptime holds seconds and is multiplied by 1000
                                // to get milliseconds before it is formatted as yyyy-MM-dd.
                                // Otherwise the text shows the remaining vip_times inside an HTML
                                // font tag.
                                if (it.data.vip != null && App.vip_type == "1") {
                                    val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                                    val vipTime: String =
                                        TimeUtils.millis2String(java.lang.Long.parseLong(it.data.vip.exptime) * 1000, sdf)
                                    App.vipTime = it.data.vip.exptime
                                    App.vipTimeText = "${vipTime}到期"
                                } else {
                                    App.vipTimeText =
                                        "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                }

                                // The over-limit dialog receives the actual byte length so it can
                                // show it to the user.
                                if (FileUtils.getFileLength(mBean?.path) > App.Viplimit * 1024 * 1024) {
                                    showSizeHintDialog2(FileUtils.getFileLength(mBean?.path))
                                } else {
                                    // A VipDayCiShu of 0 skips the daily-count query and uploads
                                    // directly. Any other value goes through getFileCount2 first.
                                    if (App.VipDayCiShu == 0) {
                                        showDialog()
                                        getService()
                                    } else {
                                        showDialog()
                                        getFileCount2()
                                    }
                                }
                            } else {
                                // Logged-in users who are not VIP use the local "usercishu"
                                // counter against App.usercishu and the size limit App.userlimit.
                                // The free-file comparison still uses App.youkecishu.
                                if (spUtils.getInt(
                                        "usercishu",
                                        0
                                    ) < App.usercishu && App.mianfeiwenjian <= App.youkecishu - 1
                                ) {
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
                        // A 401 response falls back to the same guest logic as the confirm click.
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
                } else {
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            }.doOnError {
                dismissDialog()
                MyToastUtils.showToast("获取我的信息失败!")
            }
            .subscribe()
    }

    /**
     * Hides the hint, fetches the conversion server address and, on success, opens the upload
     * dialog for the "/pdf/split" endpoint. Every failure path shows the hint again and shows a
     * message.
     */
    fun getService() {
        findViewById<TextView>(R.id.activity_pdf_split_hint).visibility = View.GONE
        ApiManage.getApi().getServiceAddress()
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
                            // getRequestBody(it) runs here, so page_type, the edit box text and
                            // the VIP flags are read at this moment, not when the mode was chosen.
                            UpSingleFileManager.getInstance().showFileUpDialog(
                                this,
                                mBean,
                                it,
                                findViewById(R.id.activity_pdf_split_hint),
                                title,
                                getRequestBody(it),
                                "/pdf/split",
                                type,
                                findViewById(R.id.activity_pdf_split_redown),
                                false
                            )
                        } else {
                            findViewById<TextView>(R.id.activity_pdf_split_hint).visibility = View.VISIBLE
                            MyToastUtils.showToast("获取转换地址失败!")
                        }
                    } else {
                        findViewById<TextView>(R.id.activity_pdf_split_hint).visibility = View.VISIBLE
                        MyToastUtils.showToast(it.msg)
                    }
                } else {
                    findViewById<TextView>(R.id.activity_pdf_split_hint).visibility = View.VISIBLE
                    MyToastUtils.showToast("服务异常!")
                }
            }.doOnError {
                findViewById<TextView>(R.id.activity_pdf_split_hint).visibility = View.VISIBLE
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }


    /**
     * Builds the multipart form for the split request from the server response, the user id, the
     * current page mode and the file at mBean's path.
     */
    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        // 20 random digits, sent MD5-hashed as the file key
        val random = SecureRandom()
        var name = ""
        for (i in 0 until 20) {
            name += "${random.nextInt(10)}"
        }
        // FORM type sends the parts as multipart/form-data.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("userid", mApp.userId_2)
        // The secret and the server id come from the address response, so this body only pairs
        // with the server that response names.
        builder.addFormDataPart("AppSecret", bean.data.appSecret)
        builder.addFormDataPart("serverid", bean.data.serverid)
        // The key is the MD5 hex string of the digit string, so leading zeros among the 20 digits
        // are kept.
        builder.addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(name))
        builder.addFormDataPart("page_type", page_type)
        // When this branch runs, the body carries two page_value parts, this one followed by the
        // one added just below.
        if (AdUtils.isPDFMaJia(this) && App.isVip == "0") {
            builder.addFormDataPart("page_value", App.OtherFreePage.toString())
        }

        // "appoint" sends the edit box text exactly as typed. Any other page_type, including the
        // initial "all" before the user picks an item, sends an empty page_value.
        if (page_type == "appoint") {
            builder.addFormDataPart("page_value", findViewById<EditText>(R.id.activity_pdf_split_yemaedit).text.toString())
        } else {
            builder.addFormDataPart("page_value", "")
        }

        // An empty pwd is still sent as an empty "password" part.
        builder.addFormDataPart("password", pwd)

        val file = File(mBean?.path)
        // The file content is sent as application/octet-stream under its own file name.
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        builder.addFormDataPart("file", file.name, body)
        return builder.build()
    }

}

/*
 * Runs the app's launch screen: it shows a start image, holds first launch on a consent dialog,
 * then sets up app-wide SDKs, the HTTP client, ad ids and storage paths, and finally decides where
 * to go. Control flows onCreate → gotoPanDuan (directly once consent is stored, otherwise through
 * showYinSiDialog → initTbs) → gotoMainPanduan, which ends in gotoYulan, showPwdDialog or
 * gotoMain. A file handed in by a VIEW or SEND intent opens in preview, with a password prompt for
 * PDFs that need one; any other launch opens MainActivity. State is shared through SPUtils flags
 * and static fields on App and AdUtils, which later screens read.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.SPUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.BuildConfig
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.bean.AdOpenBean
import com.example.yinleme.zhuanzhuandashi.bean.BannerBean
import com.example.yinleme.zhuanzhuandashi.bean.VideoOpenBean
import com.example.yinleme.zhuanzhuandashi.manager.ActivityCollector
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.request.MyInterceptor
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.CrashHandler
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.RecordClickSpan
import com.itextpdf.text.pdf.PdfReader
import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_start_page.*

import okhttp3.OkHttpClient

class StartPageActivity : AppCompatActivity(), OnBannerListener {
    /**
     * Default preferences store for the flags read here: isXieYi, imei, isVip, isAddCiShu, isAdUp,
     * isYinSiUp and the X5 result flags.
     */
    var spUtils = SPUtils.getInstance()
    /**
     * Parallel to inforList: images[i] is inforList[i].image, so one banner position indexes both
     * lists.
     */
    var images = mutableListOf<String>()
    var inforList: List<BannerBean.Data> = ArrayList()
    var time = 4
    var canJump = true
    var subscribe: Disposable? = null
    /**
     * Password visibility state for the password dialog; false means the text is masked.
     */
    var isSelectEye = false
    /**
     * Set by creatViewImage on each eye toggle and released by the password dialog's dismiss
     * listener.
     */
    var bitmapDrawable: BitmapDrawable? = null
    var bitmap: Bitmap? = null
    /**
     * The three dialogs are built once on first use and reused on later shows.
     */
    var dlg: AlertDialog? = null
    var hint2Dlg: AlertDialog? = null
    var yinsiDialog: AlertDialog? = null
    var adType="1"

    /**
     * True while a banner click has opened an external URL; it makes gotoPanDuan return at once
     * until the skip button clears it.
     */
    var isCheckUrl=false


    /**
     * position indexes inforList in the same order the banner images were added.
     */
    override fun OnBannerClick(position: Int) {
        if (inforList[position].url.isNotEmpty()) {
            // Set before leaving for the browser, so a later gotoPanDuan call does not also route
            // away from this screen.
            isCheckUrl=true
            val uri = Uri.parse(inforList[position].url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            gotoPanDuan()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so the full-screen setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_start_page)
        // BuildConfig.LAUNCH is a drawable resource id chosen at build time, so each build can
        // show its own start image.
        activity_start_page_image.setImageDrawable(
            ActivityCompat.getDrawable(
                this,
                BuildConfig.LAUNCH
            )
        )
        // The banner is configured here but only gets images and becomes visible when getBanner
        // succeeds.
        activity_start_page_banner.setImageLoader(GlideImageLoader())
        activity_start_page_banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
        activity_start_page_banner.setIndicatorGravity(BannerConfig.CENTER)
        activity_start_page_banner.isAutoPlay(true)
        activity_start_page_banner.setOnBannerListener(this)

        // With consent already stored, setup and routing start at once; otherwise the consent
        // dialog's OK path (initTbs) stores the flag and then calls gotoPanDuan.
        if (spUtils.getBoolean("isXieYi", false)) {
            gotoPanDuan()
            initTouTiao()
        } else {
            showYinSiDialog()
        }
        activity_start_page_in.setOnClickListener {
            // The skip button acts only while its label reads exactly "跳过".
            if (activity_start_page_in.text == "跳过") {
                MobclickAgent.onEvent(this, "skip_page")
                // Clearing isCheckUrl here is what lets gotoPanDuan continue after a banner link
                // was opened.
                isCheckUrl=false
                gotoPanDuan()

            }

        }
        ActivityCollector.finishAll()
    }

    /**
     * Every call repeats all the setup below and then routes; isCheckUrl is the only guard, and it
     * can be reached from the banner, the skip button, onCreate and initTbs.
     */
    fun gotoPanDuan(){
        if(isCheckUrl){
            return
        }
        resources.getString(R.string.title_name)
        // Starts an asynchronous request; App.isVideoOpen may still be unset when the routing at
        // the end of this method runs.
        checkVideoOpen()
        val pinfo = packageManager.getPackageInfo(packageName, 0)

        // Holds the package name, which is used below to build the "<package>.fileprovider"
        // authority passed to the QQ SDK.
        val appChannel = pinfo.packageName

        MyLogUtils.testLog("包名====$appChannel.fileprovider")
        // All ids come from MyUtils.getAdId by key and land in static fields that other screens
        // read.
        AdUtils.KAI_PING_ID = MyUtils.getAdId("KAI_PING_ID")
        AdUtils.BANNER_ID = MyUtils.getAdId("BANNER_ID")
        AdUtils.BANNER_ID2=MyUtils.getAdId("BANNER_TWO")
        AdUtils.CHA_PING_ID = MyUtils.getAdId("CHA_PING_ID")
        AdUtils.JI_LI_ID = MyUtils.getAdId("JI_LI_ID")
        AdUtils.XINXI_LIU = MyUtils.getAdId("XINXI_LIU")

        // App.wxId must be set before registerApp below, which is why the ids are loaded first.
        App.wxId = MyUtils.getAdId("WX_ID")
        App.qqId = MyUtils.getAdId("QQ_ID")


        UMConfigure.preInit(
            this,
            "",
            ""
        )
        UMConfigure.init(
            this,
            1,
            null
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setLogEnabled(true)
        FileDownloader.setup(this)
        // The WeChat API is created without an app id and registered with App.wxId on the next
        // step.
        App.getApp().msgApi = WXAPIFactory.createWXAPI(this, null)

        MyLogUtils.testLog("wxid==" + App.wxId)
        App.getApp().msgApi.registerApp(App.wxId)


        // The Tencent instance is created only when the QQ client is installed; otherwise this
        // method leaves App's instance unset.
        if (MyUtils.isQQClientAvailable(this)) {
            App.getApp().setmTencent(Tencent.createInstance(
                App.qqId,
                applicationContext,
                "$appChannel.fileprovider"
            ))
        }

        // Replaces App's shared OkHttp client: every request goes through MyInterceptor, with
        // 20-second connect, write and read timeouts.
        App.getApp().client = OkHttpClient.Builder()
            .addInterceptor(MyInterceptor())
            .connectTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build()
        //收集崩溃日志
        CrashHandler.getInstance().init(this)

        // Same TBS settings map as in initTbs, so the X5 settings apply even when initTbs is
        // skipped on later launches.
        val map = HashMap<String, Any?>()
        map[TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER] = true
        map[TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE] = true
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        // Registered as the library default, so it applies to SmartRefreshLayout instances created
        // after this call.
        SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
            layout.layout.tag = "close egg"
        }

        MyUtils.getQuDao()

        // A global RxJava handler: errors that reach no subscriber are logged instead of being
        // rethrown, which in RxJava 2 would otherwise end the process.
        RxJavaPlugins.setErrorHandler { throwable ->
            MyLogUtils.testLog("请求异常：$throwable")
        }
        // Device id is computed once and cached: an empty stored value triggers getIMEI, then the
        // fallback id if that is empty too, and the result is saved for later launches.
        var imeiStr=spUtils.getString("imei")
        if (imeiStr.isEmpty()){
            imeiStr=MyUtils.getIMEI()
            if (imeiStr.isEmpty()){
                imeiStr=MyUtils.getFallbackDeviceId()
            }
            spUtils.put("imei",imeiStr)
            App.getApp().imei= imeiStr
        }else{
            App.getApp().imei= spUtils.getString("imei")

        }
        // Routing runs last so that all app-wide setup above is done before another screen starts.
        gotoMainPanduan()


    }
    override fun onResume() {
        super.onResume()

    }


    /**
     * Storage paths are rebuilt on each call from the external storage root and the SAVE_PATH id,
     * e.g. root "/storage/emulated/0" with SAVE_PATH "X" gives APP_DOWN_PATH
     * "/storage/emulated/0/X/down/".
     */
    fun gotoMainPanduan() {

        App.savepaht = MyUtils.getAdId("SAVE_PATH")
        App.APP_DOWN_PATH = SDCardUtils.getSDCardPathByEnvironment()+ "/"+App.savepaht+"/down/"
        App.APK_DOWN_PATH = SDCardUtils.getSDCardPathByEnvironment()+ "/"+App.savepaht+"/apk/"
        App.APP_ZIP_PATH = SDCardUtils.getSDCardPathByEnvironment()+ "/"+App.savepaht+"/down/zip/"
        App.APP_IMAGE_CACHE_PATH = SDCardUtils.getSDCardPathByEnvironment()+ "/"+App.savepaht+"/imagecache/"

            // A file opened from another app: the URI is turned into a file path with a helper
            // matched to the Android version.
            if (Intent.ACTION_VIEW == intent.action) {
                val mUri = intent.dataString

                val path=if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android10以上转换
                    MyUtils.uriToFileApiQ(this, Uri.parse(mUri))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MyUtils.getFilePathFromURI(this, Uri.parse(mUri))
                } else {
                    MyUtils.getRealPathFromURI(this, Uri.parse(mUri))
                }
                val sextension = MyUtils.getFileType(path)
                // The type check is case-insensitive by uppercasing, so "pdf" and "Pdf" both
                // match.
                if(sextension.toUpperCase().contains("PDF")){
                    try {
                        // Opening with an empty password is a probe: if it succeeds the PDF needs
                        // no password and goes straight to preview.
                        InsertImageDOM(path,"")
                        gotoYulan(path,"")

                    } catch (e: Exception) {
                        // A failure whose message contains "password" asks for it; any other
                        // failure to open the PDF is said, and the main screen opens.
                        if(e.message.toString().contains("password")){
                            showPwdDialog(path)

                        }else{
                            MyToastUtils.showToast("文件无法识别!")
                            gotoMain(false,"","")
                        }

                    }
                }else{
                    // Files that are not PDFs skip the open check and go straight to preview.
                    gotoYulan(path,"")
                }


            }else if (Intent.ACTION_SEND == intent.action) {


                // A file shared to the app arrives as a content URI in EXTRA_STREAM.
                val parcelableExtra = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)

                val realPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android10以上转换
                    MyUtils.uriToFileApiQ(this, parcelableExtra)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    MyUtils.getFilePathFromURI(this, parcelableExtra)
                } else {
                    MyUtils.getRealPathFromURI(this, parcelableExtra)
                }

                // The type check and routing run one second later on the main thread, so the start
                // screen stays up for that time.
                Handler().postDelayed(Runnable {
                    val sextension = MyUtils.getFileType(realPath)
                    if(sextension.toUpperCase().contains("PDF")){
                        try {
                            InsertImageDOM(realPath,"")
                            gotoYulan(realPath,"")

                        } catch (e: Exception) {
                            // Same rule as the ACTION_VIEW branch: a non-password error is said
                            // and the main screen opens.
                            if(e.message.toString().contains("password")){
                                showPwdDialog(realPath)

                            }else{
                                MyToastUtils.showToast("文件无法识别!")
                                gotoMain(false,"","")
                            }

                        }
                    }else{
                        gotoYulan(realPath,"")

                    }

                }, 1000)


            }else{
                // A plain launch with no file goes to the main screen with no path or password.
                gotoMain(false,"","")
            }
    }




     /**
      * Errors are swapped for an empty BannerBean, so the handler below always runs on the main
      * thread instead of failing.
      */
     fun getBanner() {
            ApiManage.getApi().startImage.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .onErrorReturn { BannerBean() }
                .doOnNext { bean: BannerBean? ->
                    if (null != bean) {
                        // Only code 1 with at least one entry replaces the static start image with
                        // the banner; any other code shows the server's message.
                        if (bean.code == 1) {
                            if (bean.data != null && bean.data.size > 0) {
                                inforList = bean.data
                                // images is cleared first so it stays index-aligned with the new
                                // inforList.
                                images.clear()
                                inforList.forEachIndexed { index, data ->
                                    images.add(data.image)
                                }
                                activity_start_page_banner.setImages(images)
                                activity_start_page_banner.start()
                                activity_start_page_image.visibility = View.GONE
                                activity_start_page_banner.visibility = View.VISIBLE

                            }
                        } else {

                            MyToastUtils.showToast(bean.msg)
                        }
                    }
                }
                .doOnError { }.subscribe()
    }

    /**
     * Reports the video switch for this build's channel; failures become an empty bean and leave
     * App.isVideoOpen as it was.
     */
    fun checkVideoOpen() {
        val channel = App.getApp().appChannel

        ApiManage.getApi().checkVideoOpen(channel).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .onErrorReturn { VideoOpenBean() }
            .doOnNext { bean: VideoOpenBean? ->
                if (null != bean) {
                    if (bean.code == 1) {
                        if (bean.data != null && bean.data.size > 0) {

                            // True only when the first entry's is_ad is exactly "1"; e.g. "0" or
                            // "true" set it false.
                            App.isVideoOpen=bean.data[0].is_ad=="1"

                        }
                    }
                }
            }
            .doOnError { }.subscribe()
    }



    /**
     * Feeds the banner: each image path is loaded through ImageLoadUtils with R.drawable.startpage
     * as the fallback image.
     */
    private inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            ImageLoadUtils.loadImage(path,imageView!!,R.drawable.startpage)
        }
        override fun createImageView(context: Context?): ImageView {
            return ImageView(context)
        }
    }

    /**
     * Sends one action log for this channel and type; the reply and any error are discarded.
     */
    fun upLog(type:String){
        val channel = App.getApp().appChannel

        ApiManage.getApi().actionlog( channel,type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .onErrorReturn { BannerBean() }
            .doOnNext { }
            .doOnError { }.subscribe()
    }




    /**
     * Passes isFenXiang, path and password to MainActivity, then finishes so this screen leaves
     * the back stack.
     */
    fun gotoMain(isFenXiang:Boolean,path:String,password:String){


          val intent= Intent(this, MainActivity::class.java)
            intent.putExtra("isFenXiang",isFenXiang)
            intent.putExtra("path",path)
            intent.putExtra("password",password)
            startActivity(intent)
            finish()


    }

    /**
     * Opens the file in TbsWebviewActivity with its password (empty if none) and finishes this
     * screen.
     */
    fun gotoYulan(path:String,password:String){

        val intent= Intent(this, TbsWebviewActivity::class.java)
        intent.putExtra("path",path)
        intent.putExtra("password",password)
        intent.putExtra("title","预览")
        startActivity(intent)
        finish()


    }


    /**
     * Runs when the consent dialog's OK is tapped; X5 setup happens only with a network
     * connection, but the consent steps at the end always run.
     */
    fun initTbs(){
        if(MyUtils.isNetworkAvailable()) {
            val map = HashMap<String, Any?>()
            map[TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER] = true
            map[TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE] = true
            QbSdk.initTbsSettings(map)
            QbSdk.setDownloadWithoutWifi(true)

            QbSdk.setTbsListener(object : TbsListener {
                override fun onDownloadFinish(i: Int) {
                    MyLogUtils.testLog("isX5InItSuccess onDownloadFinish===$i")
                    // Only a download result of 100 is recorded as success; any other value leaves
                    // the flag unwritten.
                    if (100 == i) {
                        spUtils.put("isX5DownSuccess", true)
                    }
                }

                override fun onInstallFinish(i: Int) {
                    spUtils.put("isX5InstallSuccess", true)
                    MyLogUtils.testLog("isX5InItSuccess onInstallFinish==true")
                }

                override fun onDownloadProgress(i: Int) {
                    MyLogUtils.testLog("isX5InItSuccess onDownloadProgress==$i")
                }
            })

            QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
                override fun onCoreInitFinished() {
                    MyLogUtils.testLog("isX5InItSuccess onCoreInitFinished")
                }

                override fun onViewInitFinished(arg0: Boolean) { //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    MyLogUtils.testLog("isX5InItSuccess onViewInitFinished===$arg0")
                    // Stores whether the X5 core loaded; false means the system WebView is used
                    // instead.
                    spUtils.put("isX5InItSuccess", arg0)
                }
            })
        }
        initTouTiao()
        // Dismissing fires the consent dialog's dismiss listener, which logs the ad page once per
        // install, before the consent flag is stored.
        yinsiDialog?.dismiss()
        spUtils.put("isXieYi", true)
        gotoPanDuan()

    }

   override fun onStart() {
        super.onStart()


    }

    // Opening the file throws when the PDF needs a password
    private fun InsertImageDOM(path: String, pwd:String?) {
        // The reader is not kept; callers use only whether construction throws, and an empty
        // password becomes an empty byte array.
        PdfReader(path,pwd?.toByteArray())
    }

    /**
     * Called with a PDF whose probe open failed on a password; the dialog stays until a password
     * opens it or the user cancels.
     */
    fun showPwdDialog(path: String) {
        if (dlg == null) {
            dlg = AlertDialog.Builder(this).create()
        }
        // The custom layout is set after show(), so it replaces the dialog's own content; views
        // are looked up again and listeners rebound on every show.
        dlg?.show()
        dlg?.setCanceledOnTouchOutside(true)
        dlg?.setCancelable(true)
        val window = dlg?.window
        window!!.setContentView(R.layout.dialog_pwd_edit)
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these flags lets the soft keyboard open for the password field inside the
        // AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val dialog_pwd_edit_edit=window.findViewById<EditText>(R.id.dialog_pwd_edit_edit)
        val dialog_pwd_edit_image=window.findViewById<ImageView>(R.id.dialog_pwd_edit_image)
        val dialog_pwd_edit_ok=window.findViewById<TextView>(R.id.dialog_pwd_edit_ok)
        val dialog_pwd_edit_hint=window.findViewById<TextView>(R.id.dialog_pwd_edit_hint)
        val dialog_pwd_edit_cancel=window.findViewById<TextView>(R.id.dialog_pwd_edit_cancel)

        dialog_pwd_edit_image.setOnClickListener {
            val method: TransformationMethod
            // With the text masked, a tap shows it and the open-eye icon; the next tap masks it
            // again.
            if (!isSelectEye) { //显示密码
                method = HideReturnsTransformationMethod.getInstance()
                creatViewImage(R.drawable.open_eye, method, dialog_pwd_edit_edit)
            } else { //隐藏密码
                method = PasswordTransformationMethod.getInstance()
                creatViewImage(R.drawable.close_eye, method, dialog_pwd_edit_edit)
            }
            // Changing the transformation resets the cursor, so it is moved back to the end of the
            // text.
            dialog_pwd_edit_edit.setSelection(dialog_pwd_edit_edit.text.length)
            dialog_pwd_edit_image.setImageDrawable(bitmapDrawable)
            isSelectEye = !isSelectEye
        }
        dialog_pwd_edit_cancel.setOnClickListener {
            // Cancelling the password prompt closes this screen entirely, not just the dialog.
            finish()
            dlg?.dismiss()
        }
        dlg?.setOnDismissListener {

            // Frees the last eye icon bitmap and clears the ImageView so it does not keep drawing
            // a recycled bitmap.
            if (bitmap != null && !bitmap!!.isRecycled) {
                bitmapDrawable?.callback = null
                bitmap?.recycle()
                bitmap = null
                dialog_pwd_edit_image.setImageDrawable(null)
            }
        }
        dialog_pwd_edit_ok.setOnClickListener {



            // An empty password is rejected with a toast before any open is tried.
            if(dialog_pwd_edit_edit.text.toString().isEmpty()){
                MyToastUtils.showToast("请输入密码!")
            }else{

                // The typed password is tried by opening the PDF; on success the same password
                // goes to preview.
                try {
                    InsertImageDOM(path,dialog_pwd_edit_edit.text.toString())
                    gotoYulan(path,dialog_pwd_edit_edit.text.toString())
                    dlg?.dismiss()

                } catch (e: Exception) {
                    // A wrong password shows the hint and keeps the dialog open; other errors
                    // leave the dialog unchanged.
                    if(e.message.toString().contains("password")){
                        dialog_pwd_edit_hint.visibility=View.VISIBLE
                    }

                }

            }

        }

    }

    /**
     * Decodes a fresh bitmap for the given eye icon and wraps it in bitmapDrawable, which the
     * click handler then shows.
     */
    private fun creatViewImage(resouceid: Int, method: TransformationMethod, eyeView: EditText) {
        bitmap = BitmapFactory.decodeResource(resources, resouceid)
        bitmapDrawable = BitmapDrawable(resources, bitmap)
        eyeView.transformationMethod = method
    }

    /**
     * Full-screen consent dialog that cannot be dismissed by back or outside taps; only its OK or
     * the decline flow closes it.
     */
    private fun showYinSiDialog(){
        if (yinsiDialog == null) {
            yinsiDialog = AlertDialog.Builder(this).create()
        }
        yinsiDialog?.show()
        yinsiDialog?.setCanceledOnTouchOutside(false)
        yinsiDialog?.setCancelable(false)
        val window = yinsiDialog?.window
        window?.setContentView(R.layout.dialog_yinsi_zhengce)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT //设置高度
        lp?.horizontalMargin = 0f //设置横向边距

        window?.attributes = lp
        window?.setBackgroundDrawableResource(R.color.transparency)

        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)



        // Content is laid out behind a transparent status bar, and the spacer view below is sized
        // to the status bar height to push the content down.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window?.setStatusBarColor(resources.getColor(R.color.transparency)) //设置值为透明色
        val dialogYinsiZhengceSelecttext=window?.findViewById<TextView>(R.id.dialog_yinsi_selecttext)
        val dialogYinsiZhengceOk=window?.findViewById<TextView>(R.id.dialog_yinsi_ok)
        val dialogYinsiZhengceNook=window?.findViewById<TextView>(R.id.dialog_yinsi_nook)
        val dialog_layout_status_height=window?.findViewById<View>(R.id.dialog_layout_status_height)
        val dialog_yinsi_zhengce_logo=window?.findViewById<ImageView>(R.id.dialog_yinsi_zhengce_logo)
        dialog_yinsi_zhengce_logo!!.setImageDrawable(   ActivityCompat.getDrawable(
            this,
            BuildConfig.LOGO2
        ))
        val lpStatusheight = dialog_layout_status_height?.layoutParams
        lpStatusheight?.height = MyUtils.getStatusBarHeight(this)
        val span_userxieyi = SpannableString("《服务条款》")
        val span_yinsi = SpannableString("《隐私政策》")



        // The span covers 0 to 6, which is the whole six-character link text, so any tap on it
        // opens LookTextActivity.
        span_userxieyi.setSpan(object : RecordClickSpan() {
            override fun onClick(widget: View) {
                val intent= Intent(this@StartPageActivity, LookTextActivity::class.java)
                intent.putExtra("title","用户协议")
                startActivity(intent)
            }
        }, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span_yinsi.setSpan(object : RecordClickSpan() {
            override fun onClick(widget: View) {
                val intent= Intent(this@StartPageActivity, LookTextActivity::class.java)
                intent.putExtra("title","隐私政策")
                startActivity(intent)
            }
        }, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        dialogYinsiZhengceSelecttext?.append("在您使用本软件前，请您认真阅读并了解相应的隐私服务协议，以了解我们的服务内容和您的相关个人信息的处理规则。我们将严格的按照隐私服务协议为您提供服务，保护您的个人信息。为了保证您可以正常使用本软件的各项基本工具，我们将根据您使用的不同功能，可能会分别向您申请所需权限。\n" +
                "\n" +
                "请您在使用${ resources.getString(R.string.title_name)}前仔细阅读并同意")
        dialogYinsiZhengceSelecttext?.append(span_userxieyi)
        dialogYinsiZhengceSelecttext?.append("及")
        dialogYinsiZhengceSelecttext?.append(span_yinsi)

        // LinkMovementMethod is required for the click spans to receive taps.
        dialogYinsiZhengceSelecttext?. movementMethod = LinkMovementMethod.getInstance()

        // Accepting consent runs initTbs, which stores the consent flag and starts setup and
        // routing.
        dialogYinsiZhengceOk?.setOnClickListener{
            initTbs()
        }
        // Sets isAddCiShu once, when the channel equals one specific store name or
        // AdUtils.isNoVideo() is true.
        if ((App.getApp().appChannel=="华为应用市场"||AdUtils.isNoVideo()) && !spUtils.getBoolean("isAddCiShu", false)) {
            spUtils.put("isAddCiShu", true)
        }
        // Logs the ad page only on the first dismiss ever, guarded by the isAdUp flag.
        yinsiDialog?.setOnDismissListener {
            if(!spUtils.getBoolean("isAdUp", false)) {
                spUtils.put("isAdUp", true)
                upLog("广告页")
            }
        }

        // Declining does not close the consent dialog; it opens a second confirmation on top.
        dialogYinsiZhengceNook?.setOnClickListener{
            showHint2Dialog("1")
        }
        // Logs the privacy page only on the first show ever, guarded by the isYinSiUp flag.
        if(!spUtils.getBoolean("isYinSiUp", false)) {
            spUtils.put("isYinSiUp", true)
            upLog("隐私政策页")
        }
    }


    /**
     * Type "2" swaps in a stronger refusal text and exit label; other types keep the layout's own
     * texts.
     */
    private fun showHint2Dialog(type: String) {
        if (hint2Dlg == null) {
            hint2Dlg = AlertDialog.Builder(this).create()
        }
        hint2Dlg?.show()
        hint2Dlg?.setCanceledOnTouchOutside(true)
        hint2Dlg?.setCancelable(true)
        val window = hint2Dlg?.window
        window?.setContentView(R.layout.dialog_hint2)
        window?.setBackgroundDrawableResource(R.color.transparency)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val dialogHint2Ok =window?.findViewById<TextView>(R.id.dialog_hint2_ok)
        val dialogHint2Cancel =window?.findViewById<TextView>(R.id.dialog_hint2_cancel)
        val dialogHint2Text =window?.findViewById<TextView>(R.id.dialog_hint2_text)
        if (type == "2") {
            dialogHint2Text?.text="拒绝授权将不能正常使用本软件"
            dialogHint2Ok?.text="直接退出"
        }
        dialogHint2Ok?.setOnClickListener {

            // Confirming dismisses both dialogs and finishes this screen without storing consent,
            // so the consent dialog shows again on the next launch.
            yinsiDialog?.dismiss()
            hint2Dlg?.dismiss()

            finish()
        }
        // Cancel closes only this dialog, leaving the consent dialog open.
        dialogHint2Cancel?.setOnClickListener { hint2Dlg?.dismiss() }
    }

    override fun onDestroy() {
        // Stops banner auto-play and disposes any live subscription so neither outlives the
        // activity.
        activity_start_page_banner.stopAutoPlay()
        splash_container_half_size.removeAllViews()

        if(subscribe!=null&&!subscribe!!.isDisposed){
            subscribe?.dispose()
        }

        super.onDestroy()
    }


    /**
     * super is not called, so the back key does nothing on this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * 广告开启页面
     */
    fun getAdOpen() {
        // Errors are replaced by an empty AdOpenBean, so every outcome reaches one of the branches
        // below, and each branch ends in getAdPanDuan.
        val channel = App.getApp().appChannel

        ApiManage.getApi().getAdOpen("android",channel).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .onErrorReturn { AdOpenBean() }
            .doOnNext { bean: AdOpenBean? ->
                if (null != bean) {
                    if (bean.code == 1) {
                        if (bean.data != null && bean.data.size > 0) {
                            val data=bean.data

                            for (byTask in data) {
                               // Each known slot name copies its status into the matching AdUtils
                               // field; unknown names are ignored.
                               when(byTask.name){

                                   "android-file-library-1"->    AdUtils.ANDRIOD_FILE_LIBRARY_1=byTask.status
                                   "android-file-library-2"->    AdUtils.ANDRIOD_FILE_LIBRARY_2=byTask.status
                                   "android-my-1"->    AdUtils.ANDRIOD_MY_1=byTask.status
                                   "android-my-2"->    AdUtils.ANDRIOD_MY_2=byTask.status
                                   "android-convert-1"->    AdUtils.ANDRIOD_CONVERT_1=byTask.status
                                   "android-convert-2"->    AdUtils.ANDRIOD_CONVERT_2=byTask.status
                                   "android-logout-1"->    AdUtils.ANDRIOD_LOGOUT_1=byTask.status
                                   "android-logout-2"->    AdUtils.ANDRIOD_LOGOUT_2=byTask.status
                                   "android-choice-file-1"->    AdUtils.ANDRIOD_CHOICE_FILE_1=byTask.status
                                   "android-choice-file-2"->    AdUtils.ANDRIOD_CHOICE_FILE_2=byTask.status
                                   "android-stimulate-1"->    AdUtils.ANDRIOD_STIMULATE_1=byTask.status
                                   "android-stimulate-2"->    AdUtils.ANDRIOD_STIMULATE_2=byTask.status
                                   "android-home-banner-1"->    AdUtils.ANDRIOD_HOME_BANNER_1=byTask.status
                                   "android-home-banner-2"->    AdUtils.ANDRIOD_HOME_BANNER_2=byTask.status
                                   "android-startup-1"->    AdUtils.ANDRIOD_STARTUP_1=byTask.status
                                   "android-startup-2"->    AdUtils.ANDRIOD_STARTUP_2=byTask.status

                                }

                                // Checked once per entry, but the flag is written only the first
                                // time.
                                if (AdUtils.isNoVideo() && !spUtils.getBoolean("isAddCiShu", false)) {
                                    spUtils.put("isAddCiShu", true)
                                }
                            }
                            getAdPanDuan()
                        } else {


                            getAdPanDuan()
                        }
                    } else {

                        getAdPanDuan()
                    }
                } else {
                    getAdPanDuan()
                }
            }
            .doOnError { throwable: Throwable? ->

                getAdPanDuan()
            }.subscribe()
    }

    fun getAdPanDuan(){
        // A stored isVip of "1" skips all ad checks and routes straight away.
        if("1" == spUtils.getString("isVip")){
            gotoMainPanduan()
        } else if (AdUtils.ANDRIOD_STARTUP_1=="normal" && AdUtils.ANDRIOD_STARTUP_2=="normal") {//判断是否是开屏广告
            if(AdUtils.initAd1Success){
                (0..1).random()
            }
        } else if (AdUtils.ANDRIOD_STARTUP_1=="normal") {
            // With only the first startup slot "normal", routing happens here only when that ad's
            // init did not succeed.
            if (!AdUtils.initAd1Success) {
                gotoMainPanduan()
            }
        } else {
            // Any other mix of startup slot statuses routes straight away.
            gotoMainPanduan()


        }

    }

   fun  initTouTiao(){

   }

}

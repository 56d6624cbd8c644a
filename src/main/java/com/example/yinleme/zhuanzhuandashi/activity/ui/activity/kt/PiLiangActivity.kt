/*
 * Converts a batch of files passed in as JSON, one file at a time. getGoToFile picks the first
 * waiting row, marks it uploading, starts a progress ticker and asks for a conversion server. The
 * chain getService, upFile, startCheck with checkJieGuo, then getDownFile moves that row through
 * statuses 1, 3 and 4, and PiLiangDownFileConsumer receives the download answer. The fields start,
 * nowBean, fileKey and progressNumber describe only the file in flight, so start has to be false
 * before another file can begin; failHint clears it and moves on. Requests go into
 * mCompositeDisposable, the ticker and the polling into their own disposables, and onDestroy
 * releases them.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean
import com.example.yinleme.zhuanzhuandashi.event.FileListEvent
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * 批量转换: the files of "data" (a JSON list of FileInForBean) are converted one after another
 * through the conversion server with the options the file list's dialogs chose, and each result is
 * downloaded into App.APP_DOWN_PATH (PiLiangDownFileConsumer). Row status: 0 waiting, 1 uploading,
 * 3 converting, 4 downloading, 2 done, -1 failed (PiLiangListAdapter).
 */
class PiLiangActivity : BaseActivity<BasePresent>() {

    /**
     * Shown as the screen title and passed to FilesImageManager to decide how a result can be
     * previewed.
     */
    var title_2 = ""
    /**
     * Selects the server path in getEndPath and the extra form fields in getRequestBody, and is
     * sent with every analytics event.
     */
    var type = ""
    /**
     * Replaced in onCreate by the parsed "data" extra; a bean's position here is what getGoToFile
     * writes into mindex.
     */
    var fileList: MutableList<FileInForBean> = ArrayList()
    var mAdapter: PiLiangListAdapter? = null

    /**
     * True while one file is being converted; the next file starts only when it is false.
     */
    var start = false
    /**
     * The key from the upload answer, reported by upRecord when the file fails; cleared for each
     * new file.
     */
    var fileKey = ""
    /**
     * The value the ticker raises by 5 per tick; since it is shared by all files, getGoToFile and
     * cleanData reset it.
     */
    var progressNumber = 0
    /**
     * The file in flight; cleanData looks at its status to decide whether a download must be
     * paused.
     */
    var nowBean: FileInForBean? = null
    /**
     * Holds the 500 ms progress ticker from startProgress.
     */
    var downDisposable: Disposable? = null
    /**
     * Holds the 5 s polling loop from startCheck.
     */
    var checkDisposable: Disposable? = null
    /**
     * Collects the address, upload, poll and download-info requests; cleanData clears it and
     * onDestroy disposes it.
     */
    var mCompositeDisposable = CompositeDisposable()

    /**
     * Used when the extra is missing; sent as data_quality by the compress tools.
     */
    var sizeCompress = "70"
    /**
     * Each option below is copied from the intent extra of the same name and is empty when absent;
     * getRequestBody sends only those that match type.
     */
    var data_format = ""
    var color_type = ""
    var color_value = ""
    var data_quality = ""
    var image_size = ""
    var page_type = ""
    var merge_all = ""
    var page_value = ""
    var data_version = ""
    /**
     * Read only for the cadtopdf tool.
     */
    var data_format_CADtoPDF = ""
    /**
     * Sent as data_format for any type that getRequestBody does not list, and only when not empty.
     */
    var geshi = ""
    /**
     * When not empty it replaces the path getEndPath would derive from type.
     */
    var endPathGeShi = ""
    /**
     * Sent as ocr "1" or "0", only for pdftoword.
     */
    var ocrCheck = false

    /**
     * PiLiangListAdapter reads this as a property to start the next file; it runs getGoToFile.
     */
    val goToFile: Unit
        get() = getGoToFile()

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pi_liang)
        // Sizes the spacer view to the status bar height.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_pi_liang_back).setOnClickListener { finish() }

        title_2 = intent.getStringExtra("title") ?: ""
        type = intent.getStringExtra("type") ?: ""
        // The files arrive as a JSON array of FileInForBean.
        fileList = Gson().fromJson(intent.getStringExtra("data"), object : TypeToken<MutableList<FileInForBean>>() {}.type)
        sizeCompress = intent.getStringExtra("sizeCompress") ?: "70"
        data_format = intent.getStringExtra("data_format") ?: ""
        color_type = intent.getStringExtra("color_type") ?: ""
        color_value = intent.getStringExtra("color_value") ?: ""
        data_quality = intent.getStringExtra("data_quality") ?: ""
        image_size = intent.getStringExtra("image_size") ?: ""
        page_type = intent.getStringExtra("page_type") ?: ""
        merge_all = intent.getStringExtra("merge_all") ?: ""
        page_value = intent.getStringExtra("page_value") ?: ""
        data_version = intent.getStringExtra("data_version") ?: ""
        data_format_CADtoPDF = intent.getStringExtra("data_format_CADtoPDF") ?: ""
        geshi = intent.getStringExtra("geshi") ?: ""
        endPathGeShi = intent.getStringExtra("endPathGeShi") ?: ""
        ocrCheck = intent.getBooleanExtra("ocrCheck", false)

        findViewById<TextView>(R.id.activity_pi_liang_title).text = title_2
        // Every row starts as waiting with an empty bar, whatever status or progress the JSON
        // carried, so getGoToFile walks the whole list.
        for (bean in fileList) {
            bean.status = 0
            bean.progress = 0
        }
        val rv = findViewById<RecyclerView>(R.id.activity_pi_liang_rv)
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter is built on this same list, so changing a bean and then calling
        // notifyItemChanged is enough to redraw its row.
        mAdapter = PiLiangListAdapter(this, R.layout.item_piliang_list, fileList)
        rv.adapter = mAdapter

        // The hint acts as a link only after failHint has put text containing 联系客服 into it.
        findViewById<TextView>(R.id.activity_pi_liang_hint).setOnClickListener {
            if (findViewById<TextView>(R.id.activity_pi_liang_hint).text.toString().contains("联系客服")) {
                startActivity(Intent(this, CustomerServiceActivity::class.java))
            }
        }
        // Closing mid-run stops the file in flight through onDestroy and cleanData.
        findViewById<TextView>(R.id.activity_pi_liang_ok).setOnClickListener { finish() }

        // The file list that sent the files is closed.
        EventBus.getDefault().post(FileListEvent())
        // Shows the total with 0 done before the first file starts.
        upDataBottomNumber()
        YouMengManager.getInstance().sendConvert(this, type)
        // Starts the first file; later files start from failHint or through the goToFile property.
        getGoToFile()
    }

    override fun onDestroy() {
        super.onDestroy()
        // cleanData runs first because it also pauses a download that is in progress, which
        // disposing the composite alone would not do.
        cleanData()
        mCompositeDisposable.dispose()
    }

    /**
     * Starts the first waiting file unless one is running; with none left the bottom count is
     * brought up to date.
     */
    @JvmName("goToNextFile")
    fun getGoToFile() {
        // The guard keeps a second file from starting while one is in flight, however many callers
        // ask.
        if (start || isFinishing) {
            return
        }
        // Renumbered on every call so that notifyItemChanged(bean.mindex) below hits the right
        // row.
        fileList.forEachIndexed { index, bean -> bean.mindex = index }
        // Only waiting rows (0) are picked; failed rows (-1) and finished rows (2) are passed
        // over.
        val bean = fileList.firstOrNull { it.status == 0 }
        if (bean == null) {
            // Nothing waits, so the bottom text is refreshed to its final state.
            upDataBottomNumber()
            return
        }
        start = true
        nowBean = bean
        // Clears what the previous file left behind before this one starts.
        fileKey = ""
        progressNumber = 0
        bean.progress = 0
        bean.status = 1
        mAdapter?.notifyItemChanged(bean.mindex)
        upDataBottomNumber()
        // The ticker starts before the address request, so the bar already moves while the server
        // is looked up.
        startProgress(bean)
        getService(bean)
    }

    fun upDataBottomNumber() {
        // With 3 files of which 1 has status 2, the text reads 共3个文件，已完成1个.
        val done = fileList.count { it.status == 2 }
        findViewById<TextView>(R.id.activity_pi_liang_number).text = "共${fileList.size}个文件，已完成${done}个"
        // Statuses 0, 1, 3, 4 and 5 count as running; with statuses 2 and -1 only, the button
        // shows 完成 even though one file failed.
        val running = fileList.any { it.status == 0 || it.status == 1 || it.status == 3 || it.status == 4 || it.status == 5 }
        findViewById<TextView>(R.id.activity_pi_liang_ok).text = if (running) "转换中..." else "完成"
    }

    /**
     * The row's bar moves on while the file is uploaded (up to 90), converted (300) and
     * downloaded (340); a finished download sets 360.
     */
    fun startProgress(bean: FileInForBean) {
        // Drops the previous file's ticker so only one ticker updates progressNumber.
        cancelDisposable(downDisposable)
        downDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The ceiling follows the stage: uploading stops at 90 after 18 ticks (9 s),
                // converting at 300, and any other status at 340.
                val max = when (bean.status) {
                    1 -> 90
                    3 -> 300
                    else -> 340
                }
                // Ticks at the ceiling change nothing and redraw nothing until the status moves
                // on.
                if (progressNumber < max) {
                    progressNumber += 5
                    bean.progress = progressNumber
                    mAdapter?.notifyItemChanged(fileList.indexOf(bean))
                }
            }
    }

    fun cancelDisposable(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    /**
     * Stops the running file: its requests, polling, progress and download.
     */
    fun cleanData() {
        // clear disposes the pending requests but leaves the composite open for later adds, unlike
        // dispose in onDestroy.
        mCompositeDisposable.clear()
        cancelDisposable(checkDisposable)
        cancelDisposable(downDisposable)
        // Only a file in the download stage (4) has a download running to pause.
        if (nowBean?.status == 4) {
            DownLoadManager.getInstance().pauseDown()
        }
        progressNumber = 0
    }

    /**
     * A failed file is marked -1 (the row offers a retry), the hint is shown and the next file
     * starts.
     */
    fun failHint(view: View, bean: FileInForBean) {
        // Stopping polling and ticker first keeps a late tick from acting on the failed bean.
        cancelDisposable(checkDisposable)
        cancelDisposable(downDisposable)
        YouMengManager.getInstance().sendConvertFailure(this, type)
        bean.status = -1
        mAdapter?.notifyItemChanged(fileList.indexOf(bean))
        (view as TextView).text = "部分文件转换失败，可点击重试，或联系客服"
        view.visibility = View.VISIBLE
        // start must be cleared before getGoToFile, or its guard would return without starting the
        // next file.
        start = false
        getGoToFile()
    }

    fun getService(bean: FileInForBean) {
        val hint = findViewById<TextView>(R.id.activity_pi_liang_hint)
        // onErrorReturn turns a failed request into a value for this same subscriber, so network
        // errors also end in the failure branch.
        mCompositeDisposable.add(ApiManage.getApi().getServiceAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetServiceErrorFunction)
            .subscribe {
                if (it.code == 1 && it.data != null) {
                    upFile(it, bean)
                } else {
                    // Code 1 without data gets a fixed message; any other code shows the server's
                    // own msg.
                    MyToastUtils.showToast(if (it.code == 1) "获取转换地址失败!" else it.msg)
                    failHint(hint, bean)
                }
            })
    }

    fun upFile(serviceBean: ServiceAddressBean, bean: FileInForBean) {
        val hint = findViewById<TextView>(R.id.activity_pi_liang_hint)
        // The upload goes to the returned server plus the tool path, with the returned referer.
        mCompositeDisposable.add(ApiManage.getApi2().upFile2(getRequestBody(serviceBean, bean), serviceBean.data.server + getEndPath(), serviceBean.data.referer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(UpFileErrorFunction)
            .subscribe {
                if (it.isSuccess) {
                    // Kept so upRecord can report this file if it later fails.
                    fileKey = it.file_key
                    createRecord(it, serviceBean.data.server, bean)
                    // Status 3 is set before polling starts, because checkJieGuo acts only on
                    // beans in status 3.
                    bean.status = 3
                    mAdapter?.notifyItemChanged(fileList.indexOf(bean))
                    startCheck(serviceBean.data.server, it, bean)
                } else {
                    // The whole address answer is logged with the error label.
                    upLog(Gson().toJson(serviceBean), "上传文件错误==接口错误")
                    failHint(hint, bean)
                }
            })
    }

    fun createRecord(upBean: UpFilesBean, server: String?, bean: FileInForBean) {
        ApiManage.getApi().createFileRecord(
            upBean.file_key, bean.name, server, upBean.handle_type, File(bean.path).length().toString(),
            mApp.appChannel, mApp.imei, MyUtils.getPhoneBrand()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PiLiangCreateRecordErrorFunction)
            .doOnNext(PiLiangCreateRecordSuccessConsumer)
            .doOnError(PiLiangCreateRecordErrorConsumer)
            .subscribe()
    }

    /**
     * Polls every 5 s; state "3" fetches the download, "2" or 120 polls (about 10 minutes) fail
     * the file.
     */
    fun startCheck(server: String?, upBean: UpFilesBean, bean: FileInForBean) {
        val hint = findViewById<TextView>(R.id.activity_pi_liang_hint)
        cancelDisposable(checkDisposable)
        // The first tick comes after 5 s and number counts from 0, so tick 120 arrives after 605 s
        // and fails the file instead of polling.
        checkDisposable = Observable.interval(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { number ->
                if (number >= 120) {
                    // Marks the server record of this file with status "2".
                    upRecord("2", fileKey)
                    upLog(Gson().toJson(upBean), "转换文件错误==超时")
                    YouMengManager.getInstance().sendConvertFailureTimeout(this, type)
                    failHint(hint, bean)
                } else {
                    checkJieGuo(server, upBean, bean)
                }
            }
    }

    fun checkJieGuo(server: String?, upBean: UpFilesBean, bean: FileInForBean) {
        val hint = findViewById<TextView>(R.id.activity_pi_liang_hint)
        // The poll URL is the conversion server plus /pollings.
        mCompositeDisposable.add(ApiManage.getApi().checkJieGuo(server + "/pollings", upBean.file_key, upBean.handle_type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CheckJieGuoErrorFunction)
            .subscribe {
                // Several polls can be in flight at once, so answers arriving after the bean left
                // status 3 (downloading or failed) are ignored.
                if (it.isSuccess && bean.status == 3) {
                    // Only the first entry of data is read.
                    if (it.data[0].state == "2") {
                        upRecord("2", fileKey)
                        upLog(Gson().toJson(it), "转换文件错误==转换失败")
                        failHint(hint, bean)
                    } else if (it.data[0].state == "3") {
                        // Polling stops before the download starts so no later answer repeats it.
                        cancelDisposable(checkDisposable)
                        bean.status = 4
                        mAdapter?.notifyItemChanged(fileList.indexOf(bean))
                        getDownFile(upBean.file_key, bean)
                    }
                } else if (!it.isSuccess) {
                    upLog(Gson().toJson(it), "转换文件错误==接口失败")
                }
            })
    }

    fun getDownFile(key: String?, bean: FileInForBean) {
        mCompositeDisposable.add(ApiManage.getApi().getDownFile(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetDownFileErrorFunction)
            .subscribe(PiLiangDownFileConsumer(this, bean, findViewById(R.id.activity_pi_liang_hint))))
    }

    fun upRecord(status: String?, file_key: String?) {
        // Sent without being kept in a disposable; its result only reaches the consumers below.
        ApiManage.getApi().upFileRecord(mApp.token, file_key, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(UpRecordErrorFunction)
            .doOnNext(UpRecordConsumer)
            .doOnError(UpRecordErrorConsumer)
            .subscribe()
    }

    fun upLog(data: String, error: String) {
        // Logs the app version and device model with the data and the error label.
        ApiManage.getApi().upErrorLog(AppUtils.getAppVersionName(), Build.MODEL, data, error)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(UpLogErrorFunction)
            .doOnNext(UpLogConsumer)
            .doOnError(UpLogErrorConsumer)
            .subscribe()
    }

    /**
     * Documents open in the preview, the image zips of the to-image tools in the image pager.
     */
    fun goToYuLan(bean: FileInForBean) {
        // Tools that FilesImageManager marks as having no preview only show a toast.
        if (FilesImageManager.getInstance().isNoYulan(title_2)) {
            MyToastUtils.showToast("该格式暂不支持预览")
            return
        }
        // A to-image tool whose result ends in zip (any case, such as a.ZIP) opens in the image
        // pager; anything else opens in the web view.
        val intent = if (FilesImageManager.getInstance().isSaveImage(title_2) && MyUtils.getFileType(bean.newFilePath).equals("zip", true)) {
            Intent(this, ImageYuLanActivity::class.java)
        } else {
            Intent(this, TbsWebviewActivity::class.java)
        }
        intent.putExtra("path", bean.newFilePath)
        intent.putExtra("title", title_2)
        // Results are opened with an empty password.
        intent.putExtra("password", "")
        startActivity(intent)
    }

    /**
     * The system share sheet with the downloaded file.
     */
    fun showShareDialog(bean: FileInForBean) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = FilesImageManager.getInstance().getType(bean.newFilePath)
        // The authority must match the FileProvider declared for "$packageName.fileprovider", and
        // the read grant below lets the receiving app open the content URI.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.fileprovider", File(bean.newFilePath)))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "分享"))
    }

    /**
     * The conversion server path of the tool; the picture format tool sends its own.
     */
    fun getEndPath(): String {
        // A non-empty endPathGeShi wins over the type table.
        if (endPathGeShi.isNotEmpty()) {
            return endPathGeShi
        }
        // An unlisted type gives "", so the upload URL is just the server address.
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
            "booktopdf" -> "/doc/ebook2pdf"
            "booktoword" -> "/doc/ebook2word"
            "booktotxt" -> "/doc/ebook2txt"
            "pdfdelsign" -> "/pdf/delwatermark"
            "pdftoimage" -> "/doc/pdf2img"
            "wordtoimage" -> "/doc/word2img"
            "ppttoimage" -> "/doc/ppt2img"
            "exceltoimage" -> "/doc/excel2img"
            "pdfcompress" -> "/pdf/compress"
            "wordcompress" -> "/doc/wordcompress"
            "pptcompress" -> "/doc/pptcompress"
            "videocompress" -> "/doc/videocompress"
            "imagecompress" -> "/img/compress"
            "heic2img" -> "/img/heic2img"
            "pdftocad" -> "/cad/pdf2cad"
            "cadversion" -> "/cad/cad2ver"
            "cadtopdf" -> "/cad/cad2pdf"
            "cadtodwf" -> "/cad/cad2dwf"
            "cadtoimage" -> "/cad/cad2img"
            else -> ""
        }
    }

    /**
     * The same form as the single-file screens of each tool, with the options the file list's
     * dialog sent.
     */
    fun getRequestBody(serviceBean: ServiceAddressBean, bean: FileInForBean): MultipartBody {
        // Twenty random decimal digits are MD5-hashed into the file_key form field.
        val random = SecureRandom()
        var name = ""
        for (i in 0 until 20) {
            name += "${random.nextInt(10)}"
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("userid", mApp.userId_2)
        builder.addFormDataPart("AppSecret", serviceBean.data.appSecret)
        builder.addFormDataPart("serverid", serviceBean.data.serverid)
        builder.addFormDataPart("file_key", EncryptUtils.encryptMD5ToString(name))
        builder.addFormDataPart("password", "")
        when (type) {
            "pdftoword" -> builder.addFormDataPart("ocr", if (ocrCheck) "1" else "0")
            "pdftoimage", "wordtoimage", "ppttoimage", "exceltoimage" -> {
                // pdftoimage asks for png, the other three to-image tools for jpg.
                builder.addFormDataPart("data_format", if (type == "pdftoimage") "png" else "jpg")
                builder.addFormDataPart("page_type", page_type)
                builder.addFormDataPart("page_value", page_value)
                builder.addFormDataPart("merge_all", merge_all)
                builder.addFormDataPart("data_quality", data_quality)
            }
            "cadtoimage" -> {
                // The four options are joined with pipes, so data_format "a", color_type "b",
                // color_value "c" and image_size "d" give "a|b|c|d".
                builder.addFormDataPart("data_format", "$data_format|$color_type|$color_value|$image_size")
                builder.addFormDataPart("data_quality", data_quality)
            }
            "pdfcompress", "wordcompress", "pptcompress", "imagecompress" -> builder.addFormDataPart("data_quality", sizeCompress)
            "pdftocad", "cadversion" -> {
                builder.addFormDataPart("data_format", data_format)
                builder.addFormDataPart("data_version", data_version)
            }
            "cadtopdf" -> builder.addFormDataPart("data_format", data_format_CADtoPDF)
            else -> if (geshi.isNotEmpty()) builder.addFormDataPart("data_format", geshi)
        }
        val file = File(bean.path)
        // The file is added last, as an octet-stream part named after the file.
        builder.addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
        return builder.build()
    }
}

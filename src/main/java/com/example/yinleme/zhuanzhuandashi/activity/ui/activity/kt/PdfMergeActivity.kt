/*
 * Lets the user build an ordered list of PDF files, reorder them by long-press drag, delete them
 * by dropping them on the convert button, and merge them on a remote conversion server. The list
 * holds the chosen files and then one trailing entry with an empty File, which onCreate and
 * onActivityResult put back at the end. The convert button checks the output name and usage
 * quotas, then goes through getFileCount, getInfor or getService, or shows a VIP dialog.
 * getService leads to upFile, which sends the files one at a time under one shared file key. Then
 * come createRecord, startCheck polling through checkJieGuo, and getDownFile. The shared state is
 * pos, fileKey and mDisposable, and network subscriptions go into mCompositeDisposable, which
 * onDestroy clears.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.adapter.PdfMergeAdapter
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean
import com.example.yinleme.zhuanzhuandashi.bean.FileBean
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean
import com.example.yinleme.zhuanzhuandashi.event.PdfMergeEvent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.AndroidBug5497Workaround
import com.example.yinleme.zhuanzhuandashi.widget.MyPopupWindow
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives adapter item clicks and EventBus PdfMergeEvent messages, and starts the file picker for
 * more files with request code 10024.
 */
class PdfMergeActivity : BaseActivity<BasePresent>() , PdfMergeAdapter.OnItemClickListener {
    /**
     * Created in onCreate over the same list instance, so changes to list show after a notify
     * call.
     */
    var mAdapter: PdfMergeAdapter? = null
    /**
     * The real files come first and the empty-File entry comes last, so the number of files to
     * merge is list.size - 1.
     */
    var list = mutableListOf<FileBean>()
    /**
     * Passed to analytics calls, VIP dialogs and the file picker to identify this conversion kind.
     */
    var type = "pdfmerge"
    var filePath = ""
    var fromPosition = 0
    var toPosition = 0
    var isRvContent = false
    /**
     * Cleared when a drag ends.
     */
    var isStartTuo = false
    /**
     * Set on ACTION_DROP, so the following ACTION_DRAG_ENDED skips a second refresh and just
     * resets the flag.
     */
    var isdelete = false
    var imageDialog: AlertDialog? = null
    var hintPop: MyPopupWindow? = null
    lateinit var nowView: View
    /**
     * Holds the request subscriptions so onDestroy can cancel any still pending.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    /**
     * Seeds the list from the launching intent and wires the grid, the drag handling, the help
     * popup and the convert button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_merge)
        AndroidBug5497Workaround.assistActivity(this)
        // Sizes the spacer view to the status bar height so content starts below it.
        findViewById<View>(R.id.layout_status_height).layoutParams.height =
            MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_pdf_merge_back).setOnClickListener { finish() }
        mCompositeDisposable = CompositeDisposable()
        // The "path" extra is required, because the !! below throws if the intent lacks it.
        val path = intent.getStringExtra("path")
        filePath = path!!
        val fb = FileBean()
        fb.file = File(path)
        // The password may be null and is later sent as the "password" form field for this file.
        fb.pwd = (intent.getStringExtra("pwd"))
        list.add(fb)
        // The empty-File entry stays last, and the upload skips it because it stops at list.size -
        // 1.
        val placeholder = FileBean()
        placeholder.file = File("")
        list.add(placeholder)
        // Three files per row.
        val gridLayoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.activity_pdf_merge_rv).layoutManager =
            gridLayoutManager
        mAdapter = PdfMergeAdapter(this, list, "pdf")
        mAdapter!!.setItemClickListener(this)
        findViewById<RecyclerView>(R.id.activity_pdf_merge_rv).adapter = mAdapter
        findViewById<RecyclerView>(R.id.activity_pdf_merge_rv).addItemDecoration(
            RecycleGridDivider(
                ConvertUtils.dp2px(10F)
            )
        );
        (findViewById<RecyclerView>(R.id.activity_pdf_merge_rv).itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false;
        initHintPop()
        // Opens the help popup below the query icon, shifted 202dp left and 10dp down.
        findViewById<ImageView>(R.id.activity_pdf_merge_query).setOnClickListener {
            hintPop?.showAsDropDown(
                findViewById(R.id.activity_pdf_merge_query), -ConvertUtils.dp2px(202F),
                ConvertUtils.dp2px(10F)
            );
        }
        // Long-press drag reorders the files; dragging below the list hands over to drag-and-drop.
        val mItemHelperCallback = PdfMergeItemTouchCallback(this)
        // Attaches the drag callback to the grid. It has to be attached before the user can
        // long-press to reorder.
        val mItemTouchHelper = ItemTouchHelper(mItemHelperCallback)
        mItemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.activity_pdf_merge_rv))

        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).setOnClickListener {

            // Size above 2 means at least two real files besides the trailing entry. For example,
            // two picked files give size 3 and pass, and one file gives size 2 and shows the
            // toast.
            if (list.size > 2) {
                // The merged PDF is named from the edit text and placed under App.APP_DOWN_PATH.
                // Refusing an existing path stops a download from overwriting an earlier result.
                var outpath = App.APP_DOWN_PATH + findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString() + ".pdf";
                var file = File(outpath);
                if (findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString()
                        .isEmpty()
                ) {
                    MyToastUtils.showToast("请填写文件名!")
                } else if (file.exists()) {
                    MyToastUtils.showToast("自定义文件名已存在请修改!")
                } else {
                    // Restarts the upload sequence at the first list entry, since a previous run
                    // leaves pos at the end of the list.
                    pos = 0;
                    // In this mode the quota is checked on the server first, and "2" tells the
                    // count consumer that the convert button made the request.
                    if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {

                        showDialog()
                        getFileCount("2");
                    } else {
                        // A logged-in user has VIP state and limits refreshed by getInfor before
                        // any upload.
                        if (mApp.token.isNotEmpty()) {
                            showDialog()
                            getInfor();
                        } else {
                            // Guest path, where the stored guest count must be under
                            // App.youkecishu. For example, with App.youkecishu = 3, a stored count
                            // of 2 goes on to upload and a count of 3 gets a VIP prompt.
                            if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                showDialog()
                                getService();
                            } else {
                                // Records the VIP prompt in analytics, then picks which dialog to
                                // show from the build flavour checks.
                                YouMengManager.getInstance().sendVipHint(this, type)
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                    showVipHintDialog(type)
                                } else {
                                    showHuiYuanDialog()
                                }
                            }
                        }
                    }
                }

            } else {
                MyToastUtils.showToast("请添加至少两个文件!")
            }
        }
        // Reports in analytics that this screen was opened.
        YouMengManager.getInstance().sendFileDetails(this, type)
        // Asks for the file count once on opening, marked "1", under the same condition the
        // convert button uses.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1");
        }
        // the convert button doubles as a drop target for deleting dragged files
        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).setOnDragListener(object :
            View.OnDragListener {
            // Every drag started in the grid reaches this listener, whether or not it ends over
            // the button.
            override fun onDrag(v: View, event: DragEvent): Boolean {
                println("v = [${v}], event = [${event}]")
                when (event.action) {

                    // The label changes while a dragged file is over the button, to show that
                    // letting go deletes it.
                    DragEvent.ACTION_DRAG_ENTERED ->
                    {
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).text =
                            "松开即可删除"
                    }
                    // Leaving the button area puts back the "drag here to delete" text and the red
                    // background set at drag start.
                    DragEvent.ACTION_DRAG_EXITED -> {
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).text =
                            "拖动到此处删除"
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).background =
                            ContextCompat.getDrawable(this@PdfMergeActivity,R.drawable.btn_ff5563_bg_5)
                    }
                    // The drag local state is the dragged cell, and its tag is the FileBean to
                    // remove. list.remove matches by equality and does nothing if the tag is not
                    // in the list.
                    DragEvent.ACTION_DROP -> {
                        isdelete = true
                        val view = event.localState as RelativeLayout
                        list.remove (view.tag)
                        mAdapter?.notifyDataSetChanged()
                    }
                    // Runs at the end of every drag, dropped here or not. It refreshes the grid
                    // unless a drop already did, and makes the dragged cell visible again.
                    DragEvent.ACTION_DRAG_ENDED ->
                    {
                        isStartTuo = false
                        if (!isdelete) {
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            isdelete = false
                        }
                        val draggedView = event.localState as RelativeLayout
                        draggedView.visibility = View.VISIBLE
                        // Restores the button's normal convert label and blue background.
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).text =
                            "开始转换"
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).background =
                            ContextCompat.getDrawable(this@PdfMergeActivity,R.drawable.btn_3c76f8_bg_5)

                    }

                    // While any drag is under way, the convert button turns red and becomes a
                    // delete target.
                    DragEvent.ACTION_DRAG_STARTED -> {
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).text =
                            "拖动到此处删除"
                        findViewById<TextView>(R.id.activity_pdf_merge_start_zhuanhuan).background =
                            ContextCompat.getDrawable(this@PdfMergeActivity,R.drawable.btn_ff5563_bg_5)
                    }
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps the button registered
                // for the rest of the drag's events, so it gets ENTERED, DROP and ENDED.
                return true
            }
        })


    }

    /**
     * Runs on the main thread. A type of -1 asks to add a file through the picker, and any other
     * type is the list index to remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(bean: PdfMergeEvent) {
        if (bean.type == -1) {
            // The picker is opened in merge mode, and its result comes back to onActivityResult
            // with request code 10024.
            var start = Intent(this, FileListActivity::class.java);
            start.putExtra("type", type);
            start.putExtra("title", "PDF合并");
            start.putExtra("isMerge", true);
            startActivityForResult(start, 10024)
        } else {
            // The size check skips indexes past the end. For example, with size 3, type 1 removes
            // the second entry and type 3 is ignored.
            if (list.size > bean.type) {
                list.removeAt(bean.type)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onItemClick(bean: FileBean?) {
    }

    /**
     * Only a successful result from the picker request is handled, and other results leave the
     * list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10024) {
            var path = data?.getStringExtra("path")
            // Removes the empty-File entry first, appends the picked file, then adds the empty
            // entry back so it stays last.
            list.removeAt(list.size - 1)
            val fb = FileBean()
            fb.file = File(path)
            fb.pwd = (data?.getStringExtra("pwd"))
            list.add(fb)
            val placeholder = FileBean()
            placeholder.file = File("")
            list.add(placeholder)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs the count request off the main thread and delivers the result on it. mType tells the
     * consumer whether the call came from opening ("1") or from the convert button ("2").
     */
    fun getFileCount(mType: String) {
        ApiManage.getApi().getCount(mApp.imei, "0", "1", "", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfMergeFileCountErrorFunction)
            .doOnNext(
                PdfMergeFileCountConsumer(
                    this@PdfMergeActivity,
                    mType
                )
            )
            .doOnError(object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    dismissDialog()
                }
            })
            .subscribe()
    }

    /**
     * Checks the VIP user's conversions counted on the server against the daily limit. For
     * example, with App.VipDayCiShu = 5, a count of 4 goes on to upload and a count of 5 shows the
     * limit dialog.
     */
    fun getFileCount2() {
        ApiManage.getApi().getCount(mApp.imei, "0", "0", "1", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfMergeFileCount2ErrorFunction)
            .doOnNext(object : Consumer<FileCountBean> {
                override fun accept(bean: FileCountBean?) {
                    // The progress dialog is closed first and shown again only when the upload
                    // goes ahead.
                    dismissDialog()
                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.data < App.VipDayCiShu) {
                                showDialog()
                                getService();
                            } else {
                                showNumberHintDialog();
                            }
                        } else {
                            MyToastUtils.showToast(bean.msg)
                        }
                    } else {
                        MyToastUtils.showToast("服务异常!")
                    }
                }

            })
            .doOnError(object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
            })
            .subscribe()
    }

    /**
     * Loads the user profile into App's static fields and preferences, then decides whether the
     * user may convert.
     */
    fun getInfor() {
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfMergeGetInforErrorFunction)
            .doOnNext(object : Consumer<MyBean> {
                override fun accept(bean: MyBean?) {
                    dismissDialog()
                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.data != null) {
                                App.isVip = bean.data.isvip
                                App.vip_type = bean.data.vip_type
                                App.vip_times = bean.data.vip_times
                                App.free_times = bean.data.free_times
                                App.getApp().setUserId(bean.data.user_id);
                                App.name = bean.data.nickname;
                                App.head = bean.data.avatar;
                                App.mobile = bean.data.mobile;
                                App.buySingPack = bean.data.have_singleday_package;
                                spUtils.put("isVip", App.isVip)
                                if (bean.data.isvip == "1") {
                                    // Copies the package limits (max file size, daily count,
                                    // watermark, merge and batch flags) from their string form to
                                    // ints.
                                    if (bean.data.vip != null) App.vipName = bean.data.vip.name
                                    bean.data.vip?.let {
                                        it.package_auth?.let {
                                            App.Viplimit = it.file_maxsize.toInt()
                                            App.VipDayCiShu = it.file_limit_num.toInt()
                                            App.VipShuiYin = it.have_watermark.toInt()
                                            App.VipHeBing = it.table_merge.toInt()
                                            App.VipPiLiang = it.batch_process.toInt()
                                        }

                                    }
                                    // For vip_type "1" the expiry is stored in seconds and
                                    // multiplied by 1000 for millisecond formatting as yyyy-MM-dd.
                                    // Other VIP types show the remaining uses as HTML text
                                    // instead.
                                    if (bean.data.vip != null && App.vip_type == "1") {
                                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                                        var times = bean.data.vip.exptime
                                        val date = TimeUtils.millis2String(times.toLong() * 1000, sdf)
                                        App.vipTime = bean.data.vip?.exptime
                                        App.vipTimeText = date + "到期"
                                    } else {
                                        App.vipTimeText =
                                            "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                    }
                                    // A daily limit of 0 skips the server count check and goes
                                    // straight to upload. Any other limit is checked first by
                                    // getFileCount2.
                                    if (App.VipDayCiShu == 0) {
                                        showDialog()
                                        getService()
                                    } else {
                                        showDialog()
                                        getFileCount2();
                                    }
                                } else {
                                    // A logged-in non-VIP user is limited by the local "usercishu"
                                    // count against App.usercishu.
                                    if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                        showDialog()
                                        getService();
                                    } else {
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
                        } else if (bean.code == 401) {
                            if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                showDialog()
                                getService();
                            } else {
                                YouMengManager.getInstance().sendVipHint(this@PdfMergeActivity, type)
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                    showVipHintDialog(type)
                                } else {
                                    showHuiYuanDialog()
                                }
                            }
                        } else {
                            MyToastUtils.showToast(bean.msg)
                        }
                    } else {
                        MyToastUtils.showToast("获取我的信息失败!")
                    }
                }
            })
            .doOnError(object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    dismissDialog()
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            })
            .subscribe()
    }

    /**
     * Logs the conversion start, then gets the conversion server address and secret. The first
     * upFile call gets an empty key, so a new file key is made.
     */
    fun getService() {
        YouMengManager.getInstance().sendConvert(this, type)
        var disposable = ApiManage.getApi().getServiceAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfMergeGetServiceErrorFunction)
            .doOnNext(object : Consumer<ServiceAddressBean> {
                override fun accept(bean: ServiceAddressBean?) {
                    // Every failure branch closes the progress dialog, because nothing else would
                    // close it.
                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.data != null) {
                                upFile(bean,"")
                            } else {
                                dismissDialog()
                                MyToastUtils.showToast("获取转换地址失败!")
                            }
                        } else {
                            dismissDialog()
                            MyToastUtils.showToast(bean.msg)
                        }
                    } else {
                        dismissDialog()
                        MyToastUtils.showToast("服务异常!")
                    }

                }
            })
            .doOnError(object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
            })
            .subscribe()
        // Added to the composite so onDestroy can cancel it.
        mCompositeDisposable?.add(disposable)
    }
    /**
     * Index of the next list entry to upload. It is reset to 0 by the convert button and moved
     * forward by upFile.
     */
    var pos = 0;

    // uploads the file at pos, then recurses until every file has been sent under one file key
    fun upFile(serviceBean: ServiceAddressBean,file_key:String) {
        // Makes a 20-digit random decimal string. Its MD5 hash becomes the shared file key on the
        // first call only.
        var strRand = "";
        val random = SecureRandom()
        for (item in 0..19) {
            strRand += random.nextInt(10).toString()
        }

        // Every file of the batch gets the same form fields, so the server can group the uploads
        // by file_key.
        var requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("userid", mApp.getUserId_2())
            .addFormDataPart("file_name", findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString())
        // For one build flavour, non-VIP users send a page limit with the upload.
        if (AdUtils.isPDFMaJia(this)&&App.isVip=="0"){
            requestBody.addFormDataPart("page_value",App.OtherFreePage.toString())
        }
        // Drops everything from the last dot. For example, "report.v2" becomes "report" as
        // output_filename.
        if (findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString().contains(".")){
            var outputName =  findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString().substring(0,
                findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString().lastIndexOf("."));
            requestBody.addFormDataPart("output_filename",outputName)
        } else{
            requestBody.addFormDataPart("output_filename",findViewById<EditText>(R.id.activity_pdf_merge_name).text.toString())
        }
            // The password is the one for the entry at pos. "n" is the number of real files, so
            // three files plus the empty entry give "3".
            requestBody.addFormDataPart("AppSecret", serviceBean.data.appSecret)
            .addFormDataPart("serverid", serviceBean.data.serverid)
            .addFormDataPart("password", list.get(pos).pwd)
            .addFormDataPart("merge_all", "1")
            .addFormDataPart("n", (list.size - 1).toString());
        var newKey = ""
        // The first call makes the key, and each recursive call passes it on so all parts belong
        // to one merge.
        if (file_key==""){
            newKey = EncryptUtils.encryptMD5ToString(strRand);
        } else{
            newKey = file_key
        }
        requestBody.addFormDataPart("file_key",newKey)
        // The file part is added only when the entry has a File.
        if (list.get(pos).file != null) {
            val file = list[pos].file
            val fileBody = RequestBody.create(
                MediaType.parse("application/octet-stream"),
                file
            )
            requestBody.addFormDataPart("file", file!!.name, fileBody)
        }
        val body = requestBody.build()
        // pos moves forward before the request, so the response callback compares the index of the
        // next file.
        pos++;
        var disposable =  ApiManage.getApi2().upFile2(
            body,
            serviceBean.data.server + "/pdf/merge",
            serviceBean.data.referer
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(UpFileErrorFunction)
            .doOnNext(object : Consumer<UpFilesBean> {
                override fun accept(bean: UpFilesBean?) {
                    if (bean != null) {
                        if (bean.isSuccess) {
                            // Uploads the next file while any real file remains. With two files
                            // (size 3), the first response sees pos 1 < 2 and uploads again, and
                            // the second sees pos 2, so it records and starts polling.
                            if (pos<list.size-1){
                                upFile(serviceBean,newKey)
                            } else{
                                createRecord(bean, serviceBean.data.server)
                                // Stored so upRecord can mark this conversion as failed later.
                                fileKey = bean.file_key;
                                startCheck(serviceBean.data.server, bean)
                            }
                        } else {
                            // Upload failures are logged with the server data, and the dialog is
                            // closed so the user can try again.
                            upLog(Gson().toJson(serviceBean), "上传文件错误==接口错误")
                            dismissDialog()
                            MyToastUtils.showToast("文件上传失败!")
                        }
                    } else {
                        upLog(Gson().toJson(serviceBean), "上传文件错误==接口错误")
                        dismissDialog()
                        MyToastUtils.showToast("服务异常!")
                    }
                }

            })
            .doOnError(object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    dismissDialog()
                    upLog(Gson().toJson(serviceBean), "上传文件错误==" + t.toString())
                    MyToastUtils.showToast("服务异常!")
                }
            }).subscribe()
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * Registers the conversion on the server, with the first file's name and size as the record
     * metadata and the server address as the download path.
     */
    fun createRecord(upFilesBean: UpFilesBean, downPath: String?) {
        val names = list.get(0).file!!.name
        var disposable = ApiManage.getApi().createFileRecord(
            upFilesBean.file_key,
            names,
            downPath,
            upFilesBean.handle_type,
            FileUtils.getFileLength(list.get(0).file).toString(),
            mApp.appChannel,
            mApp.imei,
            MyUtils.getPhoneBrand()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CreateRecordErrorFunction)
            .doOnNext(PdfMergeCreateRecordConsumer)
            .doOnError(CreateRecordErrorConsumer)
            .subscribe()
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * File key from the last upload response, used by upRecord to mark failure with status "2".
     */
    var fileKey = "";

    /**
     * Sends the conversion status for a file key with the user token.
     */
    fun upRecord(status: String?,fileKey:String?) {
        var disposable = ApiManage.getApi()
            .upFileRecord(mApp.token,fileKey,status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(UpRecordErrorFunction)
            .doOnNext(PdfMergeUpRecordConsumer)
            .doOnError(UpRecordErrorConsumer)
            .subscribe()
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * Polling subscription kept apart from the composite. It is disposed on success, failure,
     * timeout or onDestroy.
     */
    var mDisposable: Disposable? = null

    /**
     * Checks every 5 seconds. The first tick, t = 0, comes after 5 seconds, so t reaches 120 after
     * about 605 seconds. The timeout then stops polling, closes the dialog, marks the record
     * failed and logs.
     */
    fun startCheck(path: String?, upFilesBean: UpFilesBean) {//服务器地址
        Observable.interval(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(t: Long) {
                    if (t >= 120) {
                        if (mDisposable != null && !(mDisposable!!.isDisposed())) {
                            mDisposable!!.dispose()
                        }
                        MyToastUtils.showToast("转换失败!")
                        dismissDialog()
                        upRecord("2",fileKey);
                        upLog(Gson().toJson(upFilesBean), "转换文件错误==超时")
                        YouMengManager.getInstance().sendConvertFailureTimeout(this@PdfMergeActivity, type)
                    } else {
                        checkJieGuo(path, upFilesBean)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Asks the server for the state of the merge. States other than "2" and "3" change nothing, so
     * the next tick asks again.
     */
    fun checkJieGuo(path: String?, upFilesBean: UpFilesBean) {
        var disposable = ApiManage.getApi().checkJieGuo(
            path + "/pollings",
            upFilesBean.file_key,
            upFilesBean.handle_type
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CheckJieGuoErrorFunction)
            .doOnNext(object : Consumer<CheckFileResultBean> {
                override fun accept(bean: CheckFileResultBean?) {//3成功//2失败
                    if (bean != null) {
                        // Only the first data entry's state is read.
                        if (bean.isSuccess()) {
                            if (bean.data.get(0).state.equals("2")) {
                                dismissDialog()
                                if (mDisposable != null && !(mDisposable!!.isDisposed())) {
                                    mDisposable!!.dispose()
                                }
                                YouMengManager.getInstance().sendConvertFailure(this@PdfMergeActivity, type)
                                upRecord("2",fileKey)
                                MyToastUtils.showToast("转换失败!")
                                upLog(Gson().toJson(bean), "转换文件错误==转换失败")
                            } else if (bean.data.get(0).state.equals("3")) {
                                // Polling stops before the download address is requested, so a
                                // later tick cannot start a second download.
                                if (mDisposable != null && !(mDisposable!!.isDisposed())) {
                                    mDisposable!!.dispose()
                                }
                                getDownFile(upFilesBean.file_key)
                            }
                        } else {
                            // A failed status response is only logged, and polling goes on until a
                            // final state or the timeout.
                            upLog(Gson().toJson(bean), "转换文件错误==接口失败")
                        }
                    }

                }
            })
            .doOnError(CheckJieGuoErrorConsumer)
            .subscribe()
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * Gets the download address for the merged file. On failure it logs with the key, marks the
     * record failed and closes the dialog.
     */
    fun getDownFile(key: String?) {
        var disposable = ApiManage.getApi().getDownFile(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(PdfMergeGetDownFileErrorFunction)
            .doOnNext(PdfMergeGetDownFileConsumer(this))
            .doOnError(object : Consumer<Throwable?> {
                override fun accept(t: Throwable?) {
                    upLog(key!!, "获取下载地址错误==" + t.toString())
                    upRecord("2",fileKey)
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
            })
            .subscribe()
        mCompositeDisposable!!.add(disposable)
    }


    /**
     * Builds the 214×163 dp help popup. Being focusable and outside-touchable lets a tap outside
     * close it, and tapping its inner area closes it too.
     */
    private fun initHintPop() {
        val view = LayoutInflater.from(this).inflate(R.layout.view_mergefile_pop, null)
        val ll = view.findViewById<LinearLayout>(R.id.view_mergefile_pop_play)
        hintPop = MyPopupWindow(view, ConvertUtils.dp2px(214F), ConvertUtils.dp2px(163F))
        hintPop!!.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_transparency_bg))
        hintPop!!.setFocusable(true)
        hintPop!!.setOutsideTouchable(true)
        hintPop!!.setOnDismissListener(HintPopDismissListener)
        ll.setOnClickListener {
            hintPop?.dismiss()
        }

    }

    /**
     * Sends the app version, device model, payload and error label to the error-log endpoint. This
     * request is not added to the composite.
     */
    fun upLog(data: String, error: String) {
        val name = AppUtils.getAppVersionName()
        ApiManage.getApi().upErrorLog(
            name, Build.MODEL, data,
            error
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(UpLogErrorFunction)
            .doOnNext(PdfMergeUpLogConsumer)
            .doOnError(UpLogErrorConsumer)
            .subscribe()
    }

    /**
     * Stops polling and clears pending requests so their callbacks do not touch this destroyed
     * activity. clear() leaves the composite usable, and the download manager is then told to
     * clear its downloads.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDisposable != null && !(mDisposable!!.isDisposed)) {
            mDisposable?.dispose()
        }
        mCompositeDisposable!!.clear()
        DownLoadManager.getInstance().clearDown()
    }

}

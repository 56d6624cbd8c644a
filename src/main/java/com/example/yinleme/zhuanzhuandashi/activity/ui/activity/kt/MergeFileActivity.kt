/*
 * Lets the user pick several Word, Excel or PPT files, order them and merge them on a remote
 * server into one file named by the user. Paths arrive as a JSON array in the intent and become
 * FileBean entries in `list`, which always ends with a placeholder entry built from File(""). The
 * list backs a three-column grid that can be reordered by dragging; a drag dropped on the start
 * button removes an entry. The start button first checks the name, then decides through free
 * counts, login and VIP data (getFileCount, getInfor, getFileCount2) whether to call getService.
 * That leads to upFile, which uploads the files one by one in list order, then createRecord,
 * startCheck polling, and getDownFile. Request subscriptions share `mCompositeDisposable`, and the
 * polling timer is held in `mDisposable`; both are released in onDestroy.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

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
import com.example.yinleme.zhuanzhuandashi.bean.FileBean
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
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MergeFileActivity : BaseActivity<BasePresent>(), PdfMergeAdapter.OnItemClickListener {
    /**
     * Target and source adapter positions from the latest onMove call, overwritten on each drag
     * step.
     */
    var toPosition = 0
    var fromPosition = 0
    /**
     * Selected files in merge order, followed by one trailing entry with File(""). Counts
     * elsewhere subtract one for that entry, and onActivityResult removes it and appends it again
     * so it stays last.
     */
    var list: MutableList<FileBean> = ArrayList()
    var mAdapter: PdfMergeAdapter? = null
    lateinit var nowView: View
    /**
     * Holds the network subscriptions so that onDestroy can cancel requests still pending; created
     * in onCreate before any request is made.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
     /**
      * Merge type from the intent; getEnd maps it to the output extension, and it is passed to the
      * analytics and VIP dialog calls.
      */
     var type = ""
      /**
       * Screen title from the intent; getFileType, getEndName and the data_format part in upFile
       * all switch on its exact text.
       */
      var title = ""
      /**
       * Set on ACTION_DROP so that the following ACTION_DRAG_ENDED skips its own refresh, then
       * cleared there for the next drag.
       */
      var isdelete = false
    var isStartTuo = false
    var isRvContent = false
    /**
     * JSON array of file path strings passed under the "path" extra.
     */
    var pathsJson = ""

    /**
     * Index in `list` of the next file upFile sends; reset to 0 on each start and incremented once
     * per upload.
     */
    var pos = 0
    /**
     * Subscription of the polling interval, kept apart from the composite so the poll can be
     * stopped as soon as a final state or the timeout is reached.
     */
    var mDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_merge_file)
        AndroidBug5497Workaround.assistActivity(this);
        val layoutstate = findViewById<View>(R.id.layout_status_height)
        // Sizes the top spacer view to the status bar height so content starts below it.
        layoutstate.layoutParams.height = MyUtils.getStatusBarHeight(this)
        type = intent.getStringExtra("type")
        title = intent.getStringExtra("title")
        pathsJson = intent.getStringExtra("path")

        val textTitle=findViewById<TextView>(R.id.activity_merge_file_title)
        textTitle.text=title
        val imageBack=findViewById<ImageView>(R.id.activity_merge_file_back)
        imageBack.setOnClickListener(View.OnClickListener {
            finish()
        })
        mCompositeDisposable = CompositeDisposable()
        // The anonymous TypeToken subclass keeps the generic List<String> type, which Gson needs
        // to build a typed list.
        val turnsType = object : TypeToken<MutableList<String>>() {}.type
        val paths = Gson().fromJson<Any>(pathsJson, turnsType) as MutableList<String>
        // Each path becomes a bean with an empty password; files added later through
        // onActivityResult get the password returned by the picker.
        for (item in paths) {
            val bean = FileBean()
            bean.file = File(item)
            bean.pwd = ""
            list.add(bean)
        }
        // Trailing entry appended after the real files, e.g. two paths give a list of size 3.
        val beans = FileBean()
        beans.file = File("")
        list.add(beans)
        initHintPop()
        // The adapter receives the short file type derived from the title ("doc", "xls", "ppt" or
        // "word").
        mAdapter = PdfMergeAdapter(this, list, getFileType())
        mAdapter!!.setItemClickListener(this)
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.activity_merge_file_rv).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.activity_merge_file_rv).setAdapter(mAdapter)
        findViewById<RecyclerView>(R.id.activity_merge_file_rv).addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(10f)))
        (findViewById<RecyclerView>(R.id.activity_merge_file_rv).getItemAnimator() as DefaultItemAnimator).setSupportsChangeAnimations(false)

        val helper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Dragging is allowed in all four directions because items sit in a grid; swipe
                // flags are 0, so onSwiped never has work to do.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                fromPosition = viewHolder.adapterPosition
                toPosition = target.adapterPosition
                // ItemTouchHelper calls onMove once per step of the drag, so a long drag becomes a
                // chain of swaps. The list order is the upload order and so the merge order.
                Collections.swap(list, fromPosition, toPosition)
                mAdapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.activity_merge_file_rv))
        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setOnClickListener(View.OnClickListener {
            // The size must exceed 2 because the trailing entry is counted: two real files give
            // size 3 and pass, one file gives size 2 and shows the toast.
            if (list.size > 2) {
                // The output path is the download folder plus the typed name plus the extension
                // from getEnd. An existing file at that path blocks the start so it is not
                // overwritten.
                val path = App.APP_DOWN_PATH + findViewById<EditText>(R.id.activity_merge_file_name).getText().toString() + getEnd()
                val file = File(path)
                if (findViewById<EditText>(R.id.activity_merge_file_name).text.toString().length == 0) {
                    MyToastUtils.showToast("请填写文件名!")
                } else if (file.exists()) {
                    MyToastUtils.showToast("自定义文件名已存在请修改!")
                } else {
                    pos = 0
                    // When the cached free count is 0 and isNoVideo holds, the count is fetched
                    // again with mode "2", and getFileCount then makes the same login and quota
                    // decision as the branches below.
                    if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                        showDialog()
                        getFileCount("2")
                    } else {
                        // A non-empty token means a logged-in user; getInfor refreshes the account
                        // and makes the decision.
                        val string = mApp.getToken()
                        if (string.length > 0) {
                            showDialog()
                            getInfor()
                        } else {
                            // Guest quota check: with App.youkecishu = 3, a stored count of 3 or a
                            // free count of 3 blocks the merge and shows a VIP prompt, while
                            // values of 2 and 2 go on to getService.
                            if (spUtils.getInt("youkecishu", 0) >= App.youkecishu || App.mianfeiwenjian > App.youkecishu - 1) {
                                YouMengManager.getInstance().sendVipHint(this, type)
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                    showVipHintDialog(type)
                                } else {
                                    showHuiYuanDialog()
                                }
                            } else {
                                showDialog()
                                getService()
                            }
                        }
                    }
                }

            } else {
                MyToastUtils.showToast("请添加至少两个文件!")
            }


        })
        YouMengManager.getInstance().sendFileDetails(this, type)
        // Mode "1" only refreshes App.mianfeiwenjian when the screen opens; no dialog or upload
        // follows.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }

        // Platform drag listener that makes the start button a delete target. It expects the
        // drag's local state to be a RelativeLayout whose tag is the FileBean to remove.
        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setOnDragListener(object :View.OnDragListener{
            override fun onDrag(v: View?, event: DragEvent?): Boolean {

                println("v = [${v}], event = [${event}]")
                when (event!!.getAction()) {
                    DragEvent.ACTION_DRAG_ENTERED -> {
                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setText("松手即可删除")
                    }

                    // At the start of any drag the button changes to the delete prompt with the
                    // red background; ENTERED only changes the text to "release to delete".
                    DragEvent.ACTION_DRAG_STARTED -> {

                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setText("拖动到此处删除")
                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setBackground(ContextCompat.getDrawable(this@MergeFileActivity,R.drawable.btn_ff5563_bg_5))

                    }


                    DragEvent.ACTION_DRAG_EXITED -> {
                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setText("拖动到此处删除")
                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setBackground(ContextCompat.getDrawable(this@MergeFileActivity,R.drawable.btn_ff5563_bg_5))
                    }

                    // list.remove(Any) removes the bean equal to the view's tag; if the tag is not
                    // in the list, nothing is removed and the refresh still runs.
                    DragEvent.ACTION_DROP -> {
                        isdelete=true
                        val view =event.getLocalState() as RelativeLayout
                        list.remove(view.getTag())
                        mAdapter?.notifyDataSetChanged()

                    }
                    // ENDED arrives for every drag, whether or not it was dropped here, so it
                    // restores the button text and blue background and makes the dragged view
                    // visible again.
                    DragEvent.ACTION_DRAG_ENDED -> {

                        isStartTuo=false

                       // Without a delete, the grid is refreshed to redraw the moved item. After a
                       // delete the drop handler has already refreshed, so only the flag is
                       // cleared.
                       if (!isdelete){
                           if (mAdapter != null) {

                               mAdapter!!.notifyDataSetChanged()

                           }
                       }else{
                           isdelete=false
                       }
                        val view =event.getLocalState() as RelativeLayout
                        view.visibility=View.VISIBLE

                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setText("开始转换")
                        findViewById<TextView>(R.id.activity_merge_file_start_zhuanhuan).setBackground(ContextCompat.getDrawable(this@MergeFileActivity,R.drawable.btn_3c76f8_bg_5))



                   }
                    else -> {
                    }
                }


                // Returning true for every event, including DRAG_STARTED, keeps this view
                // receiving the rest of the drag's events.
                return true

            }

        })
        // The help popup opens below the query icon, shifted 202dp left and 10dp down.
        findViewById<ImageView>(R.id.activity_merge_file_query).setOnClickListener(View.OnClickListener {
            hintPop?.showAsDropDown(findViewById<ImageView>(R.id.activity_merge_file_query), (-ConvertUtils.dp2px(202f)).toInt(), ConvertUtils.dp2px(10f))
        })

    }
    /**
     * EventBus接受消息，
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(mainEvent: PdfMergeEvent) {

            // An event type of -1 asks for more files and opens the file list with request code
            // 10024, handled in onActivityResult. Any other value is a list index to remove: with
            // size 4, index 1 drops the second entry, and an index at or past the size is ignored.
            if (mainEvent.getType() == -1){

                val intent=Intent(this,FileListActivity::class.java)
                intent.putExtra("type",type)
                intent.putExtra("title",title)
                intent.putExtra("isFileMerge",true)
                startActivityForResult(intent, 10024)
            }else{
                if ( list.size>mainEvent.getType()){
                    list.removeAt(mainEvent.getType())
                    if (mAdapter != null) {

                        mAdapter!!.notifyDataSetChanged()

                    }
                }
            }
    }
    /**
     * Extension for the output path, chosen by `type`; any other type gives "", so the path has no
     * extension.
     */
    fun getEnd(): String {
        return when (type) {
            "wordmerge" -> {
                ".docx"
            }
            "excelmerge" -> {
                ".xlsx"
            }
            "pptmerge" -> {
                ".pptx"
            }
            else -> {
                ""
            }
        }

    }
    override fun onItemClick(bean: FileBean?) {

    }

    /**
     * Only a successful result for request 10024 is handled; other results and cancellations leave
     * the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10024 && resultCode == RESULT_OK) {
            val turnsType = object : TypeToken<MutableList<String>>() {}.type
            val paths = Gson().fromJson<Any>(data?.getStringExtra("path"), turnsType) as MutableList<String>
            // The trailing entry is removed before the picked files are appended and is then added
            // again, so new files land before it and it stays last.
            list.removeAt(list.size - 1)
            for (item in paths) {
                val bean = FileBean()
                bean.file=File(item)
                // Every file from one pick gets the same "pwd" extra.
                bean.pwd = data?.getStringExtra("pwd")
                list.add(bean)
            }
            val beans = FileBean()
            beans.file = File("")
            list.add(beans)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Fetches the free file count. The error mapper turns failures into an emitted value, so
     * doOnNext runs for errors too. App.mianfeiwenjian changes only when code is 1, else the old
     * value stays. Mode "2" continues the start flow.
     */
    fun getFileCount(mType: String) {
        val disposable = ApiManage.getApi().getCount(mApp.getImei(), "0", "1", "", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetFileCountErrorMapper)
                .doOnNext { bean ->
                    if (bean != null && bean.code == 1) {
                        App.mianfeiwenjian = bean.data
                    }
                    if (mType == "2") {
                        dismissDialog()
                        if (mApp.getToken().length > 0) {
                            showDialog()
                            getInfor()
                        } else if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                            showDialog()
                            getService()
                        } else {
                            YouMengManager.getInstance().sendVipHint(this, type)
                            if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                showVipHintDialog(type)
                            } else {
                                showHuiYuanDialog()
                            }
                        }
                    }
                }
                .doOnError { t: Throwable? -> dismissDialog() }.subscribe()
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Checks a VIP's usage against the daily cap: with App.VipDayCiShu = 10, a count of 9 goes on
     * to getService and a count of 10 shows the limit dialog. A non-1 code shows the server
     * message.
     */
    fun getFileCount2() {
        val disposable = ApiManage.getApi().getCount(mApp.getImei(), "0", "0", "1", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetFileCount2ErrorMapper)
                .doOnNext { bean ->
                    dismissDialog()
                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.data < App.VipDayCiShu) {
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
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Refreshes the account into App's static fields, persists isVip, then picks the next step.
     * VIPs go to getFileCount2, or straight to getService when VipDayCiShu is 0. Non-VIPs go
     * through a local-count check, and code 401 is treated as a guest.
     */
    fun getInfor() {
        val disposable = ApiManage.getApi().getMy(mApp.getToken()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetInforErrorMapper)
                .doOnNext { myBean ->

                    dismissDialog()
                    if (myBean != null) {
                        if (myBean.code == 1) {
                            if (myBean.data != null) {
                                App.isVip = myBean.data.isvip
                                App.vip_type = myBean.data.vip_type
                                App.vip_times = myBean.data.vip_times

                                App.free_times = myBean.data.free_times
                                App.getApp().setUserId(myBean.data.user_id)

                                App.name = myBean.data.nickname
                                App.head = myBean.data.avatar
                                App.mobile = myBean.data.mobile
                                App.buySingPack = myBean.data.have_singleday_package
                                spUtils.put("isVip", App.isVip)
                                // Only when isvip is "1" are the package limits read; they set the
                                // size limit, daily cap, watermark, table merge and batch flags in
                                // App.
                                if (myBean.data.isvip == "1") {


                                    if (myBean.data.vip != null) App.vipName = myBean.data.vip.name
                                    if (myBean.data.vip != null) {
                                        if (myBean.data.vip.package_auth != null) {
                                            App.Viplimit = myBean.data.vip.package_auth.file_maxsize.toInt()
                                            App.VipDayCiShu = myBean.data.vip.package_auth.file_limit_num.toInt()
                                            App.VipShuiYin = myBean.data.vip.package_auth.have_watermark.toInt()
                                            App.VipHeBing = myBean.data.vip.package_auth.table_merge.toInt()
                                            App.VipPiLiang = myBean.data.vip.package_auth.batch_process.toInt()
                                        }
                                    }
                                    if (myBean.data.vip != null) {
                                        if (App.vip_type == "1") {
                                            val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                                            // exptime is in seconds and is multiplied by 1000 for
                                            // milliseconds before it is formatted as yyyy-MM-dd
                                            // and followed by "到期".
                                            val time: String = TimeUtils.millis2String(myBean.data.vip.exptime!!.toLong() * 1000, format)
                                            App.vipTime = myBean.data.vip.exptime
                                            App.vipTimeText = "${time}到期"
                                        } else {
                                            // Any vip_type other than "1", or a missing vip
                                            // object, shows the remaining use count instead, as
                                            // HTML with a red font tag.
                                            App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                        }
                                    } else {
                                        App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                    }


                                    if (App.VipDayCiShu == 0) {
                                        showDialog()
                                        getService()
                                    } else {
                                        showDialog()
                                        getFileCount2()
                                    }


                                } else {
                                    // Logged-in non-VIP check compares the stored "usercishu" with
                                    // App.usercishu, but it checks the free count against
                                    // App.youkecishu.
                                    if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                        showDialog()
                                        getService()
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
                        } else if (myBean.code == 401) {
                            if (spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                showDialog()
                                getService()
                            } else {
                                YouMengManager.getInstance().sendVipHint(this, type)
                                if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
                                    showVipHintDialog(type)
                                } else {
                                    showHuiYuanDialog()
                                }
                            }

                        } else {
                            MyToastUtils.showToast(myBean.msg)
                        }
                    } else {
                        MyToastUtils.showToast("获取我的信息失败!")
                    }

                }.doOnError { t: Throwable? ->
                    dismissDialog()
                    MyToastUtils.showToast("获取我的信息失败!")
                }.subscribe()
        mCompositeDisposable?.add(disposable)

    }

    /**
     * Fetches the conversion server address and secret. A successful reply with data starts upFile
     * with an empty key, so the first upload creates one. Every other path dismisses the progress
     * dialog and shows a toast.
     */
    fun getService() {
        YouMengManager.getInstance().sendConvert(this, type)
        val disposable = ApiManage.getApi().serviceAddress.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetServiceErrorMapper)
                .doOnNext { bean ->

                    if (bean != null) {
                        if (bean.code == 1) {
                            if (bean.data != null) {
                                upFile(bean, "")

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
                .doOnError {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
                .subscribe()
        mCompositeDisposable?.add(disposable)
    }

    /**
     * Short file type for the adapter, chosen by title text; an unknown title gives "word".
     */
    fun getFileType(): String {
        return when (title) {
            "Word合并" -> {
                "doc"
            }
            "Excel合并" -> {
                "xls"
            }
            "PPT合并" -> {
                "ppt"
            }
            else -> {
                "word"
            }
        }
    }
    /**
     * 开始上传文件
     */

    fun upFile(bean: ServiceAddressBean, file_key: String) {
        // newKey is the file_key for this merge. On the first call it is the MD5 of a 20-digit
        // random number built from SecureRandom, and each later call passes it back, so all files
        // of one merge carry the same key.
        var newKey = ""
        var str = ""
        val random = SecureRandom()
        for (i in 0..19) {
            str = str + random.nextInt(10)
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("userid", mApp.getUserId_2())

        // file_name carries the raw text typed in the name field, while output_filename below
        // drops anything from the last dot on.
        builder.addFormDataPart("file_name", findViewById<EditText>(R.id.activity_merge_file_name).getText().toString())
        // page_value is sent only when isPDFMaJia holds and the user is not a VIP.
        if (AdUtils.isPDFMaJia(this) && App.isVip == "0") {
            builder.addFormDataPart("page_value", App.OtherFreePage.toString() + "")
        }
        // For example "report.v2" is sent as "report", while "report" is sent unchanged.
        if (findViewById<EditText>(R.id.activity_merge_file_name).getText().toString().contains(".")) {
            builder.addFormDataPart("output_filename", findViewById<EditText>(R.id.activity_merge_file_name).getText().toString().substring(0, findViewById<EditText>(R.id.activity_merge_file_name).getText().toString().lastIndexOf(".")))
        } else {
            builder.addFormDataPart("output_filename", findViewById<EditText>(R.id.activity_merge_file_name).getText().toString())
        }
        builder.addFormDataPart("AppSecret", bean.data.getAppSecret())
        builder.addFormDataPart("serverid", bean.data.serverid)
        // Password and file come from the entry at `pos`, so each request carries exactly one
        // file.
        builder.addFormDataPart("password", list[pos].pwd)
        builder.addFormDataPart("merge_all", "1")
        // n is the number of real files, which excludes the trailing entry: a list of size 4 sends
        // "3".
        builder.addFormDataPart("n", (list.size - 1).toString())
        // An unknown title adds no data_format part.
        when (title) {
            "Word合并" -> {
                builder.addFormDataPart("data_format", "docx")
            }
            "Excel合并" -> {
                builder.addFormDataPart("data_format", "xlsx")
            }
            "PPT合并" -> {
                builder.addFormDataPart("data_format", "pptx")
            }
        }
        if ((file_key.isNotEmpty())) {
            newKey = file_key
        } else {
            newKey = EncryptUtils.encryptMD5ToString(str)
        }
        builder.addFormDataPart("file_key", newKey)
        if (list[pos].file != null) {
            val file = list[pos].file
            val imageBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
            builder.addFormDataPart("file", file!!.name, imageBody)
        }
        val body = builder.build()
        // pos is advanced before the request, so the handler compares the count already sent: with
        // 3 files (size 4) it recurses while pos is 1 or 2, and at pos 3 it moves on to
        // createRecord and startCheck.
        pos++

        val disposable = ApiManage.getApi2().upFile2(body, bean.data.server + "/doc/merge", bean.data.referer).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UpFileErrorMapper)
                .doOnNext { upBean ->

                    if (upBean != null) {
                        if (upBean.isSuccess) {
                            if (pos < list.size - 1) {
                                upFile(bean, newKey)
                            } else {
                                createRecord(upBean, bean.data.server)
                                startCheck(bean.data.server, upBean)
                            }

                        } else {
                            // Failures log the server address bean as JSON with a reason, then
                            // close the dialog; no further files are sent.
                            upLog(Gson().toJson(bean), "上传文件错误==接口错误")
                            dismissDialog()
                            MyToastUtils.showToast("文件上传失败!")
                        }
                    } else {
                        upLog(Gson().toJson(bean), "上传文件错误==接口错误")
                        dismissDialog()
                        MyToastUtils.showToast("服务异常!")
                    }

                }
                .doOnError { t: Throwable? ->
                    upLog(Gson().toJson(bean), "上传文件错误==${t.toString()}")
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
        mCompositeDisposable!!.add(disposable)
    }
    /**
     * 上传转换记录
     */
    fun createRecord(bean: UpFilesBean, path: String?) {
        var title: String
        title = if (findViewById<EditText>(R.id.activity_merge_file_name).getText().toString().lastIndexOf(".") <= -1) {
            findViewById<EditText>(R.id.activity_merge_file_name).getText().toString() + getEndName()
        } else {
            findViewById<EditText>(R.id.activity_merge_file_name).getText().toString().substring(0, findViewById<EditText>(R.id.activity_merge_file_name).getText().toString().lastIndexOf(".")) + getEndName()
        }
        val disposable = ApiManage.getApi().createFileRecord(bean.file_key, title, path, bean.handle_type, FileUtils.getFileLength(list[0].file).toString() + "", mApp.getAppChannel(), mApp.getImei(), MyUtils.getPhoneBrand())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CreateRecordErrorMapper)
                .doOnNext { }
                .doOnError { }.subscribe()
        mCompositeDisposable!!.add(disposable)
    }
    /**
     *
     * 该文件是否转换成功
     * 2转换失败
     */
    fun upRecord(status: String?, file_key: String?) {
        val disposable = ApiManage.getApi().upFileRecord(mApp.getToken(), file_key, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UpRecordErrorMapper)
                .doOnNext { }
                .doOnError { }.subscribe()
        mCompositeDisposable!!.add(disposable)
    }
    /***
     * 开始查询结果
     */
    fun startCheck(path: String?, bean: UpFilesBean) {
        Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onNext(t: Long) {
                        if (t >= 120) {
                            if (mDisposable != null && (!mDisposable?.isDisposed!!)) {
                                mDisposable?.dispose()
                            }

                            MyToastUtils.showToast("转换失败!")
                            dismissDialog()
                            upRecord("2", bean.file_key)
                            YouMengManager.getInstance().sendConvertFailureTimeout(this@MergeFileActivity, type)
                            upLog(Gson().toJson(bean), "转换文件错误==超时")
                        } else {
                            checkJieGuo(path, bean)
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }
    /***
     * 获取查询结果
     */
    fun checkJieGuo(path: String?, bean: UpFilesBean) {

        val disposable = ApiManage.getApi().checkJieGuo(path + "/pollings", bean.file_key, bean.handle_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CheckJieGuoErrorMapper)
                .doOnNext { checkFileResultBean ->
                    if (checkFileResultBean != null && checkFileResultBean.isSuccess) {
                        if (checkFileResultBean.data[0].state == "2") {
                            dismissDialog()
                            if (mDisposable != null && (!mDisposable?.isDisposed!!)) {
                                mDisposable?.dispose()
                            }
                            YouMengManager.getInstance().sendConvertFailure(this@MergeFileActivity, type)
                            upRecord("2", bean.file_key)

                            MyToastUtils.showToast("转换失败!")
                            upLog(Gson().toJson(checkFileResultBean), "转换文件错误==转换失败")
                        } else if (checkFileResultBean.data[0].state == "3") {
                            if (mDisposable != null && (!mDisposable?.isDisposed!!)) {
                                mDisposable?.dispose()
                            }
                            getDownFile(bean.file_key)
                        }
                    }
                }
                .doOnError { }
                .subscribe()
        mCompositeDisposable!!.add(disposable)
    }
    /***
     * 获取下载地址
     */
    fun getDownFile(key: String?) {
        val disposable = ApiManage.getApi().getDownFile(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetDownFileErrorMapper)
                .doOnNext(GetDownFileConsumer(this, key!!))
                .doOnError { t: Throwable? ->
                    upLog(key!!, "获取下载地址错误==${t.toString()}")
                    upRecord("2", key)
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
        mCompositeDisposable!!.add(disposable)
    }
    /**
     * Output extension for the record title, chosen by title rather than by `type` as in getEnd.
     */
    fun getEndName(): String {
        return when (title) {
            "Word合并" -> {
                ".docx"
            }
            "Excel合并" -> {
                ".xlsx"
            }
            "PPT合并" -> {
                ".pptx"
            }
            else -> {
                ""
            }
        }

    }
    /**
     * Stops the poll, cancels every request in the composite and clears DownLoadManager's
     * downloads, so no callback touches the closed screen afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDisposable != null && (!mDisposable?.isDisposed!!)) {
            mDisposable?.dispose()
        }
        mCompositeDisposable!!.clear()
        DownLoadManager.getInstance().clearDown()
    }

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }


    /**
     * Sends the app version, device model, data and message to the error log endpoint. This
     * subscription is not added to the composite, so onDestroy does not cancel it.
     */
    fun upLog(data: String, error: String) {
        val versionName = AppUtils.getAppVersionName()
        ApiManage.getApi().upErrorLog(versionName, Build.MODEL, data, error)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UpLogErrorMapper)
                .doOnNext { }
                .doOnError { }
                .subscribe()
    }
    /**
     * Builds the 214x163dp help popup. Being focusable and touchable outside lets a tap outside
     * close it, and its play row simply closes it too.
     */
    private fun initHintPop() {
        val view = LayoutInflater.from(this).inflate(R.layout.view_mergefile_pop, null)
        val diyViewPlay = view.findViewById<LinearLayout>(R.id.view_mergefile_pop_play)
        hintPop = MyPopupWindow(view, ConvertUtils.dp2px(214f), ConvertUtils.dp2px(163f))
        hintPop?.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_transparency_bg))
        hintPop?.setFocusable(true)
        hintPop?.setOutsideTouchable(true)
        hintPop?.setOnDismissListener { }
        diyViewPlay.setOnClickListener(View.OnClickListener {
            hintPop?.dismiss()

        })
    }
    //region  ================================弹窗控制================
    var hintPop: MyPopupWindow? = null
    var imageDialog: AlertDialog? = null
    //endregion


}

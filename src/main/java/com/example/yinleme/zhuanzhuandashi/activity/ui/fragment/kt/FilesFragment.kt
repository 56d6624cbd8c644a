/*
 * Every query goes through getList, which reads the fields keyWord, page, file_type, orderby and
 * orderway. Each control therefore changes those fields first. It then calls reload (back to page
 * 1 with isLoadMore false) or, at the end of the list, moves page forward with isLoadMore true.
 * Row buttons lead to downFile, which reuses a local copy or fetches a URL and downloads it. yuLan
 * then picks a viewer by file suffix. fileList and mAdapter are shared with the list consumer, and
 * EventBus events reload or clear them.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FilesListErrorLogger
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FilesListErrorMapper
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.GetDownFileErrorMapper
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageYuLanActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TbsWebviewActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.bean.FilesListBean
import com.example.yinleme.zhuanzhuandashi.event.FilesEvent
import com.example.yinleme.zhuanzhuandashi.event.MyEvent
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 文档库: the user's converted files from getFileList, 20 a page (more on scrolling to the end),
 * with the type filter pop-up, search by name, order by time, list or grid, and download or
 * preview of a file. A logged-out user (401) is asked to log in. FilesFragmentGetListConsumer
 * fills the list.
 */
class FilesFragment : BaseFragment() {

    /**
     * The host must be a MainActivity, because onViewCreated casts the activity to it.
     */
    var mainActivity: MainActivity? = null
    var mAdapter: BaseQuickAdapter<FilesListBean.Data.mData, BaseViewHolder>? = null
    /**
     * The row-button handler in getList indexes this list by adapter position, so it has to hold
     * the same rows the adapter shows.
     */
    var fileList: MutableList<FilesListBean.Data.mData> = ArrayList()
    /**
     * A 1-based page number, sent to getFileList. Comparing fileList.size with page * 20 tells
     * whether every page asked for came back full. Example: after page 1 returns 20 rows, 20 >=
     * 20, so scrolling to the end asks for page 2. With 13 rows it does not.
     */
    var page = 1
    /**
     * True only while a further page is being requested. reload and the type popup set it back to
     * false.
     */
    var isLoadMore = false
    var isSeek = false
    var keyWord = ""
    /**
     * file_type holds one of typeCodeList's codes. orderby and orderway stay empty until the order
     * button is first tapped.
     */
    var file_type = ""
    var orderby = ""
    var orderway = ""

    /**
     * 1: list rows (item_files_list1), 2: grid cards (item_files_list2).
     */
    var moshi = 1
    var leixingPop: PopupWindow? = null

    /**
     * Popup rows and the file_type codes they send, by position (a suffix or a kind of files).
     */
    var typeNameList: List<String> = mutableListOf("全部类型", "PDF", "Word", "Excel", "PPT", "TXT", "图片", "压缩包")
    /**
     * Index 0, 全部类型, sends an empty file_type.
     */
    var typeCodeList: List<String> = mutableListOf("", "pdf", "word", "excel", "ppt", "txt", "image", "zip")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = activity as MainActivity
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val rv = view.findViewById<RecyclerView>(R.id.fragment_files_rv1)
        rv.layoutManager = LinearLayoutManager(activity)
        // At the end of the list the next page is asked for, once the current pages are full.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // All three must hold: scrolling has stopped, the list cannot scroll further down,
                // and the loaded rows fill every page asked for so far. Example: on page 2 with 33
                // rows, 33 < 40, so no page 3 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && fileList.size >= page * 20) {
                    page += 1
                    isLoadMore = true
                    showDialog()
                    getList()
                }
            }
        })

        view.findViewById<TextView>(R.id.fragment_files_login).setOnClickListener { mainActivity?.showloginDialog() }
        view.findViewById<TextView>(R.id.fragment_files_type).setOnClickListener { showLeiXingPop(it) }
        view.findViewById<TextView>(R.id.fragment_files_search).setOnClickListener {
            keyWord = view.findViewById<EditText>(R.id.fragment_files_search_edit).text.toString().trim()
            // An empty search box clears isSeek, and reload then sends an empty keyWord.
            isSeek = keyWord.isNotEmpty()
            reload()
        }
        view.findViewById<TextView>(R.id.fragment_files_order).setOnClickListener {
            // Only the direction changes; the sort key is always created_at. Example: orderway ""
            // becomes "asc" and the label 时间↑, and the next tap gives "desc" and 时间↓.
            orderby = "created_at"
            // The list starts newest first (the label's 时间↓), so the first tap turns it round.
            orderway = if (orderway == "asc") "desc" else "asc"
            (it as TextView).text = if (orderway == "desc") "时间↓" else "时间↑"
            reload()
        }
        view.findViewById<TextView>(R.id.fragment_files_moshi).setOnClickListener {
            // The adapter keeps its item layout, so a new one is made for the other mode.
            moshi = if (moshi == 1) 2 else 1
            rv.layoutManager = if (moshi == 1) LinearLayoutManager(activity) else GridLayoutManager(activity, 2)
            mAdapter = null
            rv.adapter = null
            reload()
        }
        showDialog()
        getList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the tab is shown again, the list restarts from page 1 with the current filter,
        // search and order.
        if (!hidden) {
            reload()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register in onViewCreated, where the isRegistered check prevents a
        // second registration when the view is created again.
        EventBus.getDefault().unregister(this)
    }

    fun reload() {
        page = 1
        isLoadMore = false
        showDialog()
        getList()
    }

    fun getList() {
        // The page size "20" must match the 20 in the scroll listener's page * 20 check, or
        // further pages are requested at the wrong time.
        ApiManage.getApi().getFileList(keyWord, page.toString(), "20", file_type, orderby, orderway)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(FilesListErrorMapper)
            .doOnNext(FilesFragmentGetListConsumer(this))
            .doOnNext {
                // The consumer makes the adapter; its rows' download and preview buttons land here.
                mAdapter?.setOnItemChildClickListener { _, v, position ->
                    if (v.id == R.id.item_files_list_download) {
                        // The download button only saves the file (isYuLan false); the preview
                        // button downloads and then opens it.
                        downFile(fileList[position], false)
                    } else if (v.id == R.id.item_files_list_prehistory) {
                        downFile(fileList[position], true)
                    }
                }
            }
            .doOnError(FilesListErrorLogger)
            .subscribe()
    }

    fun showLeiXingPop(anchor: View) {
        // The popup is built on the first tap and reused afterwards.
        if (leixingPop == null) {
            val contentView = LayoutInflater.from(activity).inflate(R.layout.pop_files_type, null)
            val rv = contentView.findViewById<RecyclerView>(R.id.pop_files_type_rv)
            rv.layoutManager = LinearLayoutManager(activity)
            rv.adapter = LeiXingPopAdapter(this, R.layout.item_files_type_list, typeNameList)
            // The popup is focusable (last argument true), so it takes touches while shown.
            leixingPop = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            leixingPop?.isOutsideTouchable = true
        }
        leixingPop?.showAsDropDown(anchor)
    }

    /**
     * Downloads the result of a record (getDownFile, then the file URL) into App.APP_DOWN_PATH;
     * a preview opens it afterwards. A file already there (such as a ZIP packed on the phone) is used as it is.
     */
    fun downFile(item: FilesListBean.Data.mData, isYuLan: Boolean) {
        // The local path uses the record's file_name, but a download is saved under the name taken
        // from the URL. A downloaded file is found here again only when the two names agree.
        val local = File(App.APP_DOWN_PATH + item.file_name)
        if (local.isFile) {
            if (isYuLan) yuLan(local.path) else MyToastUtils.showToast("下载成功,文件保存在:${local.path}")
            return
        }
        showDialog()
        ApiManage.getApi().getDownFile(item.file_key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(GetDownFileErrorMapper)
            .doOnNext {
                // The URL is used only with code 1 and a non-empty fileurl. Code 1 without a URL
                // shows 获取下载地址失败, and any other code shows the server's msg.
                if (it.code == 1 && it.data != null && !it.data.fileurl.isNullOrEmpty()) {
                    // The listener is set on the shared DownLoadManager before startDown, so this
                    // download's result reaches it. Both callbacks close the loading dialog.
                    DownLoadManager.getInstance().setOnDownStatusListen(object : DownLoadManager.OnDownStatusListen {
                        override fun onSuccess(path: String) {
                            dismissDialog()
                            if (isYuLan) {
                                yuLan(path)
                            } else {
                                MyToastUtils.showToast("下载成功,文件保存在:$path")
                            }
                        }

                        override fun onError(e: Throwable) {
                            dismissDialog()
                            MyToastUtils.showToast("下载失败!")
                        }
                    })
                    DownLoadManager.getInstance().startDown(App.APP_DOWN_PATH + MyUtils.getUrlFileName(it.data.fileurl), it.data.fileurl)
                } else {
                    dismissDialog()
                    MyToastUtils.showToast(if (it.code == 1) "获取下载地址失败!" else it.msg)
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    fun yuLan(path: String) {
        val endName = MyUtils.getFileType(path)
        // The suffix is compared ignoring case, so zip and ZIP both open the image preview.
        // Suffixes accepted by isNoYulanEndName only show a toast, and every other suffix opens
        // TbsWebviewActivity.
        val intent = if (endName.equals("zip", true)) {
            Intent(activity, ImageYuLanActivity::class.java)
        } else if (FilesImageManager.getInstance().isNoYulanEndName(endName)) {
            MyToastUtils.showToast("该文件暂不支持预览,已保存在:$path")
            return
        } else {
            Intent(activity, TbsWebviewActivity::class.java)
        }
        intent.putExtra("path", path)
        intent.putExtra("password", "")
        intent.putExtra("title", "预览")
        startActivity(intent)
    }

    /**
     * After a login the list is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun filesEvent(event: FilesEvent) {
        // The registration lasts until onDestroy, beyond the view's life, so events can arrive
        // while no view exists.
        if (view != null) {
            reload()
        }
    }

    /**
     * After a logout the list is emptied and the login prompt shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun myEvent(event: MyEvent) {
        if (event.type == "exit" && view != null) {
            // The same fileList object is emptied and handed back to the adapter, which keeps the
            // row-button indexing in line with it.
            fileList.clear()
            mAdapter?.setNewData(fileList)
            view!!.findViewById<View>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.fragment_files_list_layout).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.fragment_files_login).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.fragment_files_hint_text).text = "请登录后查看转换文档列表"
            view!!.findViewById<TextView>(R.id.fragment_files_hint_text2).text = "请登录后查看转换文档列表"
        }
    }
}

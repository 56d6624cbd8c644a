/*
 * Lists only the subdirectories of one folder, turning each into a FileInForBean with its path,
 * name and last-modified time. The list is sorted once in onCreate and is not reloaded afterwards.
 * The adapter shares this same list, so a row position indexes fileList directly when building the
 * intent for the next screen.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections

/**
 * 已解压的文件夹列表 (extra "path" = App.APP_ZIP_PATH); a folder opens in CadListActivity.
 */
class UnZipListActivity : BaseActivity<BasePresent>() {

    var path = ""
    /**
     * Also serves as the adapter's data, so any change here must be followed by an adapter notify.
     */
    var fileList: MutableList<FileInForBean> = ArrayList()

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_un_zip_list)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_un_zip_list_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.activity_un_zip_list_title).text = "解压文件"
        // Without the extra, the default extraction folder is listed.
        path = intent.getStringExtra("path") ?: App.APP_ZIP_PATH

        // listFiles returns null for a missing or non-directory path, which leaves the list empty;
        // plain files are skipped.
        File(path).listFiles()?.filter { it.isDirectory }?.forEach {
            val bean = FileInForBean()
            bean.path = it.absolutePath
            bean.name = it.name
            bean.time = it.lastModified()
            fileList.add(bean)
        }
        // Newest extraction first
        Collections.sort(fileList, FileTimeComparator())
        // The hint is shown over an empty list rather than in place of it.
        if (fileList.isEmpty()) {
            findViewById<TextView>(R.id.activity_un_zip_list_nofile).visibility = View.VISIBLE
        }
        val rv = findViewById<RecyclerView>(R.id.activity_un_zip_list_rv)
        rv.layoutManager = LinearLayoutManager(this)
        val adapter = object : BaseQuickAdapter<FileInForBean, BaseViewHolder>(R.layout.item_all_file, fileList) {
            override fun convert(helper: BaseViewHolder?, item: FileInForBean?) {
                helper?.setText(R.id.item_all_file_name, item?.name)
                // Shows minute precision; a null item or time throws here.
                helper?.setText(R.id.item_all_file_info, TimeUtils.millis2String(item?.time!!, SimpleDateFormat("yyyy-MM-dd HH:mm")))
                helper?.getView<ImageView>(R.id.item_all_file_image)
                    ?.setImageDrawable(FilesImageManager.getInstance().getFileImage(this@UnZipListActivity, "zip", 1))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, CadListActivity::class.java)
            // position indexes fileList because the adapter was built on this same list.
            intent.putExtra("path", fileList[position].path)
            startActivity(intent)
        }
        rv.adapter = adapter
    }
}

/*
 * Shows the entries of the folder named by the "path" extra and opens a tapped entry. onCreate
 * lists the folder once into fileList, which the adapter shares, and nothing refreshes it later.
 * openFile picks the handler. A folder starts another instance of this screen. A preview type or
 * an image starts TbsWebviewActivity. Anything else is offered to other apps through a
 * FileProvider content URI and a chooser.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import java.io.File

/**
 * Files of one extracted folder (extra "path"). A sub-folder opens another list, a document or an
 * image opens the preview, any other file (e.g. DWG/DXF) goes to the apps that can open it.
 */
class CadListActivity : BaseActivity<BasePresent>() {

    /**
     * Folder shown here; a missing extra leaves it empty.
     */
    var path = ""
    var fileList: MutableList<FileInForBean> = ArrayList()

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cad_list)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_cad_list_back).setOnClickListener { finish() }
        path = intent.getStringExtra("path") ?: ""
        // The title is the folder's own name, the last part of path.
        findViewById<TextView>(R.id.activity_cad_list_title).text = File(path).name

        // Folders first, then files, each by name
        File(path).listFiles()?.sortedWith(compareBy({ !it.isDirectory }, { it.name }))?.forEach {
            val bean = FileInForBean()
            bean.path = it.absolutePath
            bean.name = it.name
            // -1 marks a folder for the row binding, which shows the folder label and icon.
            bean.size = if (it.isDirectory) -1 else it.length()
            fileList.add(bean)
        }
        // The empty text is only ever shown, never hidden, since the list is filled once.
        if (fileList.isEmpty()) {
            findViewById<TextView>(R.id.activity_cad_list_nofile).visibility = View.VISIBLE
        }
        val rv = findViewById<RecyclerView>(R.id.activity_cad_list_rv)
        rv.layoutManager = LinearLayoutManager(this)
        val adapter = object : BaseQuickAdapter<FileInForBean, BaseViewHolder>(R.layout.item_all_file, fileList) {
            override fun convert(helper: BaseViewHolder?, item: FileInForBean?) {
                if (helper == null || item == null) return
                // A folder is kept with size -1.
                helper.setText(R.id.item_all_file_name, item.name)
                helper.setText(R.id.item_all_file_info, if (item.size < 0) "文件夹" else MyUtils.FormetFileSize(item.size))
                helper.getView<ImageView>(R.id.item_all_file_image).setImageDrawable(
                    FilesImageManager.getInstance().getFileImage(this@CadListActivity, if (item.size < 0) "zip" else MyUtils.getFileType(item.name), 1)
                )
            }
        }
        adapter.setOnItemClickListener { _, _, position -> openFile(fileList[position]) }
        rv.adapter = adapter
    }

    fun openFile(bean: FileInForBean) {
        // The extension decides between preview and chooser. An empty one skips the preview test
        // and goes to the chooser.
        val endName = MyUtils.getFileType(bean.path)
        // Folders are recognized by the file system rather than by the -1 size. Each opens a new
        // CadListActivity stacked on this one, so back returns to the parent.
        if (File(bean.path).isDirectory) {
            val intent = Intent(this, CadListActivity::class.java)
            intent.putExtra("path", bean.path)
            startActivity(intent)
        } else if (endName.isNotEmpty() && (FilesImageManager.getInstance().isYulanType(endName)
                    || FilesImageManager.image.uppercase().contains(endName.uppercase()))
        ) {
            // A file reaches here when its extension is a preview type or appears, ignoring case,
            // in the image extension string. The password extra is empty.
            val intent = Intent(this, TbsWebviewActivity::class.java)
            intent.putExtra("path", bean.path)
            intent.putExtra("password", "")
            intent.putExtra("title", bean.name)
            startActivity(intent)
        } else {
            // The path is wrapped as a content URI from the "<package>.fileprovider" authority,
            // the MIME type comes from getType for the name, and read permission is granted for
            // that URI.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(
                FileProvider.getUriForFile(this, "$packageName.fileprovider", File(bean.path)),
                FilesImageManager.getInstance().getType(bean.name)
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(Intent.createChooser(intent, "打开方式"))
            } catch (e: ActivityNotFoundException) {
                // The toast replaces the ActivityNotFoundException when no app can take the
                // intent.
                MyToastUtils.showToast("没有可以打开该文件的应用!")
            }
        }
    }
}

/*
 * Lets the user pick one file by walking folders from the storage root, then returns it to the
 * caller with RESULT_OK. onCreate reads the tool settings from the intent, binds fileList to the
 * adapter and lists the root. showFiles refills that shared list and records nowPath, which
 * onBackPressed uses to climb back up. A tap on a folder calls showFiles. A tap on a file goes
 * through choseFile, which for the PDF merge may stop at showPwdDialog before backResult ends the
 * screen.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SDCardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import com.itextpdf.text.pdf.PdfReader

import java.io.File

/**
 * 全部文件: browses the storage from its root and returns the chosen file to the caller
 * (request 10023) as "path" (a JSON list of one path for the file merge) and "pwd". Only folders
 * and the files of the tool's kinds (FilesImageManager.getEndName(type)) are listed.
 */
class AllFileActivity : BaseActivity<BasePresent>() {

    /**
     * Tool kind from the intent; showFiles passes it to getEndName to get the accepted extensions.
     */
    var type = ""
    var title_2 = ""
    /**
     * When true, choseFile opens a PDF to find out whether it needs a password before returning
     * it.
     */
    var isMerge = false
    var isFrish = false
    /**
     * Selects the JSON list form of the "path" extra in backResult.
     */
    var isFileMerge = false
    /**
     * Storage root; onBackPressed closes the screen once nowPath equals it.
     */
    var rootPath = ""
    /**
     * Folder currently listed, updated by each showFiles call.
     */
    var nowPath = ""
    /**
     * The adapter holds this same list instance, so showFiles clears and refills it in place
     * rather than replacing it.
     */
    var fileList: MutableList<FileInForBean> = ArrayList()
    var mAdapter: BaseQuickAdapter<FileInForBean, BaseViewHolder>? = null
    /**
     * Created on first need and reused for later password prompts.
     */
    var pwdDialog: AlertDialog? = null

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_file)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_all_file_back).setOnClickListener { onBackPressed() }
        type = intent.getStringExtra("type") ?: ""
        title_2 = intent.getStringExtra("title") ?: ""
        isMerge = intent.getBooleanExtra("isMerge", false)
        isFrish = intent.getBooleanExtra("isFrish", false)
        isFileMerge = intent.getBooleanExtra("isFileMerge", false)

        val rv = findViewById<RecyclerView>(R.id.activity_all_file_rv)
        rv.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseQuickAdapter<FileInForBean, BaseViewHolder>(R.layout.item_all_file, fileList) {
            override fun convert(helper: BaseViewHolder?, item: FileInForBean?) {
                if (helper == null || item == null) return
                // A folder is kept with size -1.
                helper.setText(R.id.item_all_file_name, item.name)
                helper.setText(R.id.item_all_file_info, if (item.size < 0) "文件夹" else MyUtils.FormetFileSize(item.size))
                helper.getView<ImageView>(R.id.item_all_file_image).setImageDrawable(
                    FilesImageManager.getInstance().getFileImage(this@AllFileActivity, if (item.size < 0) "zip" else MyUtils.getFileType(item.name), 1)
                )
            }
        }
        // The size sign tells a folder from a file: -1 opens the folder in place, and a size of 0
        // or more goes to choseFile.
        mAdapter?.setOnItemClickListener { _, _, position ->
            val bean = fileList[position]
            if (bean.size < 0) {
                showFiles(bean.path)
            } else {
                choseFile(bean.path)
            }
        }
        rv.adapter = mAdapter
        rootPath = SDCardUtils.getSDCardPathByEnvironment()
        showFiles(rootPath)
    }

    /**
     * Lists one folder: sub-folders first, then the files whose extension the tool accepts, both
     * by name; hidden entries are left out.
     */
    fun showFiles(path: String) {
        nowPath = path
        findViewById<TextView>(R.id.activity_all_file_path).text = path
        val endName = FilesImageManager.getInstance().getEndName(type)
        fileList.clear()
        // If listFiles returns null for a missing or unreadable folder, the ?. chain skips the
        // rest, fileList stays empty and the no-file text shows. compareBy puts false before true,
        // so !isDirectory sorts folders first, and lower-cased names put "b" and "B" together.
        File(path).listFiles()?.filter {
            // endName is a slash-separated list of dotted upper-case extensions. If it were
            // ".PDF/.DOC", then report.pdf gives ".PDF" and is kept, notes.txt gives ".TXT" and is
            // dropped. An empty endName keeps every file.
            !it.name.startsWith(".") && (it.isDirectory || endName.isEmpty()
                    || endName.split("/").contains("." + MyUtils.getFileType(it.name).uppercase()))
        }?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))?.forEach {
            val bean = FileInForBean()
            bean.path = it.absolutePath
            bean.name = it.name
            // -1 marks a folder for the row binding and the click handler.
            bean.size = if (it.isDirectory) -1 else it.length()
            bean.time = it.lastModified()
            fileList.add(bean)
        }
        findViewById<TextView>(R.id.activity_all_file_nofile).visibility = if (fileList.isEmpty()) View.VISIBLE else View.GONE
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * For the PDF merge a PDF is opened first with an empty password: an encrypted one asks for
     * its password. Other tools probe the file themselves once it is back.
     */
    fun choseFile(path: String) {
        // The test ignores case, so .pdf and .PDF both go through it; other types, and tools other
        // than the PDF merge, return at once with an empty password.
        if (isMerge && MyUtils.getFileType(path).equals("pdf", true)) {
            try {
                // Opening with an empty password succeeds for a PDF that has no password; the
                // reader object is only a probe and is not kept.
                PdfReader(path, "".toByteArray())
            } catch (e: Exception) {
                // A message that mentions "password" leads to the prompt. Any other failure,
                // including a null message (which becomes the text "null"), shows the
                // unreadable-file toast. Either way the screen stays open.
                if (e.message.toString().contains("password")) {
                    showPwdDialog(path)
                } else {
                    MyToastUtils.showToast("文件无法识别!")
                }
                return
            }
        }
        backResult(path, "")
    }

    fun backResult(path: String, pwd: String) {
        val intent = Intent()
        // The file merge reads "path" as a JSON list of paths; the PDF merge reads one path.
        intent.putExtra("path", if (isFileMerge) Gson().toJson(mutableListOf(path)) else path)
        intent.putExtra("pwd", pwd)
        // The result goes to the caller's onActivityResult, and finish ends the picker.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun showPwdDialog(path: String) {
        if (pwdDialog == null) {
            pwdDialog = AlertDialog.Builder(this).create()
        }
        // The dialog is shown before its window content is set, because AlertDialog builds its own
        // layout when first shown. Each call sets the layout again and binds fresh listeners.
        pwdDialog?.show()
        val window = pwdDialog?.window!!
        window.setContentView(R.layout.dialog_pwd_edit)
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these flags lets the EditText take focus and raise the soft keyboard inside the
        // dialog.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val edit = window.findViewById<EditText>(R.id.dialog_pwd_edit_edit)
        val eye = window.findViewById<ImageView>(R.id.dialog_pwd_edit_image)
        val hint = window.findViewById<TextView>(R.id.dialog_pwd_edit_hint)
        // Each showing starts with the password hidden.
        var isShow = false
        eye.setOnClickListener {
            isShow = !isShow
            edit.transformationMethod = if (isShow) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            eye.setImageResource(if (isShow) R.drawable.open_eye else R.drawable.close_eye)
            // The cursor is moved back to the end after the transformation change.
            edit.setSelection(edit.text.length)
        }
        window.findViewById<TextView>(R.id.dialog_pwd_edit_cancel).setOnClickListener { pwdDialog?.dismiss() }
        window.findViewById<TextView>(R.id.dialog_pwd_edit_ok).setOnClickListener {
            val pwd = edit.text.toString()
            // An empty entry is rejected before opening anything, since the empty password was
            // already tried in choseFile.
            if (pwd.isEmpty()) {
                MyToastUtils.showToast("请输入密码!")
                return@setOnClickListener
            }
            try {
                // The typed password is checked by opening the PDF with it. On success it is
                // returned with the path; on any exception the hint appears and the dialog stays
                // open for another try.
                PdfReader(path, pwd.toByteArray())
                pwdDialog?.dismiss()
                backResult(path, pwd)
            } catch (e: Exception) {
                hint.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // Back goes up one folder until the storage root, then closes the screen.
        if (nowPath != rootPath && File(nowPath).parent != null) {
            // The !! holds, because the condition just checked that parent is not null.
            showFiles(File(nowPath).parent!!)
        } else {
            super.onBackPressed()
        }
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.method.TransformationMethod
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import kotlinx.android.synthetic.main.activity_file_list.*
import java.io.File

class FileListActivity : BaseActivity<BasePresent>() {

    private var showList: MutableList<FileInForBean> = ArrayList()
    private var mAdapter: BaseQuickAdapter<FileInForBean, BaseViewHolder>? = null
    private var bitmap: Bitmap? = null
    private var bitmapDrawable: BitmapDrawable? = null
    private var type: String = ""
    private var title: String = ""
    private var permissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    /**
     * 创建显隐 按钮图片
     */
    private fun creatViewImage(id: Int, methodType: TransformationMethod, tvPass: EditText) {
        // Decodes the resource into the bitmap fields. The drawable isn't attached to any view
        // here; only the transformation method is applied to tvPass.
        bitmap = BitmapFactory.decodeResource(resources, id)
        bitmapDrawable = BitmapDrawable(resources, bitmap)
        tvPass.transformationMethod = methodType
    }

    /**
     * 获取文件夹 文件个数
     */
    fun getFileNumber(list: List<FileInForBean>): Int {
        val resultList = ArrayList<FileInForBean>()
        for (fileInForBean in list) {
            var  cunzai = 0
            // Splits the type's extension list on "/" and matches each token against the
            // upper-cased name. The tokens are used as they are, so a lower-case token never
            // matches. Example: tokens "PDF/DOC" and name "a.pdf" give "A.PDF", which contains
            // "PDF".
            FilesImageManager.getInstance().getEndName(type).split("/").forEach {
                // The flag goes to 1 on the first hit and stays there, so extra matching tokens
                // don't count a file twice.
                if (fileInForBean.name.toUpperCase().contains(it) && cunzai == 0) {
                    cunzai = 1
                }
            }
            if (cunzai == 1) {
                // The search text is compared case-insensitively. An empty box matches every file
                // that passed the extension test.
                if (fileInForBean.name.toUpperCase()
                        .contains(activity_file_list_edit.text.toString().toUpperCase())
                ) {
                    resultList.add(fileInForBean)
                }
            }
        }

        // Returns a count of matches, not the matching list.
        return resultList.size
    }

    /**
     *  跳转至不同的 功能的 界面
     */
    fun getToIntent(bean: FileInForBean) {
        if (type == "fileread") {
            if (MyUtils.getFileType(bean.path).toUpperCase().contains("PDF")) {
                try {
                    InsertImageDOM(bean.path, "", bean)
                    val intent = Intent(this@FileListActivity, TbsWebviewActivity::class.java)
                    intent.putExtra("path", bean.path)
                    intent.putExtra("password", "")
                    intent.putExtra("title", title)
                    startActivity(intent)
                    dismissDialog()
                    finish()
                } catch (e: Exception) {
                    dismissDialog()
                    if (e.message.toString().contains("password")) {
                        //判断是否 有密码
                        showPwdDialog(bean)
                    }
                }
            } else {

                val intent = Intent(this@FileListActivity, TbsWebviewActivity::class.java)
                intent.putExtra("path", bean.path)
                intent.putExtra("password", "")
                intent.putExtra("title", title)
                startActivity(intent)
                dismissDialog()
                finish()
            }
        } else if (type == "pdftoimage" || type == "pdfgetimage" || type == "pdfrotate") {
            //pdf 转 图片
            //pdf 文件提取图片
            //pdf 旋转
            try {
                InsertImageDOM(bean.path, "", bean)
                val intent = Intent(this@FileListActivity, PdfToImageActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "wordtoimage" || type == "ppttoimage" || type == "exceltoimage") {
            //Word 转图片
            val intent = Intent(this@FileListActivity, PdfToImageActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("type", this.type)
            intent.putExtra("title", title)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "pdfsign") {
            //Pdf 签名
            try {
                InsertImageDOM(bean.path, "", bean)
                val intent = Intent(this@FileListActivity, PdfSignActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "pdfcompress") {
            try {
                InsertImageDOM(bean.path, "", bean)
                val intent = Intent(this@FileListActivity, PdfCompressActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "videocompress" || type == "wordcompress" || type == "pptcompress") {
            //视频 Word ppt 压缩
            val intent = Intent(this@FileListActivity, PdfCompressActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("type", this.type)
            intent.putExtra("title", title)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "pdfsplit") {
            //pdf 拆分
            try {
                // A page count of -1 passes this check, so a bean whose count is still -1 goes on
                // to InsertImageDOM. The same check runs again after that call, which is given the
                // bean, so a count below 2 set there also stops the split.
                if (bean.number < 2 && bean.number > -1) {
                    MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                    return
                }
                InsertImageDOM(bean.path, "", bean)
                if (bean.number < 2 && bean.number > -1) {
                    MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                    return
                }
                val intent = Intent(this@FileListActivity, PdfSplitActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                finish()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "pdfdecode") {
            //pdf 去密码
            try {
                InsertImageDOM(bean.path, "", bean)
                dismissDialog()
                showHintDialog()
            } catch (e: Exception) {
                dismissDialog()
                if (e.message.toString().contains("password")) {
                    showPwdDialog(bean)
                }
            }
        } else if (type == "cadtoimage" || type == "cadversion") {
            //cad
            val intent = Intent(this@FileListActivity, CadToImageActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "filepack") {
            //文件打包
            val intent = Intent(this@FileListActivity, ZipFileActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("title", title)
            intent.putExtra("type", this.type)
            startActivity(intent)
            dismissDialog()
            finish()
        } else if (type == "heic2img") {
            //heic 转图片
            val intent = Intent(this@FileListActivity, ImageGeShiActivity::class.java)
            intent.putExtra("data", Gson().toJson(bean))
            intent.putExtra("password", "")
            intent.putExtra("title", title)
            startActivity(intent)
            dismissDialog()
            finish()
        } else {
            //转具他格式 特殊处理
            if (MyUtils.getFileType(bean.path).toUpperCase().contains("PDF")) {
                //PDF 转具他格式
                try {
                    InsertImageDOM(bean.path, "", bean)
                    val intent = Intent(this@FileListActivity, PdfToWordActivity::class.java)
                    intent.putExtra("data", Gson().toJson(bean))
                    intent.putExtra("password", "")
                    intent.putExtra("title", title)
                    intent.putExtra("type", type)
                    startActivity(intent)
                    dismissDialog()
                    finish()
                } catch (e: Exception) {
                    // Besides the password case, a message containing "signature" shows an
                    // unreadable-file toast. Other errors are silent here too.
                    dismissDialog()
                    if (e.message.toString().contains("password")) {
                        //判断是否 有密码
                        showPwdDialog(bean)
                    } else if (e.message.toString().contains("signature")) {
                        MyToastUtils.showToast("文件无法识别!")
                    }
                }
            } else {
                //其他格式
                if (title == "解压文件") {
                    if (FilesImageManager.getInstance()
                            .isNoUnZip(MyUtils.getFileType(bean.path))
                    ) {
                        //不支持的 解压文件
                        MyToastUtils.showToast("该文件不支持解压!")
                        return
                    }
                }
                val intent = Intent(this@FileListActivity, PdfToWordActivity::class.java)
                intent.putExtra("data", Gson().toJson(bean))
                intent.putExtra("password", "")
                intent.putExtra("title", title)
                intent.putExtra("type", type)
                startActivity(intent)
                dismissDialog()
                // For "解压文件" this screen stays open under the next one, so the user comes back to
                // the list. Every other branch that opens a screen finishes this one.
                if (title != "解压文件") {
                    finish()
                }
            }
        }
    }


    /**
     * 更新RV
     */
    fun upDataList(list: MutableList<FileInForBean>) {
        if (list.size > 0) {
            for (fileInForBean in list) {
                // Every item is unchecked before it is shown, so a reloaded list starts with
                // nothing selected.
                fileInForBean.isCheck = false
            }
            // Visibility is switched only when the list area is hidden, so repeated updates with
            // data don't touch the views.
            if (activity_file_list_rv_layout!!.visibility == View.GONE) {
                activity_file_list_rv_layout!!.visibility = View.VISIBLE
                activity_file_list_nofile!!.visibility = View.GONE
                activity_file_list_nofile_hint!!.visibility = View.GONE
            }
            // showList and the adapter hold the same list instance, so a change through either is
            // seen by both.
            showList = list
            if (mAdapter == null) {
                mAdapter = FileListAdapter(this, list, R.layout.item_files_list3, list)
                activity_file_list_rv!!.adapter = mAdapter
            } else {
                mAdapter!!.setNewData(list)
            }
        } else {
            if (activity_file_list_nofile!!.visibility == View.GONE) {
                activity_file_list_rv_layout!!.visibility = View.GONE
                activity_file_list_nofile!!.visibility = View.VISIBLE
                activity_file_list_nofile_hint!!.visibility = View.VISIBLE
            }

        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == App.MY_PERMISSION_REQUEST_CODE) {
            // Only read permission is checked here. If it is denied nothing happens, with no
            // loading dialog and no file scan.
            if (packageManager.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    packageName
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // The download folder is created before X5 setup and the file scan, which may
                // write into it.
                val file = File(App.APP_DOWN_PATH)
                if (!file.exists()) {
                    file.mkdirs()
                }
                val cb = object : QbSdk.PreInitCallback {

                    override fun onViewInitFinished(arg0: Boolean) {
                        // X5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                        MyLogUtils.testLog("isX5InItSuccess onViewInitFinished$arg0")
                        // Stores whether the X5 kernel loaded. False means the system kernel is
                        // used instead.
                        spUtils!!.put("isX5InItSuccess", arg0)
                    }

                    override fun onCoreInitFinished() {
                        MyLogUtils.testLog("isX5InItSuccess onCoreInitFinished")
                    }
                }
                // The listener is registered before initX5Environment so download and install
                // callbacks fired during init are not missed.
                QbSdk.setTbsListener(object : TbsListener {
                    //内核下载进度回调
                    override fun onDownloadProgress(i: Int) {
                        MyLogUtils.testLog("isX5InItSuccess onDownloadProgress$i")
                    }

                    override fun onInstallFinish(i: Int) {//安装完成后回调
                        spUtils!!.put("isX5InstallSuccess", true)
                        MyLogUtils.testLog("isX5InItSuccess onInstallFinish" + true)
                    }

                    override fun onDownloadFinish(i: Int) {
                        MyLogUtils.testLog("isX5InItSuccess onDownloadFinish$i")
                        // The success flag is saved only when the finish code is 100. Other codes
                        // are just logged.
                        if (i == 100) {
                            spUtils!!.put("isX5DownSuccess", true)
                        }
                    }
                })

                QbSdk.initX5Environment(applicationContext, cb)
                // The loading dialog opens before the scan starts. The branches of getToIntent
                // close it once a file is chosen.
                showDialog()
                startCheCkFile()
            }
        }

    }

}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FilePwdBean

class FileListActivity : BaseActivity<BasePresent>() {

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    var mHasShowDownloadActive: Boolean = false;

    var startTime: Long = 0;

    var selectDialog: AlertDialog? =null
    var dlg: android.app.AlertDialog? = null
    var hintDialog: AlertDialog? = null
    var daoruDialog: AlertDialog? = null
    var selectCompressDialog: AlertDialog? = null
    var selectCADDialog: AlertDialog? = null
    var PDFToCADSelectDialog: AlertDialog? = null
    var selectTIFDialog: AlertDialog? = null
    var OCRDialog: android.app.AlertDialog? = null
    var bitmap: Bitmap? = null
    var bitmapDrawable: BitmapDrawable? = null

    var type = "";

    var title = "";

    var files: MutableList<FilePwdBean> = ArrayList()
    var files2: MutableList<FilePwdBean> = ArrayList()
    var files3: MutableList<FilePwdBean> = ArrayList()
    var files4: MutableList<FilePwdBean> = ArrayList()
    var files5: MutableList<FilePwdBean> = ArrayList()
    var files6: MutableList<FilePwdBean> = ArrayList()
    var files7: MutableList<FilePwdBean> = ArrayList()
    var fileInForList : MutableList<FileInForBean> = ArrayList()
    var fileInForList2 : MutableList<FileInForBean> = ArrayList()
    var fileInForList3 : MutableList<FileInForBean> = ArrayList()
    var fileInForList4 : MutableList<FileInForBean> = ArrayList()
    var fileInForList5 : MutableList<FileInForBean> = ArrayList()
    var fileInForList6 : MutableList<FileInForBean>  = ArrayList()
    var fileInForList7 : MutableList<FileInForBean>  = ArrayList()
    var fileInForList8 : MutableList<FileInForBean>  = ArrayList()
    var showList: MutableList<FileInForBean>  = ArrayList()
    var wxFileList : MutableList<FileInForBean>  = ArrayList()
    var qqFileList : MutableList<FileInForBean> = ArrayList()
    var appFileList: MutableList<FileInForBean> = ArrayList()
    var ddFileList : MutableList<FileInForBean> = ArrayList()
    var allFileList: MutableList<FileInForBean> = ArrayList()
    var selectMuLu = 1;

    var permissions: Array<String>? = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    var mAdapter: BaseQuickAdapter<FileInForBean, BaseViewHolder>? = null

    var fileNumber = 5




    /**
     * The no-argument Handler binds to the Looper of the thread that builds it. Fields are
     * initialised on the main thread, so every branch below runs there and may touch dialogs and
     * toasts.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // This code only resets isMerge and shows nothing.
                20->{
                    isMerge = false
                }
                9 -> {
                    showToast("选择文件失败")
                }
                0 -> showToast("格式转换失败")
                1 -> showToast("转换成功")
                2 -> showToast("无效声明")
                // Codes 3, 4 and 15 close daoruDialog before showing their toast. Codes 8, 10, 11
                // and 12 do the same for selectTIFDialog.
                3 -> {
                    if (daoruDialog != null){
                        daoruDialog!!.dismiss()
                    }
                    showToast("转换成功")
                }
                4 -> {
                    if (daoruDialog != null){
                        daoruDialog!!.dismiss()
                    }
                    showToast("转换失败")
                }
                // The five collections are cleared only when dlg exists. With dlg null, this code
                // leaves them intact.
                5 -> if (dlg != null) {
                    allFile.clear()
                    wxFile.clear()
                    qqFile.clear()
                    appFile.clear()
                    ddFile.clear()
                    dlg!!.dismiss()
                }
                // Failed and successful recognition (6 and 61) both clear files, so the next pick
                // starts from an empty list.
                6 -> {
                    if (OCRDialog != null){
                        OCRDialog!!.dismiss()
                    }
                    files.clear()
                    showToast("图片无法解析")
                }
                // word is passed through unicode2String before it goes, with ocrType, to the
                // result dialog.
                61->{
                    if (OCRDialog != null){
                        OCRDialog!!.dismiss()
                    }
                    files.clear()
                    showToast("文字识别成功")
                    Log.e("image:","################## 333333####" + word.toString())
                    getSuanZiDialog1(unicode2String(word.toString()), ocrType)
                }
                7 -> showToast("转换图片成功")
                8 ->{
                    if (selectTIFDialog != null){
                        selectTIFDialog!!.dismiss()
                    }
                    showToast("转换图片失败")
                }
                10->{
                    if (selectTIFDialog != null){
                        selectTIFDialog!!.dismiss()
                    }
                    showToast("转换PDF文件成功")
                }
                11->{
                    if (selectTIFDialog != null){
                        selectTIFDialog!!.dismiss()
                    }
                    showToast("无法打开")
                }
                12->{
                    if (selectTIFDialog != null){
                        selectTIFDialog!!.dismiss()
                    }
                    showToast("该文件解析失败")
                }
                // Codes 13 and 17 run the same call.
                13->{
                    getNESInterstitialAd(this@FileListActivity)
                }
                14->{
                    requestPermissions()
                }
                15->{
                    if (daoruDialog != null){
                        daoruDialog!!.dismiss()
                    }
                    showToast("存储空间不足")
                }
                17->{
                    getNESInterstitialAd(this@FileListActivity)
                }
            }
            // Every message ends here, matched or not. Codes without a branch do nothing else.
            super.handleMessage(msg)
        }
    }

    var jiduTodayCishu = -1
    var isMerge = false
    var isFileMerge = false
    var isSelectEye = false
    var isPiLiang = false
    var isFrish = false
}

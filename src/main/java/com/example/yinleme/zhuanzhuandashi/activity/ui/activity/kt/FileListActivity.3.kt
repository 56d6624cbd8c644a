package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FilePwdBean
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.google.gson.Gson
import com.itextpdf.text.pdf.PdfReader
import java.io.IOException
import java.util.Collections
import java.util.Locale

class FileListActivity : BaseActivity<BasePresent>() {

    var dlg: AlertDialog? = null//输入密码弹窗
    var isSelectEye: Boolean = false
    var type = ""
    var title = ""
    var isMerge: Boolean = false
    var isFrish: Boolean = false
    private var isFileMerge: Boolean = false
    private var fileInForList = ArrayList<FileInForBean>()
    private var fileInForList2 = ArrayList<FileInForBean>()
    private var fileInForList3 = ArrayList<FileInForBean>()
    private var fileInForList4 = ArrayList<FileInForBean>()
    private var fileInForList5 = ArrayList<FileInForBean>()
    private var fileInForList6 = ArrayList<FileInForBean>()
    private var fileInForList7 = ArrayList<FileInForBean>()
    private var showList = ArrayList<FileInForBean>()
    private var files = ArrayList<FilePwdBean>()
    private var files2 = ArrayList<FilePwdBean>()
    private var files3 = ArrayList<FilePwdBean>()
    private var files4 = ArrayList<FilePwdBean>()
    private var files5 = ArrayList<FilePwdBean>()
    private var files6 = ArrayList<FilePwdBean>()
    private var files7 = ArrayList<FilePwdBean>()
    var bitmap: Bitmap? = null
    var bitmapDrawable: BitmapDrawable? = null
    var hintDialog: AlertDialog? = null
    val handler: Handler = object : Handler() {}


    /**
     * 判断是否被选择的事件个数
     * */
    fun getDataNumber(): Int {
        // Counts checked entries in showList only, so the result reflects the currently displayed
        // list.
        var number = 0
        for (data in showList) {
            if (data.isCheck) {
                number++
            }
        }
        return number
    }

    /**
     * 修改选择文件个数
     * */
    fun modifyNumberText(number: Int) {
        var fileNumber = findViewById<TextView>(R.id.activity_file_list_all_number)
        fileNumber.setText("（已选：" + number + "份）")
    }

    /**
     * 排序
     */
    fun sort(list: List<FileInForBean>): List<FileInForBean> {
        val files: MutableList<FileInForBean> = ArrayList();
        for (fileBean in list) {
            val str = fileBean.name
                    .uppercase(Locale.getDefault())
            // Keeps names containing the search text, ignoring case in the default locale. An
            // empty search keeps every file. For example, "Report.pdf" matches "rep".
            if (str.contains(findViewById<EditText>(R.id.activity_file_list_edit
                    ).text.toString().uppercase(Locale.getDefault()))) {
                files.add(fileBean)
            }
        }
        // Ordering uses String.compareTo, so it is case-sensitive: "B.pdf" sorts before "a.pdf".
        Collections.sort(files, object : Comparator<FileInForBean> {
            override fun compare(o1: FileInForBean, o2: FileInForBean): Int {
                return o1.name.compareTo(o2.name)
            }
        })
        return files
    }

    override fun onDestroy() {
        super.onDestroy()
        fileInForList.clear()
        fileInForList2.clear()
        fileInForList3.clear()
        fileInForList4.clear()
        fileInForList5.clear()
        fileInForList6.clear()
        fileInForList7.clear()
        files.clear()
        files2.clear()
        files3.clear()
        files4.clear()
        files5.clear()
        files6.clear()
        files7.clear()
        // Drops pending messages so nothing posted to the handler runs after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10023 is the request whose result carries the chosen path. With isFileMerge the path
        // goes to MergeFileActivity with an empty password; otherwise PdfMergeActivity gets the
        // returned one. isFrish decides between starting that screen and handing the result back
        // to the caller. Both branches end this activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 10023) {
            if (isFileMerge) {
                if (isFrish) {
                    val intent = Intent(this, MergeFileActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", title)
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", "")
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", "")
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            } else {
                if (isFrish) {
                    val intent = Intent(this, PdfMergeActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("title", title)
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", data?.getStringExtra("pwd"))
                    startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("type", type)
                    intent.putExtra("title", title)
                    intent.putExtra("path", data?.getStringExtra("path"))
                    intent.putExtra("pwd", data?.getStringExtra("pwd"))
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }

        }
    }

    /**
     * 获取pdf页数
     * @param path PDF路径
     * @param pwd PDF密码
     * */
    @Throws(IOException::class)
    internal fun InsertImageDOM(path: String?, pwd: String?, bean: FileInForBean) {
        // Opening the reader is what checks the password. A wrong one throws, and the catch in the
        // OK handler reacts to that. A null pwd passes null bytes.
        val reader = PdfReader(path, pwd?.toByteArray())
        // -1 marks a page count not yet read, so a count that is already set is never overwritten.
        if (bean.number == -1) {
            bean.number = reader.numberOfPages
        }
    }

    /**
     * 显示无法处理文件弹窗
     * */
    fun showHintDialog() {
        if (hintDialog == null) {
            hintDialog = AlertDialog.Builder(this).create();
        }
        hintDialog?.show();
        hintDialog?.setCanceledOnTouchOutside(true);
        hintDialog?.setCancelable(true);
        // Fails at once if the dialog has no window, since all the setup below needs it.
        val window = hintDialog?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_no_pwd_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        // AlertDialog sets these flags when it holds no input view. Clearing them lets the soft
        // keyboard open for the password field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        //取消按钮
        val noPwdHintCancel = window.findViewById<TextView>(R.id.dialog_no_pwd_hint_cancel)
        noPwdHintCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hintDialog?.dismiss()
            }
        })
    }

    /**
     * 显示输入密码弹窗
     * */
    fun showPwdDialog(bean: FileInForBean) {
        // One dialog is reused. Every call sets the layout again and rebinds the listeners, so OK
        // acts on the bean passed this time.
        if (dlg == null) {
            dlg = AlertDialog.Builder(this).create();
        }
        // show() comes before setContentView because AlertDialog installs its own layout on first
        // show, which would replace content set earlier.
        dlg?.show();
        dlg?.setCanceledOnTouchOutside(true);
        dlg?.setCancelable(true);

        val window = dlg?.window ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_pwd_edit);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


        val edit = window.findViewById<EditText>(R.id.dialog_pwd_edit_edit)
        val eyeView = window.findViewById<ImageView>(R.id.dialog_pwd_edit_image)
        //密码弹窗处理文件按钮
        val ok = window.findViewById<TextView>(R.id.dialog_pwd_edit_ok)
        //密码错误提醒
        val hint = window.findViewById<TextView>(R.id.dialog_pwd_edit_hint)
        //密码弹窗取消按钮
        val cancel = window.findViewById<TextView>(R.id.dialog_pwd_edit_cancel)

        //控制密码是否显示
        eyeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isSelectEye) {
                    creatViewImage(R.drawable.open_eye, HideReturnsTransformationMethod.getInstance(), edit)
                } else {
                    creatViewImage(R.drawable.close_eye, PasswordTransformationMethod.getInstance(), edit)
                }
                // Changing the transformation method re-renders the text, so the cursor is put
                // back at the end.
                edit.setSelection(edit.text.length)
                eyeView.setImageDrawable(bitmapDrawable)
                // isSelectEye false means the password is currently hidden. It flips only after
                // the icon and mode are swapped.
                isSelectEye = !isSelectEye
            }
        })

        //密码弹窗取消按钮
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dlg?.dismiss()
            }
        })

        //密码弹窗隐藏回收Bitmap
        dlg?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            // Recycles the eye icon bitmap when the dialog closes. The isRecycled check and
            // nulling the field keep a second dismiss from recycling it twice. Clearing the image
            // stops the view from drawing a recycled bitmap.
            override fun onDismiss(dialog: DialogInterface?) {
                if (bitmap != null) {
                    if (!bitmap?.isRecycled!!) {
                        bitmapDrawable?.callback = null
                        bitmap?.recycle()
                        bitmap = null
                        eyeView.setImageDrawable(null)
                    }
                }
            }
        })

        //输入密码处理文件按钮
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty password is rejected before any attempt to open the file.
                if (edit.text.toString().isEmpty()) {
                    MyToastUtils.showToast("请输入密码!")
                } else {
                    try {
                        InsertImageDOM(bean.path, edit.text.toString(), bean)
                        if (!isMerge) {
                            if (type == "fileread") {
                                val intent = Intent(this@FileListActivity, TbsWebviewActivity::class.java)
                                intent.putExtra("path", bean.path)
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("type", type)
                                intent.putExtra("title", title)
                                startActivity(intent)
                            } else if (type == "pdftoimage" || type == "pdfgetimage" || type == "pdfrotate") {
                                val intent = Intent(this@FileListActivity, PdfToImageActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            } else if (type == "pdfcompress") {
                                val intent = Intent(this@FileListActivity, PdfCompressActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            } else if (type == "pdfsplit") {
                                // Only a known count below 2 blocks the split, while -1 (unknown)
                                // goes through. With number 1 the toast shows and the dialog stays
                                // open, because return skips finish and dismiss.
                                if (bean.number > -1 && bean.number < 2) {
                                    MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                                    return
                                } else {
                                    val intent = Intent(this@FileListActivity, PdfSplitActivity::class.java)
                                    intent.putExtra("data", Gson().toJson(bean))
                                    intent.putExtra("password", edit.text.toString())
                                    intent.putExtra("title", title)
                                    intent.putExtra("type", type)
                                    startActivity(intent)
                                }
                            } else if (type == "pdfsign") {
                                val intent = Intent(this@FileListActivity, PdfSignActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            } else {
                                val intent = Intent(this@FileListActivity, PdfToWordActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", edit.text.toString())
                                intent.putExtra("title", title)
                                intent.putExtra("type", type)
                                startActivity(intent)
                            }
                            finish()
                            // finish runs before dismiss, but dismiss still fires the listener
                            // that recycles the bitmap.
                            dlg?.dismiss()
                        } else {
                            if (isFrish) {
                                val intent = Intent(this@FileListActivity, PdfMergeActivity::class.java)
                                intent.putExtra("type", type)
                                intent.putExtra("title", title)
                                intent.putExtra("path", bean.path)
                                intent.putExtra("pwd", edit.text.toString())
                                startActivity(intent)
                            } else {
                                // Unlike the result set in onActivityResult, this one carries no
                                // "type" or "title".
                                val intent = Intent()
                                intent.putExtra("path", bean.path)
                                intent.putExtra("pwd", edit.text.toString())
                                setResult(Activity.RESULT_OK, intent)
                            }
                            finish()

                            dlg?.dismiss()
                        }
                    } catch (e: Exception) {
                        // Only failures whose message mentions "password" reveal the hint. Any
                        // other failure leaves the dialog open with no message.
                        if (e.message.toString().contains("password")) {
                            hint.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

}

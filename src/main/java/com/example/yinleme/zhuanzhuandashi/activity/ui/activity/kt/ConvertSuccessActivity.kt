/*
 * Runs the screen shown after a file conversion finishes: it reads the file's path, title, link,
 * server key and type from the launching intent, updates view counters, reports the result to the
 * server and shows the file's name, size and preview. The label set on the main action button near
 * the end of onCreate decides what a later tap does: open a preview, unzip the file, or copy it to
 * the photo folder. Sharing goes through the system chooser, a WeChat webpage message, a QQ share
 * or a copied link. Renaming goes through the server, and reName then rewrites filePath, fileName
 * and downUrl, so any share or save after a rename uses the new values. Each dialog is created
 * once and reused, but its content and listeners are set up again on every show.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.BannerBean
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.event.MainEvent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.MyNotificationManager
import com.example.yinleme.zhuanzhuandashi.manager.MyTencentShareList
import com.example.yinleme.zhuanzhuandashi.manager.SearchFilesRunnable
import com.example.yinleme.zhuanzhuandashi.manager.ThreadManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.tencent.connect.common.Constants
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus

class ConvertSuccessActivity : BaseActivity<BasePresent?>() {

    /**
     * Local path of the converted file, taken from the "path" extra and rebuilt under
     * APP_DOWN_PATH after a successful rename.
     */
    var filePath: String = ""
    /**
     * Link sent by the WeChat, QQ and copy-link actions; a successful rename replaces it with
     * fileurl, or with downloadurl when fileurl is empty.
     */
    var downUrl: String = ""
    var title: String = ""
    var fileName: String = ""
    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * Server key of the file, passed to the record, read-mark and rename calls.
     */
    var filekey: String = ""
    /**
     * Conversion type from the intent, sent to analytics; the value "filepack" makes the share
     * button skip every check and open the system chooser.
     */
    var type: String = ""

    /**
     * Each dialog field stays null until its show method first runs; later calls reuse the same
     * AlertDialog.
     */
    var shareDialog: android.app.AlertDialog? = null
    var sureDialog: android.app.AlertDialog? = null
    var reNameDialog: android.app.AlertDialog? = null
    var hintDialog: android.app.AlertDialog? = null

    /**
     * Supplies the presenter instance BaseActivity asks for.
     */
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convert_success)
        // Sizes the spacer view to the status bar height, so the content below it starts under the
        // status bar.
        val layoutParams: ViewGroup.LayoutParams =
            findViewById<View>(R.id.layout_status_height).layoutParams
        layoutParams.height = MyUtils.getStatusBarHeight(this)
        //查看次数
        if (mApp.token.isNotEmpty()) {
            spUtils.put("usercishu", spUtils.getInt("youkecishu", 0) + 1)
            spUtils.put("youkecishu", spUtils.getInt("youkecishu", 0) + 1)
            EventBus.getDefault().post(MainEvent("read", "", "", "", "", 0))
            spUtils.put("isShowRead", true)
        } else {
            spUtils.put("usercishu", spUtils.getInt("youkecishu", 0) + 1)
            spUtils.put("youkecishu", spUtils.getInt("youkecishu", 0) + 1)
            spUtils.put("isconvertsuccess", true)
        }
        // getStringExtra returns null for a missing key, and the cast to String then throws, so
        // every launcher must pass all five extras.
        filePath = intent.getStringExtra("path") as String
        title = intent.getStringExtra("title") as String
        downUrl = intent.getStringExtra("down") as String
        filekey = intent.getStringExtra("filekey") as String
        type = intent.getStringExtra("type") as String
        fileName = File(filePath).name
        // Reports status "3" for this file key; upRecord swallows any failure.
        upRecord("3", filekey)
        YouMengManager.getInstance().sendConvertSuccess(this, type)
        //初始化
        findViewById<ImageView>(R.id.activity_convert_success_back)
            .setOnClickListener { finish() }
        // Names longer than 16 characters are cut. For example, "abcdefghijklmnopqrst.pdf" shows
        // as "abcdefghijklmnop...".
        findViewById<TextView>(R.id.activity_convert_success_name).text =
            if (fileName.length > 16) fileName.substring(0, 16) + "..." else fileName
        findViewById<TextView>(R.id.activity_convert_success_size).text =
            MyUtils.FormetFileSize(FileUtils.getFileLength(filePath))
        findViewById<TextView>(R.id.activity_convert_success_title).text = title
        // A file counts as an image when the tool title is one of three image tools, or when its
        // upper-cased extension occurs anywhere in the upper-cased FilesImageManager.image string.
        // That second test is a substring match, not a list lookup.
        val isImageTool = (title == ("图片格式转换") || title == ("HEIC转图片") || title == ("图片压缩"))
        val isImageType =
            FilesImageManager.image.toUpperCase()
                .contains(MyUtils.getFileType(filePath).toUpperCase())
        // Images show the file itself in the large preview, with the small icon layout hidden;
        // other files show a type icon picked by extension.
        if (isImageTool || isImageType) {
            findViewById<RelativeLayout>(R.id.activity_convert_success_image_layout2).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.activity_convert_success_image_layout1).visibility =
                View.GONE
            ImageLoadUtils.loadImage(
                filePath,
                findViewById<ImageView>(R.id.activity_convert_success_image2),
                R.drawable.image_default
            )
        } else {
            ImageLoadUtils.loadImage(
                FilesImageManager.getInstance().getFileImage(
                    this,
                    MyUtils.getFileType(
                        filePath
                    ), 2
                ),
                findViewById<ImageView>(R.id.activity_convert_success_image),
                R.drawable.image_default
            )
        }

        // Asks the media scanner to index the file when its extension is not found in the
        // lower-cased image string.
        if (!FilesImageManager.image.toLowerCase()
                .contains(MyUtils.getFileType(fileName))
        )
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        // The branch taken depends on the button's label text at tap time, and that text is set
        // further down in onCreate. A label changed there must also change here, or the tap falls
        // through to the save branches.
        findViewById<LinearLayout>(R.id.activity_convert_success_yulan).setOnClickListener {
            if (findViewById<TextView>(R.id.activity_convert_success_yulan_text).text.toString() == "预览文件") {
                // Opens the preview activity with an empty password. For a logged-in user it also
                // clears the unread flag and marks the file read on the server.
                val intent = Intent(this, TbsWebviewActivity::class.java)
                intent.putExtra("path", filePath)
                intent.putExtra("title", title)
                intent.putExtra("password", "")
                startActivity(intent)
                if (mApp.token.isNotEmpty()) {
                    EventBus.getDefault().post(MainEvent("unread", "", "", "", "", 0))
                    spUtils.put("isShowRead", false)
                    readFile(filekey)
                }
            } else if (findViewById<TextView>(R.id.activity_convert_success_yulan_text).text.toString() == "解压文件") {
                val file: File = File(filePath);
                // Builds the unzip folder from the bare file name. For example, "/x/out.zip"
                // becomes APP_ZIP_PATH + "out". The substring bounds need a dot after the last
                // slash.
                val outputPath: String = App.APP_ZIP_PATH + filePath.substring(
                    filePath.lastIndexOf("/") + 1,
                    filePath.lastIndexOf(".")
                )
                val unZipPath: String =
                    App.savepaht + filePath.substring(filePath.lastIndexOf("/"), filePath.lastIndexOf("."))
                // If the output folder already exists, the file counts as unzipped: extraction is
                // skipped and the folder list opens directly.
                if (File(outputPath).exists()) {
                    MyToastUtils.showToast("已解压完成！")
                    gotoCad(outputPath)
                    return@setOnClickListener
                }
                // On API 24 and up, extraction runs through unZipFiles inside a try, and a failure
                // shows a toast without opening the list. Older versions call upZipFile instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        MyUtils.unZipFiles(
                            file,
                            outputPath
                        );
                        MyToastUtils.showToast("解压成功!");
                        gotoCad(outputPath);
                    } catch (e: Exception) {
                        MyToastUtils.showToast("解压失败!");
                    }
                } else {
                    MyUtils.upZipFile(File(filePath), outputPath);
                    MyToastUtils.showToast("解压成功!");
                    gotoCad(outputPath);
                }
            } else if (FilesImageManager.getInstance()
                    .isSaveImage(title) || (MyUtils.getFileType(filePath).toUpperCase().contains(
                    "zip".toUpperCase()
                ))
            ) {
                // When both tests hold, the zip goes to the image preview screen instead of being
                // copied.
                if (FilesImageManager.getInstance()
                        .isSaveImage(title) && MyUtils.getFileType(filePath).toUpperCase().contains(
                        "zip".toUpperCase()
                    )
                ) {
                    val intent = Intent(this, ImageYuLanActivity::class.java)
                    intent.putExtra("path", filePath)
                    intent.putExtra("title", title)
                    intent.putExtra("password", "")
                    startActivity(intent)
                    if (mApp.token.isNotEmpty()) {
                        EventBus.getDefault().post(MainEvent("unread", "", "", "", "", 0))
                        spUtils.put("isShowRead", false)
                        readFile(filekey)
                    }
                } else {
                    // Copies into the image save folder under the same name, or under the name
                    // getNewPath returns when that name is taken.
                    val file = File(filePath)
                    var photoName = MyUtils.getSaveImagePath() + file.name
                    var mphoto = File(photoName)
                    if (mphoto.exists()) {
                        photoName = MyUtils.getNewPath(MyUtils.getSaveImagePath(), file.name)
                        mphoto = File(photoName)
                    }
                    // A copy that fails (no storage right, a full disk) keeps the converted file.
                    if (!FileUtils.copyFile(filePath, photoName)) {
                        MyToastUtils.showToast("保存失败!")
                        return@setOnClickListener
                    }
                    // The scan broadcast makes the copy visible to gallery apps. Only after that
                    // is the converted original deleted and the screen closed.
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File(mphoto.path))
                        )
                    )
                    MyToastUtils.showToast("保存成功!");
                    file.delete()
                    finish()
                }
            } else {
                val file = File(filePath)
                var photoName = MyUtils.getSaveImagePath() + file.name
                var mphoto = File(photoName)
                if (mphoto.exists()) {
                    photoName = MyUtils.getNewPath(MyUtils.getSaveImagePath(), file.name)
                    mphoto = File(photoName)
                }
                if (!FileUtils.copyFile(filePath, photoName)) {
                    MyToastUtils.showToast("保存失败!")
                    return@setOnClickListener
                }
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(mphoto.path))
                    )
                )
                MyToastUtils.showToast("保存成功!");
                file.delete()
                finish()
            }
        }
        // isNoYulan is checked before the album test. Zip files get the unzip label, and any other
        // file hides the button entirely. When neither test holds, the label keeps whatever the
        // layout gives it.
        val isNoYulan = FilesImageManager.getInstance()
            .isNoYulan(title)
        val isSaveAblum = FilesImageManager.getInstance()
            .isSaveImage(title) || title == "图片格式转换" || title == "HEIC转图片" || title == "图片压缩" || title == "CAD转图片"
        if (isNoYulan) {
            if (MyUtils.getFileType(filePath).toUpperCase().contains(
                    "zip".toUpperCase()
                )
            ) {
                findViewById<TextView>(R.id.activity_convert_success_yulan_text).text = "解压文件"
            } else {
                findViewById<LinearLayout>(R.id.activity_convert_success_yulan).visibility =
                    View.GONE
            }
            findViewById<TextView>(R.id.activity_convert_success_hint).text =
                getString(R.string.convertsuccessHint)
        } else if (isSaveAblum) {
            // Among the album titles, only CAD-to-image with a zip output switches to unzip.
            if (title == "CAD转图片" && MyUtils.getFileType(filePath).toUpperCase().contains(
                    "zip".toUpperCase()
                )
            ) {
                findViewById<TextView>(R.id.activity_convert_success_yulan_text).text = "解压文件"
            } else {
                findViewById<TextView>(R.id.activity_convert_success_yulan_text).text = ("保存至相册")
                val drawableTop: Drawable? =
                    ContextCompat.getDrawable(this, R.drawable.xiazai_icon)
                // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to
                // its minimum size first; without this the icon would not be drawn.
                drawableTop?.setBounds(0, 0, drawableTop.minimumWidth, drawableTop.minimumHeight)
                findViewById<TextView>(R.id.activity_convert_success_yulan_text).setCompoundDrawables(
                    drawableTop,
                    null,
                    null,
                    null
                )
            }
        }

        // The "filepack" type always uses the chooser. A logged-in user is logged to analytics,
        // then gets the chooser on the listed channel and test-data combinations, or the share
        // dialog otherwise. A guest gets the chooser only on the one channel check, and
        // showloginDialog otherwise.
        findViewById<LinearLayout>(R.id.activity_convert_success_fenxiang).setOnClickListener {
            if (type == ("filepack")) fileShare()
            else if (mApp.token.isNotEmpty()) {
                MobclickAgent.onEvent(this, "success_click_share")
                if ((AdUtils.isMaJia() && AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) || (AdUtils.isMaJia() && AdUtils.isViVoChannel() && AdUtils.checkTestData())) fileShare()
                else showShareDialog()
            } else {
                if (AdUtils.isMaJia() && AdUtils.isHuaWeiChannel()) fileShare()
                else showloginDialog()
            }
        }
        // Both file-library buttons open MainActivity with isFlies set and close this screen.
        findViewById<TextView>(R.id.activity_convert_success_files).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isFlies", true)
            startActivity(intent)
            finish()
        }
        // The second entry is hidden when AdUtils.isPDFDaSou returns true, though its listener is
        // still set.
        if (AdUtils.isPDFDaSou(this)) findViewById<LinearLayout>(R.id.activity_convert_success_file).visibility = View.GONE
        findViewById<LinearLayout>(R.id.activity_convert_success_file).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isFlies", true)
            startActivity(intent)
            finish()
        }
        // Tapping the name renames the file for a logged-in user and shows the login hint to a
        // guest.
        findViewById<TextView>(R.id.activity_convert_success_name).setOnClickListener {
            if (mApp.token.isNotEmpty()) showReNameDialog()
            else showHintDialog()
        }
        // Posts a notification that opens the file library. FLAG_UPDATE_CURRENT with request code
        // 0 replaces the extras of a matching pending intent that already exists.
        if (mApp.token.isNotEmpty()) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("isFlies", true)
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            MyNotificationManager.getInstance()
                .create("文件转换成功", "点击可至文件库查看", pendingIntent)
        }
        if (mApp.token.isNotEmpty()) {
            // upTackPart only sends for VIP users, so non-VIPs report nothing here.
            upTackPart("6")
        }
    }

    /**
     * Opens the folder list on the unzipped path and leaves this screen on the back stack.
     */
    fun gotoCad(path: String) {
        val intent = Intent(this, CadListActivity::class.java)
        intent.putExtra("path", path)
        startActivity(intent)
    }

    /**
     * Fire-and-forget: onErrorReturn turns a failure into an empty BaseSocketBean, so subscribe()
     * without an error handler never receives an error to pass to RxJava's global handler.
     */
    fun upRecord(status: String?, file_key: String?) {
        ApiManage.getApi().upFileRecord(mApp.token, file_key, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                return@onErrorReturn BaseSocketBean()

            }
            .doOnNext {

            }
            .doOnError {

            }
            .subscribe()
    }

    /**
     * show() runs before the window content is replaced, so the custom layout takes the place of
     * the AlertDialog's own. Since this runs on every call, the listeners always refer to the
     * current fileName.
     */
    fun showReNameDialog() {
        if (reNameDialog == null) {
            reNameDialog = android.app.AlertDialog.Builder(this).create()
        }
        reNameDialog?.show()
        reNameDialog?.setCanceledOnTouchOutside(true)
        reNameDialog?.setCancelable(true)
        val window: Window? = reNameDialog?.window
        window!!.setContentView(R.layout.dialog_rename)
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these flags lets the EditText take focus and bring up the soft keyboard inside
        // the AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val reNameEdit: EditText = window.findViewById<EditText>(R.id.dialog_rename_edit)
        val cancle: TextView = window.findViewById<TextView>(R.id.dialog_rename_cancel)
        val ok: TextView = window.findViewById<TextView>(R.id.dialog_rename_ok)
        // Prefills the name without its extension; for example, "report.pdf" becomes "report".
        // This needs fileName to contain a dot.
        reNameEdit.setText(fileName.substring(0, fileName.lastIndexOf(".")))
        reNameEdit.setSelection(reNameEdit.text.toString().length)
        ok.setOnClickListener {
            // showDialog puts up a progress indicator that reName's callbacks dismiss, whether the
            // call succeeds or fails.
            if (reNameEdit.text.toString().isNotEmpty()) {
                showDialog()
                reName(reNameEdit.text.toString().trim());
                reNameDialog?.dismiss()
            } else MyToastUtils.showToast("请输入新文件名")
        }
        cancle.setOnClickListener { reNameDialog?.dismiss() }
    }


    /**
     * Marks the file read on the server; failures become an empty BaseSocketBean and are ignored.
     */
    fun readFile(filekey: String?) {
        ApiManage.getApi().setRead(filekey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                return@onErrorReturn BaseSocketBean()

            }
            .doOnNext {

            }
            .doOnError {

            }
            .subscribe()
    }

    /**
     * A network failure becomes an empty DownFileInForBean that still reaches doOnNext. There it
     * dismisses the progress dialog and is handled like a server reply.
     */
    fun reName(newName: String) {
        ApiManage.getApi().reName(filekey, newName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                return@onErrorReturn DownFileInForBean()

            }
            .doOnNext {
                dismissDialog()
                if (it != null) {
                    // Only code 1 applies the rename. Any other code shows the server's msg and
                    // leaves the local state untouched.
                    if (it?.code == (1)) {
                        fileName = it.data.new_file_name
                        // Renames the local file to the name the server returned, then points
                        // filePath at APP_DOWN_PATH, so later previews, saves and shares use that
                        // path.
                        FileUtils.rename(filePath, fileName)
                        filePath = App.APP_DOWN_PATH + fileName
                        if (it.data.fileurl.isNotEmpty()) downUrl = it.data.fileurl
                        else downUrl = it.data.downloadurl
                        // Uses the same 16-character cut as onCreate for the new name.
                        findViewById<TextView>(R.id.activity_convert_success_name).text =
                            if (fileName.length > 16) fileName.substring(
                                0,
                                16
                            ) + "..." else fileName
                    } else MyToastUtils.showToast(it.msg)
                } else MyToastUtils.showToast("服务异常!")
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }

    /**
     * Bottom sheet where the WeChat, QQ and copy-link actions need App.isVip equal to "1"; the
     * file share works for everyone.
     */
    fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = android.app.AlertDialog.Builder(this).create()
        }
        shareDialog?.show()
        shareDialog?.setCanceledOnTouchOutside(true)
        val window: Window? = shareDialog?.window
        window!!.setContentView(R.layout.dialog_share)
        window.setGravity(Gravity.BOTTOM)
        // Zero decor padding with a MATCH_PARENT width makes the sheet span the full screen width
        // at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.setAttributes(lp)
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val weixin: TextView = window.findViewById<TextView>(R.id.dialog_share_weixin)
        val qq: TextView = window.findViewById<TextView>(R.id.dialog_share_qq)
        val copy: TextView = window.findViewById<TextView>(R.id.dialog_share_copy)
        val fil: LinearLayout = window.findViewById<LinearLayout>(R.id.dialog_share_file)
        val cancle: TextView = window.findViewById<TextView>(R.id.dialog_share_cancel)
        weixin.setOnClickListener {
            if (App.isVip == "1") {
                showSureDialog("微信")
                shareDialog?.dismiss()
            } else MyToastUtils.showToast("升级VIP即可享链接分享!")
        }
        qq.setOnClickListener {
            if (App.isVip == "1") {
                showSureDialog("QQ")
                shareDialog?.dismiss()
            } else MyToastUtils.showToast("升级VIP即可享链接分享!")
        }
        fil.setOnClickListener {
            fileShare()
            shareDialog?.dismiss()
        }
        copy.setOnClickListener {
            if (App.isVip == "1") {
                MyUtils.copy(downUrl);
                shareDialog?.dismiss()
            } else MyToastUtils.showToast("升级VIP即可享链接分享!")
        }
        cancle.setOnClickListener { shareDialog?.dismiss() }
    }

    /**
     * Confirmation step before leaving the app: "QQ" goes to qqShare, and any other text sends a
     * WeChat message.
     */
    fun showSureDialog(text: String) {
        if (sureDialog == null) {
            sureDialog = android.app.AlertDialog.Builder(this).create()
        }
        sureDialog?.show()
        sureDialog?.setCanceledOnTouchOutside(true)
        sureDialog?.setCancelable(true)
        val window: Window? = sureDialog?.window
        window!!.setContentView(R.layout.dialog_sure)
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val cancle: TextView = window.findViewById<TextView>(R.id.dialog_sure_cancle)
        val ok: TextView = window.findViewById<TextView>(R.id.dialog_sure_ok)
        val title: TextView = window.findViewById<TextView>(R.id.dialog_sure_text)
        title.text = ("是否同意跳转到" + text)
        cancle.setOnClickListener { sureDialog?.dismiss() }
        ok.setOnClickListener {
            if (text == "QQ") {
                qqShare()
                sureDialog?.dismiss()
            } else {
                // The logo bitmap becomes the message thumbnail; it is built before the install
                // check.
                val bmp: Bitmap? = ImageUtils.drawable2Bitmap(
                    ContextCompat.getDrawable(
                        this,
                        R.mipmap.logo
                    )
                )
                if (mApp.msgApi.isWXAppInstalled()) {
                    // Shares downUrl as a webpage link titled with the file name, sent to a single
                    // chat rather than to moments.
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = downUrl
                    val msg = WXMediaMessage(webpage)
                    msg.title = fileName
                    msg.description = "你的好友分享了一个文件，快来看看吧！"
                    msg.setThumbImage(bmp)
                    val req = SendMessageToWX.Req()
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    mApp.msgApi.sendReq(req)
                    // The task report is sent right after the request is handed to WeChat, not
                    // after the share is confirmed.
                    upTackPart("7")
                    sureDialog?.dismiss()
                } else MyToastUtils.showToast("您还没有安装微信!")
            }
        }
    }

    /**
     * Sends the file itself through the system chooser, with the MIME type taken from
     * FilesImageManager by file name.
     */
    private fun fileShare() {
        val packageInfo: PackageInfo =
            packageManager.getPackageInfo(packageName, 0);
        val packageApk = packageInfo.packageName
        val intent: Intent = Intent(Intent.ACTION_SEND)
        var uri: Uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(
                this, "$packageApk.fileprovider",
                File(filePath)
            )
        else
            uri = Uri.fromFile(File(filePath));
        intent.putExtra(
            Intent.EXTRA_STREAM, uri
        );
        intent.setType(FilesImageManager.getInstance().getType(fileName));
        startActivity(Intent.createChooser(intent, "分享" + fileName + "到"));
        upTackPart("7")

    }

    /**
     * Stops with a toast when QQ is not installed.
     */
    private fun qqShare() {
        if (!MyUtils.isQQClientAvailable(this)) {
            MyToastUtils.showToast("未安装QQ")
            return;
        }
        val packageInfo: PackageInfo =
            packageManager.getPackageInfo(packageName, 0);
        val packageApk = packageInfo.packageName
        // Creates the Tencent instance lazily and stores it on App, so later shares reuse it.
        if (mApp.getmTencent() == null)
            mApp.setmTencent(
                Tencent.createInstance(
                    App.qqId,
                    this.applicationContext,
                    "$packageApk.fileprovider"
                )
            )
        // A default-type QQ share: a link card with title, summary and target URL, plus an empty
        // image URL.
        val bundle = Bundle()
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, fileName)// 设置分享的标题
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "你的好友分享了一个文件，快来看看吧！")// 对分享内容的描述
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, downUrl)
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "")
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "转转大师")
        mApp.getmTencent().shareToQQ(this, bundle, MyTencentShareList())
        upTackPart("7")

    }

    /**
     * Only QQ share results are handed back to the Tencent SDK, which reports them to a new
     * MyTencentShareList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_QQ_SHARE)
            Tencent.onActivityResultData(requestCode, resultCode, data, MyTencentShareList());
    }

    /**
     * Every time the screen is destroyed, it passes a SearchFilesRunnable for the download path,
     * "app" and the rule string to ThreadManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        ThreadManager.getInstance()
            .run(SearchFilesRunnable(App.APP_DOWN_PATH, "app", App.allRule.toString()))
    }

    /**
     * Hint for a guest trying to rename: the normal buttons are hidden and the login row is shown;
     * tapping that row calls showloginDialog and closes the hint.
     */
    fun showHintDialog() {
        if (hintDialog == null) {
            hintDialog = android.app.AlertDialog.Builder(this).create()
        }
        hintDialog?.show()
        hintDialog?.setCanceledOnTouchOutside(true)
        hintDialog?.setCancelable(true)
        val window: Window? = hintDialog?.window
        window!!.setContentView(R.layout.dialog_caozuo2_hint)
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val hintText: TextView = window.findViewById<TextView>(R.id.dialog_caozuo2_hint_content)
        val ok: TextView = window.findViewById<TextView>(R.id.dialog_caozuo2_hint_ok)
        val cancel: TextView = window.findViewById<TextView>(R.id.dialog_caozuo2_hint_cancel)
        val btnLayout: LinearLayout =
            window.findViewById<LinearLayout>(R.id.dialog_caozuo2_hint_btn_layout1)
        val loginLayout: LinearLayout =
            window.findViewById<LinearLayout>(R.id.dialog_caozuo2_hint_login)
        val title: TextView = window.findViewById<TextView>(R.id.dialog_caozuo_hint_title)
        btnLayout.visibility = View.GONE
        loginLayout.visibility = View.VISIBLE
        hintText.text = Html.fromHtml("请先登录后才可修改文件名")
        cancel.setOnClickListener { hintDialog?.dismiss() }
        ok.setOnClickListener { hintDialog?.dismiss() }
        loginLayout.setOnClickListener {
            showloginDialog()
            hintDialog?.dismiss()
        }
    }

    /**
     * Returns at once unless App.isVip is "1", so the "6" and "7" reports only go out for VIP
     * users. Failures become an empty BannerBean and are ignored.
     */
    fun upTackPart(type: String) {
        if (App.isVip != "1") return
        ApiManage.getApi().tackPart(type, "app")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                return@onErrorReturn BannerBean()
            }
            .doOnNext {

            }
            .doOnError {
            }
            .subscribe()
    }
}

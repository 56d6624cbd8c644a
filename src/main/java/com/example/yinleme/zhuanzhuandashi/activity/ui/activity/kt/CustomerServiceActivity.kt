/*
 * Offers customer-service contacts: a phone line, QQ chat and a WeChat QR-code dialog. The AdUtils
 * variant checks (isPDFFactory or isQNCAD, and isImageGeShiMaJia) pick which number, QQ account,
 * labels and QR image are used. Phone and QQ taps both go through showSureDialog. On OK it either
 * opens a QQ chat URI or passes the number to PhoneManager. Both dialogs are created once, kept in
 * fields and rebuilt each time they are shown.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.PhoneManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import kotlinx.android.synthetic.main.activity_customer_service.*
import java.io.File

class CustomerServiceActivity : BaseActivity<BasePresent>() {
    /**
     * Set by the phone click handler before showSureDialog runs, because the dialog prompt reads
     * this field. It stays empty until the first phone tap.
     */
    var phoneNum = ""
    /**
     * Both dialogs are created lazily on first use and reused after that. Each show sets the
     * content view again and attaches fresh listeners.
     */
    var sureDialog: AlertDialog? = null
    var weiXinDialog: AlertDialog? = null

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)
        layout_status_height.layoutParams.height = MyUtils.getStatusBarHeight(this)
        activity_customer_service_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        //拨打电话
        activity_customer_service_phone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The PDF/QN check is tested before the image-tool check. A build that matches
                // neither falls back to the same number as the PDF/QN case.
                if (AdUtils.isPDFFactory() || AdUtils.isQNCAD()) {
                    phoneNum = "13000000000"
                    showSureDialog(phoneNum)
                } else {
                    if (AdUtils.isImageGeShiMaJia(this@CustomerServiceActivity)) {
                        phoneNum = "13000000001"
                        showSureDialog(phoneNum)
                    } else {
                        phoneNum = "13000000000"
                        showSureDialog(phoneNum)
                    }
                }
            }

        })

        //QQ在线
        activity_customer_service_online.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSureDialog("QQ")
            }

        })

        //微信在线
        activity_customer_service_weixin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showWeiXinDialog()
            }

        })
        // A build that matches neither branch keeps the layout's own texts and leaves the WeChat
        // row visible.
        if (AdUtils.isImageGeShiMaJia(this)) {
            activity_customer_service_phone.text = "13000000001"
        } else if (AdUtils.isPDFFactory() || AdUtils.isQNCAD()) {
            // In the PDF/QN variant the online button is labelled for QQ service and the WeChat
            // entry is hidden.
            activity_customer_service_online.text = "QQ客服"
            activity_customer_service_weixin.visibility = View.GONE
            activity_customer_service_phone.text = "13000000000"
        }
    }

    /**
     * 跳转到QQ
     */
    fun gotoQQ() {
        // startActivity throws ActivityNotFoundException when no app handles the mqqwpa URI. That
        // exception is caught here and reported with a toast.
        try {
            val url: String
            // The uin parameter picks the QQ account: one for the PDF/QN variant, one for the
            // image-tool variant and one for every other build.
            if (AdUtils.isPDFFactory() || AdUtils.isQNCAD()) {
                url = "mqqwpa://im/chat?chat_type=wpa&uin=10003"
            } else {
                if (AdUtils.isImageGeShiMaJia(this)) {
                    url = "mqqwpa://im/chat?chat_type=wpa&uin=10001"
                } else {
                    url = "mqqwpa://im/chat?chat_type=wpa&uin=10002"
                }
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: Exception) {
            ex.printStackTrace()
            MyToastUtils.showToast("您还没有安装QQ!")
        }
    }

    /**
     * 跳转到微信
     */
    fun getoWeixin() {
        // Starts the com.tencent.mm launcher activity explicitly by component, and
        // FLAG_ACTIVITY_NEW_TASK puts it in its own task. Nothing catches the exception thrown
        // when that package is absent.
        val intent = Intent()
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setComponent(comp)
        startActivity(intent)
    }

    /**
     * 显示微信二维码的dialog
     */
    fun showWeiXinDialog() {
        if (weiXinDialog == null)
            weiXinDialog = AlertDialog.Builder(this).create()
        // The content view is set only after show(), once the dialog window exists; showSureDialog
        // uses the same order.
        weiXinDialog?.show()
        weiXinDialog?.setCanceledOnTouchOutside(true)
        weiXinDialog?.setCancelable(true)
        weiXinDialog?.window!!.setContentView(R.layout.dialog_weixin)
        weiXinDialog?.window!!.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these two flags lets the custom content take focus and use the soft keyboard
        // inside the dialog window.
        weiXinDialog?.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val cancle = weiXinDialog?.window!!.findViewById<ImageView>(R.id.dialog_weixin_cancel)
        val image = weiXinDialog?.window!!.findViewById<ImageView>(R.id.dialog_weixin_image)
        val code = weiXinDialog?.window!!.findViewById<TextView>(R.id.dialog_weixin_code)
        // Only the image-tool variant swaps in its own QR drawable and ID text. Every other build
        // keeps what dialog_weixin declares.
        if (AdUtils.isImageGeShiMaJia(this)) {
            image.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.cadqcode))
            code.text = "微信号：sample_wx"
        }

        cancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                weiXinDialog?.dismiss()
            }

        })
        image.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // A long press saves the code shown (cadqcode in the image-tool variant, erweima
                // otherwise) as JPEG under the save path. The media scanner broadcast then makes
                // the file visible to gallery apps.
                val path = MyUtils.getSaveImagePath() + "zzdscode.jpg"
                val drawble = resources.openRawResource(if (AdUtils.isImageGeShiMaJia(this@CustomerServiceActivity)) R.drawable.cadqcode else R.drawable.erweima)
                    .use { BitmapDrawable(resources, it) }
                // The final true tells ImageUtils to recycle the bitmap after saving, so the
                // decoded drawable cannot be drawn again.
                ImageUtils.save(drawble.bitmap, path, Bitmap.CompressFormat.JPEG, true)
                val file = File(path)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
                MyToastUtils.showToast("保存成功!")
                weiXinDialog?.dismiss()
                // Returning true consumes the long press, so no click is delivered after it.
                return true
            }

        })
    }

    /**
     * 显示确认拨号
     */
    fun showSureDialog(text: String) {
        // text is either the literal QQ, which selects the QQ branch, or a phone number. The
        // prompt shows phoneNum, while the OK button dials text; a phone tap passes phoneNum, so
        // the two match.
        if (sureDialog == null)
            sureDialog = AlertDialog.Builder(this).create()
        sureDialog?.show()
        sureDialog?.setCanceledOnTouchOutside(true)
        sureDialog?.setCancelable(true)
        sureDialog?.window!!.setContentView(R.layout.dialog_sure)
        sureDialog?.window!!.setBackgroundDrawableResource(R.color.transparency)
        sureDialog?.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        val cancel = sureDialog?.window!!.findViewById<TextView>(R.id.dialog_sure_cancle)
        val ok = sureDialog?.window!!.findViewById<TextView>(R.id.dialog_sure_ok)
        val textView = sureDialog?.window!!.findViewById<TextView>(R.id.dialog_sure_text)
        if (text == "QQ") {
            textView.text = "是否同意跳转到$text"
        } else {
            textView.text = "是否拨打${phoneNum}"
        }
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sureDialog?.dismiss()
            }

        })
        // OK does not dismiss the dialog, so it stays open after QQ or the call is started.
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (text == "QQ") {
                    gotoQQ()
                } else {
                    PhoneManager.getInstance().callPhone(text)
                }
            }

        })
    }
}

package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.GuGeTypeBean
import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import com.example.yinleme.zhuanzhuandashi.event.FileListEvent
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen that offers conversion options for a chosen file list and hands the list to
 * PiLiangActivity; any FileListEvent closes it.
 */
class FileListActivity : BaseActivity<BasePresent>() {

    private var showList: List<FileInForBean> = ArrayList()

    private var OCRDialog: AlertDialog? = null
    private var selectTIFDialog: AlertDialog? = null

    /**
     * Opens the OCR option dialog for newList1; confirming starts PiLiangActivity with the list
     * and the OCR choice, then finishes this screen.
     */
    fun showOCRDialog(newList1: List<FileInForBean>) {
        // A BooleanRef so the click and check listeners below can change the flag; it is reset to
        // false on every call, even when the dialog is reused.
        val ocrCheckE = Ref.BooleanRef()
        ocrCheckE.element = false
        // The dialog is created once and reused, and its content is set again on every show.
        if (OCRDialog == null) {
            OCRDialog = AlertDialog.Builder(this).create()
        }
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the content afterwards replaces it.
        OCRDialog?.show()
        OCRDialog?.setCanceledOnTouchOutside(true)
        val window1: Window? = OCRDialog?.window
        window1!!.setContentView(R.layout.dialog_selct_ocr_style)
        window1.setGravity(Gravity.CENTER)
        window1.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window1.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f //设置横向间距
        window1.attributes = lp
        window1.setBackgroundDrawableResource(R.color.transparency)
        // Dialog windows may carry these flags by default; clearing them lets the content take
        // focus and the soft keyboard.
        window1.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        //关闭
        val x = window1.findViewById<ImageView>(R.id.dialog_selct_ocr_x)
        val zhuanhuan = window1.findViewById<TextView>(R.id.dialog_selct_ocr_zhuanhuan)
        val dialog_selct_ocr =
            window1.findViewById<LinearLayout>(R.id.dialog_selct_ocr)
        val checkBox = window1.findViewById<CheckBox>(R.id.dialog_selct_ocr_checkBox)
        // Tapping the row toggles the OCR option
        dialog_selct_ocr.setOnClickListener {
            // The flag and the checkbox are kept equal whether the row or the box is tapped.
            ocrCheckE.element = !ocrCheckE.element
            checkBox.isChecked = ocrCheckE.element
        }
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            ocrCheckE.element = isChecked
        }
        x.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OCRDialog?.dismiss()
            }
        })
        zhuanhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The list goes to the next screen as a JSON string under "data", so FileInForBean
                // must stay Gson-serializable.
                val s = Gson().toJson(newList1)
                val `in` = Intent(this@FileListActivity, PiLiangActivity::class.java)
                `in`.putExtra("title", title_2)
                `in`.putExtra("data", s)
                `in`.putExtra("type", type)
                `in`.putExtra("ocrCheck", ocrCheckE.element)
                startActivity(`in`)
                finish()
                OCRDialog?.dismiss()
            }

        })
    }


    /**
     * Same as the OCR dialog, but asks for an output format, sent as "geshi".
     */
    fun showSelectHEICDialog(newList1: List<FileInForBean>) {
        // Stays "jpg" if the user never changes the selection; an id not listed below keeps the
        // last value.
        var geshi = "jpg"
        if (selectTIFDialog == null) {
            selectTIFDialog = AlertDialog.Builder(this).create()
        }
        selectTIFDialog?.show()
        selectTIFDialog?.setCanceledOnTouchOutside(true)
        val window1: Window? = selectTIFDialog?.window
        window1!!.setContentView(R.layout.dialog_selct_tif_style)
        window1.setGravity(Gravity.BOTTOM)
        window1.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window1.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f //设置横向间距
        window1.attributes = lp
        window1.setBackgroundDrawableResource(R.color.transparency)
        window1.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        //关闭
        val tifX = window1.findViewById<ImageView>(R.id.dialog_selct_tif_style_x)
        val zhuanhuan = window1.findViewById<TextView>(R.id.dialog_selct_tif_style_zhuanhuan)
        val RadioGroup =
            window1.findViewById<RadioGroup>(R.id.dialog_selct_style_heic_geshi_RadioGroup)
        //设置按钮
        RadioGroup.setOnCheckedChangeListener { _, checkedId ->
            //单选的选择记录
            when (checkedId) {
                R.id.dialog_selct_style_heic_geshi_jpg -> {
                    geshi = "jpg"
                }
                R.id.dialog_selct_style_heic_geshi_png -> {
                    geshi = "png"
                }
                R.id.dialog_selct_style_heic_geshi_bmp -> {
                    geshi = "bmp"
                }
                R.id.dialog_selct_style_heic_geshi_tiff -> {
                    geshi = "tiff"
                }
                R.id.dialog_selct_style_heic_geshi_tga -> {
                    geshi = "tga"
                }
            }
        }
        tifX.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectTIFDialog?.dismiss()
            }
        })
        zhuanhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val s = Gson().toJson(newList1)
                val `in` = Intent(this@FileListActivity, PiLiangActivity::class.java)
                `in`.putExtra("title", title_2)
                `in`.putExtra("data", s)
                `in`.putExtra("type", type)
                `in`.putExtra("geshi", geshi)
                startActivity(`in`)
                selectTIFDialog?.dismiss()
                finish()
            }

        })

    }


    /**
     * Reloads the user's profile into App fields; a failed request or a non-1 code only shows a
     * toast and leaves earlier values as they were.
     */
    fun getInfor(
    ) {
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(Function<Throwable, MyBean?> { null })
            .doOnNext(object : Consumer<MyBean> {
                override fun accept(bean: MyBean?) {
                    // The loading dialog is closed on every path, success or error.
                    dismissDialog()
                    if (bean != null) {
                        if (bean.getCode() == 1) {
                            if (bean.getData() != null) {
                                //是否是会员
                                App.isVip = bean.getData().getIsvip()
                                App.vip_type = bean.getData().getVip_type()
                                App.vip_times = bean.getData().getVip_times()
                                App.free_times = bean.getData().getFree_times()
                                App.getApp().setUserId(bean.getData().getUser_id())
                                App.name = bean.getData().getNickname()
                                App.head = bean.getData().getAvatar()
                                //是否购买过单天包月
                                App.buySingPack = bean.getData().getHave_singleday_package()
                                App.mobile = bean.getData().getMobile()
                                // Only the VIP flag is persisted; the other fields live only in
                                // App.
                                spUtils.put("isVip", App.isVip)
                                // The VIP limits are refreshed only when isvip is "1"; for other
                                // users the App limit fields keep their earlier values.
                                if (bean.getData().getIsvip() == "1") {
                                    App.vipName = bean.getData().getVip().getName()
                                    if (bean.getData().getVip() != null) {
                                        if (bean.getData().getVip()
                                                .getPackage_auth() != null
                                        ) {
                                            //最大上传限制
                                            App.Viplimit = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth() .file_maxsize
                                            )
                                            App.VipDayCiShu = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().file_limit_num
                                            )
                                            App.VipShuiYin = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().have_watermark
                                            )
                                            App.VipHeBing = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().table_merge
                                            )
                                            App.VipPiLiang = Integer.parseInt(
                                                bean.getData().getVip()
                                                    .getPackage_auth().batch_process
                                            )
                                        }
                                    }
                                }
                            } else {
                                MyToastUtils.showToast("获取我的信息失败!")
                            }
                        } else {
                            MyToastUtils.showToast(bean.getMsg())
                        }
                    } else {
                        MyToastUtils.showToast("获取我的信息失败!")
                    }
                }
            })
            .doOnError(object : Consumer<Throwable?> {
                override fun accept(throwable: Throwable?) {
                    dismissDialog()
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            })
            .subscribe()
    }

    /**
     * Marks the first item as checked and all others unchecked, in place, and returns the same
     * list; an empty list comes back unchanged.
     */
    fun UpDataList(mlist: List<GuGeTypeBean>): List<GuGeTypeBean> {
        val list: List<GuGeTypeBean> = ArrayList()
        mlist.forEachIndexed { index, element ->
            element.isCheck = index == 0
        }
        return mlist
    }

    /**
     * True when a checked entry in showList has exactly this name; matching is case-sensitive, and
     * an empty showList gives false.
     */
    fun cheSelectFileName(filename: String): Boolean {
        var isContain = false
        showList.forEachIndexed() { index, element ->
            if (element.isCheck) {
                if (filename == element.name) {
                    isContain = true
                    // This only ends the current lambda call, like continue; the loop still visits
                    // the remaining items, which does not change the result.
                    return@forEachIndexed
                }
            }
        }
        return isContain
    }

    /**
     * Delivered on the main thread; any FileListEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(fileListEvent: FileListEvent) {
        finish()
    }

}

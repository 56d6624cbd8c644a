package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FilePwdBean
import com.example.yinleme.zhuanzhuandashi.bean.FilesListBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.SearchFileManger
import com.example.yinleme.zhuanzhuandashi.manager.ThreadManager2
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

class FileListActivity : BaseActivity<BasePresent>() {

    // Each task collects files of the current type from one source and reports to the handler
    fun startCheCkFile() {

        // The end name for the current type is split on "/", so a value "a/b" is searched as two
        // entries, "a" and "b". Results go into files and are reported with what = 3.
        val wxTDF = Runnable {
            val app: Context = App.getApp()
            val filesList = MyUtils.getSpecificTypeOfFile(
                app, FilesImageManager.getInstance()
                    .getEndName(type).split("/").toTypedArray()
            )
            for (path in filesList) {
                val fileInT = FilePwdBean().apply {
                    file = File(path)
                }
                files.add(fileInT)
            }

            Message().apply {
                what = 3
                handler.sendMessage(this)
            }

        }

        // Searches App.WEIXIN_DOWN_PATH2 for the current type, fills files2 and reports with what
        // = 2.
        val wxTDF2 = Runnable {
            val wxfileList =
                SearchFileManger.searchFiles(
                    File(App.WEIXIN_DOWN_PATH2),
                    FilesImageManager.getInstance().getEndName(type)
                )
            for (wxFFiles in wxfileList) {
                val fileInT = FilePwdBean().apply {
                    file = wxFFiles
                }
                files2.add(fileInT)
            }

            Message().apply {
                what = 2
                handler.sendMessage(this)
            }

        }
        // Searches App.QQ_DOWN_PAHT2, fills files4 and reports with what = 4.
        val QQTDF = Runnable {
            val wxfileList =
                SearchFileManger.searchFiles(
                    File(App.QQ_DOWN_PAHT2),
                    FilesImageManager.getInstance().getEndName(type)
                )

            for (wxFFiles in wxfileList) {
                val fileInT = FilePwdBean().apply {
                    file = wxFFiles
                }
                files4.add(fileInT)
            }

            Message().apply {
                what = 4
                handler.sendMessage(this)
            }


        }
        // Searches App.DINGDING_DOWN_PATH, fills files7 and reports with what = 7.
        val DDTF = Runnable {
            val wxfileList =
                SearchFileManger.searchFiles(
                    File(App.DINGDING_DOWN_PATH),
                    FilesImageManager.getInstance().getEndName(type)
                )
            for (wxFFiles in wxfileList) {
                val fileInT = FilePwdBean().apply {
                    file = wxFFiles
                }
                files7.add(fileInT)
            }

            Message().apply {
                what = 7
                handler.sendMessage(this)
            }


        }

        // Each task fills only its own list and reports with its own what code (2, 3, 4 or 7), so
        // the handler can tell which source has finished.
        ThreadManager2.getInstance().run(wxTDF2)
        ThreadManager2.getInstance().run(QQTDF)
        ThreadManager2.getInstance().run(DDTF)
        ThreadManager2.getInstance().run(wxTDF)
    }

    var daoruDialog: AlertDialog? = null

    private fun getUnifiedBannerLayoutParams(): LinearLayout.LayoutParams {
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        // The banner is always 344 by 68 dp converted to pixels, whatever the screen size.
        return LinearLayout.LayoutParams(ConvertUtils.dp2px(344f), ConvertUtils.dp2px(68f))
    }

    /**
     * A failed request becomes an empty FileCountBean. The counter text changes only when code is
     * 1 and the count is above 0, so a zero or failed result leaves the old text in place.
     */
    fun getFileCount(mType: String) {
        val observer = ApiManage.getApi().getCount(mApp.imei, mType, "0", "", "0")
        observer
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FileCountBean() }
            .doOnNext(object : Consumer<FileCountBean> {
                override fun accept(t: FileCountBean?) {
                    t?.apply {
                        if (code == 1 && data > 0) {
                            findViewById<TextView>(R.id.activity_file_list_yizhuannumber).text = data.toString()
                        }
                    }
                }
            }).doOnError { }
            .subscribe()
    }
    /**
     * A failed request becomes an empty FilesListBean, and the counter changes only when code is 1
     * and data is present.
     */
    fun getFileCount2() {
        ApiManage.getApi().getFileList("","1","1","","","")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FilesListBean() }
            .doOnNext(object : Consumer<FilesListBean> {
                override fun accept(t: FilesListBean?) {
                    t?.apply {
                        if (code == 1 && data != null) {
                            findViewById<TextView>(R.id.activity_file_list_yizhuannumber).text = data.total
                        }
                    }
                }
            }).doOnError { }
            .subscribe()

    }

    /**
     * Remaining uses for today are App.VipDayCiShu minus the used count, floored at 0. For
     * example, 5 allowed and 2 used leaves 3, while 5 allowed and 7 used leaves 0.
     */
    fun getFileCount1() {
        ApiManage.getApi().getCount(mApp.imei, "0", "0", "1", "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { FileCountBean() }
            .doOnNext(object : Consumer<FileCountBean> {
                override fun accept(t: FileCountBean?) {

                    // The loading dialog is closed before the result is checked, so it closes
                    // whatever the outcome.
                    dismissDialog()
                    // A null result shows the generic service error toast, and a code other than 1
                    // shows the server message.
                    t?.apply {
                        if (code==1) {
                            MyLogUtils.d("upRecord","已用次数："+data)
                            jiduTodayCishu = App.VipDayCiShu - data
                            if (jiduTodayCishu<0) jiduTodayCishu = 0
                        } else {
                            MyToastUtils.showToast(msg)
                        }
                    }?:MyToastUtils.showToast("服务异常!")
                }
            })
            .doOnError(object :Consumer<Throwable>{
                override fun accept(t: Throwable?) {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")

                }
            })
            .subscribe()
    }

    fun showDaoRuDialog() {
        if (daoruDialog == null)
            daoruDialog = AlertDialog.Builder(this).create()
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout on first show and would replace a custom view set earlier. The same instance
        // is reused on later calls.
        daoruDialog?.show()
        daoruDialog?.setCanceledOnTouchOutside(true)
        val window = daoruDialog?.window!!
        window.setContentView(R.layout.dialog_nofile_hint)
        window.setGravity(Gravity.BOTTOM)
        //去除白边
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing these two flags lets views inside the custom layout take focus and bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val fuZhiQrText = window.findViewById(R.id.dialog_nofile_hint_x) as ImageView
        val daoRu = window.findViewById(R.id.dialog_nofile_hint_daoru) as TextView
        fuZhiQrText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                daoruDialog?.dismiss()
            }
        })
        daoRu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inToFileIntent = Intent(this@FileListActivity, InToFileActivity::class.java)
                startActivity(inToFileIntent)
                daoruDialog?.dismiss()
            }
        })
    }

    var selectCompressDialog: AlertDialog? = null

    fun showSelectCompressDialog(newList: List<FileInForBean>) {
        // This starts at "70" and is sent as is if the seek bar is never moved.
        var sizeCompress = "70"
        if (selectCompressDialog == null)
            selectCompressDialog = AlertDialog.Builder(this).create()
        selectCompressDialog?.show()
        selectCompressDialog?.setCanceledOnTouchOutside(true)
        val window = selectCompressDialog?.window!!
        window.setContentView(R.layout.dialog_selct_com_style)
        window.setGravity(Gravity.BOTTOM)
        //去除白边
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.horizontalMargin = 0f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        val selectStyleX = window.findViewById(R.id.dialog_selct_style_x) as ImageView
        val yuanZhiKuaiZhuan = window.findViewById(R.id.dialog_selct_style_zhuanhuan) as TextView
        val selectStyleSeekbar =
            window.findViewById(R.id.dialog_selct_style_seekbar) as SeekBar
        val selectStyleNumber = window.findViewById(R.id.dialog_selct_style_number) as TextView
        selectStyleSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This fires for every progress change, so the value sent is always the last one
                // shown in the number label.
                sizeCompress = progress.toString()
                selectStyleNumber.text = sizeCompress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        selectStyleX.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectCompressDialog?.dismiss()
            }
        })
        yuanZhiKuaiZhuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pilPress = Intent(
                    this@FileListActivity,
                    PiLiangActivity::class.java
                )
                // The selected list travels to PiLiangActivity as a JSON string.
                pilPress.putExtra("data", Gson().toJson(newList))
                pilPress.putExtra("sizeCompress", sizeCompress)
                pilPress.putExtra("title", title_2)
                pilPress.putExtra("type", type)
                startActivity(pilPress)
                dismissDialog()
                // This screen closes once the batch screen is started, so going back skips it.
                finish()
                selectCompressDialog?.dismiss()
            }
        })
    }

}

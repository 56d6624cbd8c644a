/*
 * Lets the user collect images in a grid and then either merges them into one PDF on a remote
 * conversion server or hands them to PiLiangActivity for batch format conversion or compression,
 * depending on the "title" extra of the launching Intent. fileInForBean backs the grid and is
 * built with a placeholder entry whose path is empty at its end; pickers insert new images before
 * it, and each launch of PiLiangActivity removes it first. A tap on the start button runs a quota
 * chain through getFileCount, getInfor and getFileCount2 that ends in PiLiangActivity, a quota
 * dialog, or getService. getService leads to upFile, which uploads one image per request using pos
 * and a shared file_key. createRecord and startCheck follow, and checkJieGuo is polled every five
 * seconds through the subscription kept in mDisposable, which is disposed on a final state, on
 * timeout and in onDestroy.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.DragEvent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.adapter.ImageToPdfAdapter
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean
import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean
import com.example.yinleme.zhuanzhuandashi.event.ImageToPadEvent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.UpSingleFileManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.AndroidBug5497Workaround
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.gson.Gson
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_image_to_pdf.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ImageToPdfAdapter.OnItemClickListener so that a tap on a grid cell opens the enlarged
 * preview dialog; add and delete actions from the adapter arrive separately as ImageToPadEvent
 * through mainEvent.
 */
class ImageToPdfActivity : BaseActivity<BasePresent>(), ImageToPdfAdapter.OnItemClickListener {

    /**
     * The non-null assertion throws if the adapter passes a null bean, so the adapter must always
     * pass the bean of the tapped cell.
     */
    override fun onItemClick(bean: FileInForBean?) {
        showImageDialog(bean!!.getPath())
    }

    /**
     * Cleared when a drag ends; no other use of it appears in this class.
     */
    var isStartTuo: Boolean = false
    /**
     * Set by ACTION_DROP and read and reset by the ACTION_DRAG_ENDED that follows, so a completed
     * delete is not followed by a second adapter refresh.
     */
    var isdelete = false
    /**
     * Created lazily on the first showSelectDialog call and reused on later calls.
     */
    var selectDialog: AlertDialog? = null
    var title_2 = ""
    /**
     * Starts as the jpg option, so a format conversion sent without touching the radio group uses
     * the jpg path; the first radio group overwrites it and it is passed to PiLiangActivity as
     * "endPathGeShi".
     */
    var endPathGeShi = "/img/img2jpg"
    /**
     * Starts as "jpg"; the second radio group overwrites it, and it is passed to PiLiangActivity
     * as "geshi" only from the getFileCount, getFileCount2 and getInfor branches.
     */
    var geshi = "jpg"
    var isRvContent: Boolean = false
    /**
     * Created lazily by showImageDialog and reused for every preview.
     */
    var imageDialog: AlertDialog? = null
    /**
     * Holds the polling subscription from startCheck; every place that stops polling checks that
     * it is non-null and not yet disposed before disposing it.
     */
    var mDisposable: Disposable? = null
    /**
     * Compression level as a percent string taken from the seek bar, for example "70"; passed to
     * PiLiangActivity as "sizeCompress".
     */
    var size = "70"
    /**
     * Set from the last successful upload response and used by upRecord to mark the record failed
     * on timeout, conversion failure or download-address error.
     */
    var filekey = ""
    /**
     * The pair of storage permissions requested together by MyUtils.requestPermissions when the
     * picker dialog finds read access missing.
     */
    var permissions: Array<String>? = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Index of the next fileInForBean entry for upFile to send; it is reset to 0 after the start
     * button dispatches and incremented once per upload request.
     */
    var pos: Int = 0
    var fromPosition: Int = 0
    var toPosition: Int = 0
    /**
     * Built in onCreate over fileInForBean, so every change to that list must be followed by a
     * notifyDataSetChanged call on it.
     */
    var mAdapter: ImageToPdfAdapter? = null
    /**
     * Shared by the grid, the drag delete, the del event and the upload chain; indices into it,
     * such as pos and mainEvent.pos, must be taken against its current size.
     */
    var fileInForBean = mutableListOf<FileInForBean>()
    lateinit var nowView: View
    /**
     * Reported to YouMengManager and passed to PiLiangActivity; onCreate changes it to
     * "imagegeshi" or "imagecompress" to match the title.
     */
    var type = "imagetopdf"
    /**
     * Records which option of the picker dialog was tapped, 0 for the camera and 1 for the
     * gallery, so that onRequestPermissionsResult can resume it; any value other than 0, including
     * the initial 3, resumes the gallery.
     */
    var paizhao = 3

    /**
     * Returns a plain BasePresent for BaseActivity.
     */
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }


    /**
     * Wires the whole screen: it picks the mode from the title, hooks the option controls, seeds
     * the grid with its placeholder, attaches drag reordering and the drag-to-delete target, and
     * installs the start button's quota chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_to_pdf)
        AndroidBug5497Workaround.assistActivity(this)
        // Sizes the spacer view to the status bar height so the title bar sits below the status
        // bar.
        layout_status_height.layoutParams.height = MyUtils.getStatusBarHeight(this)
        // The launching Intent must carry a "title" string; every mode decision on this screen
        // compares title_2 against fixed title strings.
        title_2 = intent.getStringExtra("title")
        activity_image_to_pdf_title.setText(title_2)

        // For the "图片格式转换" title, shows the format options, hides the file name, hint and
        // compression controls, and sets type to "imagegeshi".
        when ("图片格式转换" == title_2) {
            true -> {
                activity_image_to_pdf_geshi_layout.visibility = View.VISIBLE
                activity_image_to_pdf_hint.visibility = View.GONE
                activity_image_to_pdf_name.visibility = View.GONE
                activity_image_pdf_compress_pdfselect.visibility = View.GONE
                type = "imagegeshi"
            }
            else -> {}
        }
        // For the "图片压缩" title, shows only the compression slider and sets type to
        // "imagecompress"; any other title keeps the name field and the default type "imagetopdf".
        when ("图片压缩" == title_2) {
            true -> {
                activity_image_pdf_compress_pdfselect.visibility = View.VISIBLE
                activity_image_to_pdf_geshi_layout.visibility = View.GONE
                activity_image_to_pdf_hint.visibility = View.GONE
                activity_image_to_pdf_name.visibility = View.GONE
                type = "imagecompress"
            }
            else -> {}
        }
        activity_image_to_pdf_back.setOnClickListener { finish() }
        // Maps each format radio button to a server path, so the last choice wins; an id outside
        // these four leaves endPathGeShi unchanged.
        activity_image_to_pdf_geshi.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.activity_image_to_pdf_jpg -> {
                    endPathGeShi = "/img/img2jpg"
                }
                R.id.activity_image_to_pdf_png -> {
                    endPathGeShi = "/img/img2png"
                }
                R.id.activity_image_to_pdf_bmp -> {
                    endPathGeShi = "/img/img2bmp"
                }
                R.id.activity_image_to_pdf_icon -> {
                    endPathGeShi = "/img/img2icon"
                }
            }
        }
        // Maps each radio button of the second group to a lowercase extension string; the jepg
        // button yields "jpeg".
        activity_image_to_pdf_tif_geshi.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.activity_image_to_pdf_tif_jepg -> {
                    geshi = "jpeg"
                }
                R.id.activity_image_to_pdf_tif_tif -> {
                    geshi = "tif"
                }
                R.id.activity_image_to_pdf_tif_icon -> {
                    geshi = "icon"
                }
                R.id.activity_image_to_pdf_tif_gif -> {
                    geshi = "gif"
                }
                R.id.activity_image_to_pdf_tif_emf -> {
                    geshi = "emf"
                }
                R.id.activity_image_to_pdf_tif_jpg -> {
                    geshi = "jpg"
                }
                R.id.activity_image_to_pdf_tif_bmp -> {
                    geshi = "bmp"
                }
                R.id.activity_image_to_pdf_tif_png -> {
                    geshi = "png"
                }
                R.id.activity_image_to_pdf_tif_wmf -> {
                    geshi = "wmf"
                }
            }
        }

        // Only onProgressChanged matters; size tracks the slider on every step, not only when the
        // touch ends.
        ctivity_image_pdf_style_seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress integer becomes the string, so progress 45 yields size "45" and the
                // label shows "45%".
                size = "$progress"
                ctivity_image_pdf_style_number.text = "$size%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        //添加图片数据fileInForBean
        val fileBean = FileInForBean()
        // The entry with an empty path is the placeholder; it is kept last so the adapter can
        // render an add cell after the real images.
        fileBean.path = ""
        fileInForBean.add(fileBean)
        // Four columns, with a 5 dp gap drawn by RecycleGridDivider.
        val gridLayoutManager = GridLayoutManager(this, 4)
        activity_image_to_pdf_rv.layoutManager = gridLayoutManager
        mAdapter = ImageToPdfAdapter(this, fileInForBean)
        mAdapter?.setItemClickListener(this)
        activity_image_to_pdf_rv.adapter = mAdapter
        activity_image_to_pdf_rv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(5f)))

        // Reports the current type value to YouMengManager when the screen opens.
        YouMengManager.getInstance().sendFileDetails(this, type)

        // Turning off change animations stops the default animator from crossfading cells on
        // notifyItemChanged; the cast assumes the default animator is still installed.
        val itemAnimator = activity_image_to_pdf_rv.itemAnimator
        (itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        // The touch helper attaches the callback's drag and swipe handling to the grid; the
        // callback receives this activity.
        val helperCallback = ImageToPdfItemTouchCallback(this)
        val itemTouchHelper = ItemTouchHelper(helperCallback)
        itemTouchHelper.attachToRecyclerView(activity_image_to_pdf_rv)

        //点击开始转换
        activity_image_to_pdf_start_zhuanhuan.setOnClickListener {
            // Size greater than 1 means at least one real image besides the placeholder; with only
            // the placeholder the toast asks the user to pick images first.
            if (fileInForBean.size > 1) {
                // The PDF mode needs a file name first, because upFile sends that text as
                // file_name and output_filename.
                if ("图片转PDF" == title_2) {
                    if (activity_image_to_pdf_name.text.toString().isEmpty().not()) {
                        // When the cached free-file count is 0 and AdUtils.isNoVideo holds, the
                        // count is fetched again with mode "2" and the rest of the decision runs
                        // inside getFileCount once the reply arrives.
                        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                            showDialog()
                            getFileCount("2")
                        } else {
                            // A logged-in user goes through getInfor, which reloads account limits
                            // before choosing a path; a guest is checked against the local counter
                            // below.
                            when (mApp.token.isNotEmpty()) {
                                true -> {
                                    showDialog()
                                    getInfor()
                                }
                                false -> {
                                    // The guest counter "youkecishu" stored in spUtils is compared
                                    // with App.youkecishu; for example, a stored 2 against a limit
                                    // of 3 lets this request through.
                                    if (spUtils.getInt("youkecishu", 0) < App.youkecishu) {
                                        when ("" == title_2) {
                                            true -> {
                                                fileInForBean.removeAt(fileInForBean.size - 1)
                                                val s = Gson().toJson(fileInForBean)
                                                val intent1 = Intent(this, PiLiangActivity::class.java)
                                                intent1.putExtra("title", title_2)
                                                intent1.putExtra("data", s)
                                                intent1.putExtra("type", type)
                                                intent1.putExtra("endPathGeShi", endPathGeShi)
                                                startActivity(intent1)
                                                finish()
                                            }
                                            false -> {
                                                when ("图片压缩" == title_2) {
                                                    true -> {
                                                        fileInForBean.removeAt(fileInForBean.size - 1)
                                                        val s = Gson().toJson(fileInForBean)
                                                        val intent1 = Intent(this, PiLiangActivity::class.java)
                                                        intent1.putExtra("title", title_2)
                                                        intent1.putExtra("data", s)
                                                        intent1.putExtra("type", type)
                                                        intent1.putExtra("sizeCompress", size)
                                                        startActivity(intent1)
                                                        finish()
                                                    }
                                                    false -> {
                                                        showDialog()
                                                        getService()
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Guests over the limit are reported to YouMengManager and
                                        // shown one of two dialogs, chosen by the AdUtils.isMaJia1
                                        // and AdUtils.istouFang checks.
                                        YouMengManager.getInstance().sendVipHint(this, type)
                                        if (!AdUtils.isMaJia1() && !AdUtils.istouFang()) {
                                            showHuiYuanDialog()
                                        } else {
                                            showVipHintDialog(type)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        MyToastUtils.showToast("请填写文件名!")
                        // Leaving here skips the pos reset and starts no request.
                        return@setOnClickListener
                    }
                    // The reset runs after the request was only dispatched; upFile is called from
                    // a later main-thread callback, so it still sees pos 0 for the first file.
                    pos = 0
                } else {
                    // Format conversion and compression need no file name and follow the same
                    // quota chain as the PDF mode.
                    if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
                        showDialog()
                        getFileCount("2")
                    } else {
                        when (mApp.token.isNotEmpty()) {
                            true -> {
                                showDialog()
                                getInfor()
                            }
                            false -> {
                                if (spUtils.getInt("youkecishu", 0) < App.youkecishu) {
                                    // For guests within the limit, format conversion and
                                    // compression go straight to PiLiangActivity with the
                                    // placeholder removed; the other titles go to showDialog and
                                    // getService.
                                    when ("图片格式转换" == title_2) {
                                        true -> {
                                            fileInForBean.removeAt(fileInForBean.size - 1)
                                            val s = Gson().toJson(fileInForBean)
                                            val intent1 = Intent(this, PiLiangActivity::class.java)
                                            intent1.putExtra("title", title_2)
                                            intent1.putExtra("data", s)
                                            intent1.putExtra("type", type)
                                            intent1.putExtra("endPathGeShi", endPathGeShi)
                                            startActivity(intent1)
                                            finish()
                                        }
                                        false -> {
                                            when ("图片压缩" == title_2) {
                                                true -> {
                                                    fileInForBean.removeAt(fileInForBean.size - 1)
                                                    val s = Gson().toJson(fileInForBean)
                                                    val intent1 = Intent(this, PiLiangActivity::class.java)
                                                    intent1.putExtra("title", title_2)
                                                    intent1.putExtra("data", s)
                                                    intent1.putExtra("type", type)
                                                    intent1.putExtra("sizeCompress", size)
                                                    startActivity(intent1)
                                                    finish()
                                                }
                                                false -> {
                                                    showDialog()
                                                    getService()
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    YouMengManager.getInstance().sendVipHint(this, type)
                                    if (!AdUtils.isMaJia1() && !AdUtils.istouFang()) {
                                        showHuiYuanDialog()
                                    } else {
                                        showVipHintDialog(type)
                                    }
                                }
                            }
                        }
                    }
                    pos = 0
                }
            } else {
                MyToastUtils.showToast("请先选择要转换的图片!")
            }
        }
        // When the free count is 0 and isNoVideo holds, it is refreshed on opening; mode "1" only
        // stores the result in App.mianfeiwenjian and triggers nothing else.
        if (App.mianfeiwenjian == 0 && AdUtils.isNoVideo()) {
            getFileCount("1")
        }

        // Turns the start button into a delete target for as long as a grid cell is dragged;
        // returning true for every event keeps the button receiving the whole drag sequence.
        activity_image_to_pdf_start_zhuanhuan.setOnDragListener(object : View.OnDragListener {
            override fun onDrag(v: View?, event: DragEvent): Boolean {
                println("v = [${v}], event = [${event}]")
                when (event.getAction()) {
                    // The label and red background are shown for the whole drag, and again on
                    // ACTION_DRAG_EXITED after the label changed on entering.
                    DragEvent.ACTION_DRAG_STARTED -> {
                        activity_image_to_pdf_start_zhuanhuan.setText("拖动到此处删除")
                        activity_image_to_pdf_start_zhuanhuan.background = ContextCompat.getDrawable(this@ImageToPdfActivity, R.drawable.btn_ff5563_bg_5)
                    }

                    DragEvent.ACTION_DRAG_ENTERED -> {
                        activity_image_to_pdf_start_zhuanhuan.setText("松手即可删除")
                    }

                    DragEvent.ACTION_DRAG_EXITED -> {
                        activity_image_to_pdf_start_zhuanhuan.setText("拖动到此处删除")
                        activity_image_to_pdf_start_zhuanhuan.background = ContextCompat.getDrawable(this@ImageToPdfActivity, R.drawable.btn_ff5563_bg_5)
                    }

                    // ACTION_DROP, when it happens, is delivered before ACTION_DRAG_ENDED, so
                    // isdelete already tells whether this drag removed an item.
                    DragEvent.ACTION_DRAG_ENDED -> {
                        isStartTuo = false
                        // Without a drop the grid is refreshed to put the dragged cell back; after
                        // a drop the refresh already happened, so the flag is only cleared.
                        if (!isdelete) {
                            if (mAdapter != null)
                                mAdapter?.notifyDataSetChanged()
                        } else {
                            isdelete = false
                        }
                        // The local state must be the dragged RelativeLayout cell; it is made
                        // visible again and the button gets back its start label and blue
                        // background.
                        val localState = event.getLocalState()
                        (localState as RelativeLayout).setVisibility(View.VISIBLE)
                        activity_image_to_pdf_start_zhuanhuan.setText("开始转换")
                        activity_image_to_pdf_start_zhuanhuan.background = ContextCompat.getDrawable(this@ImageToPdfActivity, R.drawable.btn_3c76f8_bg_5)
                    }

                    // A drop removes whatever object the dragged cell carries as its tag; if that
                    // object is not in fileInForBean, remove returns false and the list stays the
                    // same.
                    DragEvent.ACTION_DROP -> {
                        isdelete = true
                        val localState = event.getLocalState()
                        fileInForBean.remove((localState as RelativeLayout).getTag())
                        if (mAdapter != null)
                            mAdapter?.notifyDataSetChanged()
                    }

                    else -> {
                    }
                }
                return true
            }
        })
    }

    /**
     * Handles only a successful picker result with request code 188; each branch replaces the
     * placeholder with the chosen images and then appends a fresh placeholder, keeping it last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode == Activity.RESULT_OK && requestCode == 188) {
            true -> {
                if ("图片格式转换" == title_2) {
                    // For format conversion every picked image is accepted, and each entry gets
                    // path, name, length and last-modified time from its original file.
                    var selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // Removing the last entry drops the placeholder so the new images go after the
                    // images already in the list, for example 2 images plus placeholder plus 3
                    // picked gives 5 images and a new placeholder.
                    fileInForBean.removeAt(fileInForBean.size - 1)
                    selectList.forEachIndexed { index, media ->
                        val localMedia = selectList[index]
                        val path = localMedia.path
                        val file = File(path)
                        val imageBean = FileInForBean()
                        imageBean.path = path
                        imageBean.name = file.name
                        imageBean.size = FileUtils.getFileLength(file)
                        imageBean.time = file.lastModified()
                        fileInForBean.add(imageBean)
                    }
                    val fileBean = FileInForBean()
                    fileBean.path = ""
                    fileInForBean.add(fileBean)
                    if (mAdapter != null)
                        mAdapter?.notifyDataSetChanged()
                } else {
                    when ("图片压缩" == title_2) {
                        true -> {
                            var selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                            selectList.forEach {
                                // A single picked file whose type contains "tif", "ico" or "heic"
                                // rejects the whole selection: return leaves onActivityResult
                                // before the placeholder is removed, so the list keeps its
                                // previous images.
                                if (MyUtils.getFileType(it?.path).contains("tif") || MyUtils.getFileType(it?.path).contains("ico") || MyUtils.getFileType(it?.path).contains("heic")) {
                                    MyToastUtils.showLongToast("该图片格式不支持此功能，请选择其他图片")
                                    return
                                }
                            }
                            fileInForBean.removeAt(fileInForBean.size - 1)
                            selectList.forEachIndexed { index, media ->
                                val localMedia = selectList[index]
                                val path = localMedia.path
                                val file = File(path)
                                val imageBean = FileInForBean()
                                imageBean.path = path
                                imageBean.name = file.name
                                imageBean.size = FileUtils.getFileLength(file)
                                imageBean.time = file.lastModified()
                                fileInForBean.add(imageBean)
                            }
                            val fileBean = FileInForBean()
                            fileBean.path = ""
                            fileInForBean.add(fileBean)
                            if (mAdapter != null)
                                mAdapter?.notifyDataSetChanged()
                        }
                        false -> {
                            var selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                            selectList.forEach {
                                if (MyUtils.getFileType(it?.path).contains("tif") || MyUtils.getFileType(it?.path).contains("ico") || MyUtils.getFileType(it?.path).contains("heic")) {
                                    MyToastUtils.showLongToast("该图片格式不支持此功能，请选择其他图片")
                                    return
                                }
                            }
                            // The PDF branch applies the same type check but stores only each
                            // image's compressPath, so no name, size or time is filled in.
                            fileInForBean.removeAt(fileInForBean.size - 1)
                            selectList.forEachIndexed { index, media ->
                                val fileBean = FileInForBean()
                                fileBean.path = selectList[index].compressPath
                                fileInForBean.add(fileBean)
                            }
                            val fileBean = FileInForBean()
                            fileBean.path = ""
                            fileInForBean.add(fileBean)
                            if (mAdapter != null)
                                mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * 相册
     */
    fun xiangce() {
        // Opens the gallery for images only, with multiple selection, no camera entry, no crop and
        // compression on; the result comes back to onActivityResult with request code 188.
        PictureSelector.create(this) // 进入相册
                .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(false)// 是否裁剪 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .previewImage(false)// 是否可预览图片 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义   int
                .compress(true)// 是否压缩 true or false
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(188)//结果回调onActivityResult code
    }

    /**
     * 拍照
     */
    private fun paizhao() {
        // Opens the camera with crop and compression enabled and returns through onActivityResult
        // under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * 添加或删除图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(mainEvent: ImageToPadEvent) {
        // An "add" event opens the camera or gallery choice; a "del" event removes the entry at
        // the event's position.
        if (mainEvent.type == "add") {
            showSelectDialog()
        } else if (mainEvent.type == "del") {
            // The position is checked against the current size so that an event for a position at
            // or past the end changes nothing.
            if (fileInForBean.size > mainEvent.pos) {
                fileInForBean.removeAt(mainEvent.pos)
                if (mAdapter != null)
                    mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The same dialog instance is reused, and its window content is set after show on every call,
     * so each preview re-inflates the layout and loads the given path, with image_default as the
     * fallback.
     */
    fun showImageDialog(path: String?) {
        if (imageDialog == null) {
            imageDialog = AlertDialog.Builder(this).create()
        }
        if (imageDialog != null) {
            imageDialog?.show()
        }
        imageDialog?.setCanceledOnTouchOutside(true)
        imageDialog?.setCancelable(true)
        // Throws if the dialog has no window, before any view is looked up.
        val window = imageDialog?.getWindow() ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_big_image)
        window.setBackgroundDrawableResource(R.color.transparency)
        // Clearing both focus flags lets the dialog window take focus and input like a normal
        // window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val dialog_big_image_image: ImageView = window.findViewById(R.id.dialog_big_image_image)
        ImageLoadUtils.loadImage(path, dialog_big_image_image, R.drawable.image_default)
    }


    /**
     * Second quota check for VIP users with a daily limit: it fetches the count used so far and
     * compares what remains with what this request needs.
     */
    fun getFileCount2() {
        // The count request differs from getFileCount only in its fixed arguments; failures are
        // mapped by GetFileCount2ErrorFunction before doOnNext.
        ApiManage.getApi().getCount(mApp.imei, "0", "0", "1", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetFileCount2ErrorFunction)
                .doOnNext {
                    dismissDialog()
                    if (it != null) {
                        if (it.code == 1) {
                            // Remaining uses are the daily limit minus the count returned, for
                            // example VipDayCiShu 10 and data 8 give i = 2.
                            var i = App.VipDayCiShu - it.data
                            when ("图片转PDF" == title_2) {
                                true -> {
                                    // A merged PDF needs one use, so any positive remainder
                                    // continues to the upload; otherwise showNumberHintDialog is
                                    // shown.
                                    if (i > 0) {
                                        showDialog()
                                        getService()
                                    } else {
                                        showNumberHintDialog()
                                    }
                                }
                                false -> {
                                    // Batch modes need one use per image, so with i = 2 and three
                                    // images (size 4) the toast reports 2 remaining and nothing
                                    // starts.
                                    if (i < fileInForBean.size - 1) {
                                        MyToastUtils.showToast("您剩余转换次数为${i}次")
                                    } else {
                                        when ("图片格式转换" == title_2) {
                                            true -> {
                                                fileInForBean.removeAt(fileInForBean.size - 1)
                                                val s = Gson().toJson(fileInForBean)
                                                val intent1 = Intent(this, PiLiangActivity::class.java)
                                                intent1.putExtra("title", title_2)
                                                intent1.putExtra("data", s)
                                                intent1.putExtra("type", type)
                                                intent1.putExtra("geshi", geshi)
                                                intent1.putExtra("endPathGeShi", endPathGeShi)
                                                startActivity(intent1)
                                                finish()
                                            }
                                            false -> {
                                                when ("图片压缩" == title_2) {
                                                    true -> {
                                                        fileInForBean.removeAt(fileInForBean.size - 1)
                                                        val s = Gson().toJson(fileInForBean)
                                                        val intent1 = Intent(this, PiLiangActivity::class.java)
                                                        intent1.putExtra("title", title_2)
                                                        intent1.putExtra("data", s)
                                                        intent1.putExtra("type", type)
                                                        intent1.putExtra("sizeCompress", size)
                                                        startActivity(intent1)
                                                        finish()
                                                    }
                                                    false -> {
                                                        showDialog()
                                                        getService()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            MyToastUtils.showToast(it?.msg)
                        }
                    } else {
                        MyToastUtils.showToast("服务异常!")
                    }
                }.doOnError {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
    }

    /**
     * Fetches the free-file count into App.mianfeiwenjian; with mType "2" it then continues the
     * start-button decision, and with any other value it stops after storing the count.
     */
    fun getFileCount(mType: String) {
        // On failure the progress dialog is dismissed with no message, and App.mianfeiwenjian
        // keeps its previous value.
        ApiManage.getApi().getCount(mApp.imei, "0", "1", "", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetFileCountErrorFunction)
                .doOnNext {
                    dismissDialog()
                    if (it != null) {
                        if (it.code == 1) {
                            App.mianfeiwenjian = it.data
                            // With mode "2" the same decision as the start button is made again:
                            // getInfor for a logged-in user, otherwise the guest counter check.
                            when (mType == "2") {
                                true -> {
                                    when (mApp.token.isNotEmpty()) {
                                        true -> {
                                            showDialog()
                                            getInfor()
                                        }
                                        false -> {
                                            if (spUtils.getInt("youkecishu", 0) < App.youkecishu) {
                                                when ("图片格式转换" == title_2) {
                                                    true -> {
                                                        fileInForBean.removeAt(fileInForBean.size - 1)
                                                        val s = Gson().toJson(fileInForBean)
                                                        val intent1 = Intent(this, PiLiangActivity::class.java)
                                                        intent1.putExtra("title", title_2)
                                                        intent1.putExtra("data", s)
                                                        intent1.putExtra("type", type)
                                                        intent1.putExtra("geshi", geshi)
                                                        intent1.putExtra("endPathGeShi", endPathGeShi)
                                                        startActivity(intent1)
                                                        finish()
                                                    }
                                                    false -> {
                                                        when ("图片压缩" == title_2) {
                                                            true -> {
                                                                fileInForBean.removeAt(fileInForBean.size - 1)
                                                                val s = Gson().toJson(fileInForBean)
                                                                val intent1 = Intent(this, PiLiangActivity::class.java)
                                                                intent1.putExtra("title", title_2)
                                                                intent1.putExtra("data", s)
                                                                intent1.putExtra("type", type)
                                                                intent1.putExtra("sizeCompress", size)
                                                                startActivity(intent1)
                                                                finish()
                                                            }
                                                            false -> {
                                                                showDialog()
                                                                getService()
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                YouMengManager.getInstance().sendVipHint(this, type)
                                                if (!AdUtils.isMaJia1() && !AdUtils.istouFang()) {
                                                    showHuiYuanDialog()
                                                } else {
                                                    showVipHintDialog(type)
                                                }
                                            }
                                        }
                                    }

                                }
                                else -> {}
                            }
                        }
                    }
                }.doOnError {
                    dismissDialog()
                }.subscribe()
    }

    /**
     * Reloads the account profile into the global App fields, then decides the next step from the
     * VIP flag and the daily limit.
     */
    fun getInfor() {
        ApiManage.getApi().getMy(mApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetInforErrorFunction)
                .doOnNext {
                    dismissDialog()
                    if (it != null) {
                        if (it.code == 1) {
                            if (it.data != null) {
                                val data = it.data
                                // The profile fields are copied into global App state before any
                                // decision, so other screens see the refreshed values even if this
                                // request is later refused.
                                App.isVip = data.isvip
                                App.vip_type = it.data.vip_type
                                App.vip_times = it.data.vip_times
                                App.free_times = it.data.free_times
                                App.getApp().setUserId(it.data.user_id)
                                App.name = it.data.nickname
                                App.head = it.data.avatar
                                App.buySingPack = it.data.have_singleday_package
                                App.mobile = it.data.mobile
                                spUtils.put("isVip", App.isVip)
                                if (it.data.isvip == "1") {
                                    if (it.data.vip != null) App.vipName = it.data.vip.name
                                    if (it.data.vip != null) {
                                        if (it.data.vip.package_auth != null) {
                                            // The package limits arrive as strings and are parsed
                                            // to integers; all five must be numeric.
                                            App.Viplimit = Integer.parseInt(it.data.vip.package_auth.file_maxsize)
                                            App.VipDayCiShu = Integer.parseInt(it.data.vip.package_auth.file_limit_num)
                                            App.VipShuiYin = Integer.parseInt(it.data.vip.package_auth.have_watermark)
                                            App.VipHeBing = Integer.parseInt(it.data.vip.package_auth.table_merge)
                                            App.VipPiLiang = Integer.parseInt(it.data.vip.package_auth.batch_process)
                                        }
                                    }
                                    if (it.data.vip != null && App.vip_type == "1") {
                                        val format = SimpleDateFormat("yyyy-MM-dd")
                                        // exptime is in seconds, so it is multiplied by 1000 to
                                        // milliseconds before being formatted as yyyy-MM-dd.
                                        val strTime = TimeUtils.millis2String(java.lang.Long.parseLong(it.data.vip.exptime) * 1000, format)
                                        App.vipTime = it.data.vip.exptime
                                        App.vipTimeText = "$strTime" + "到期"
                                    } else {
                                        App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                                    }
                                    // A daily limit of 0 is treated as unlimited, so batch modes
                                    // go straight to PiLiangActivity and the PDF mode to
                                    // getService; any other value goes through getFileCount2.
                                    when (App.VipDayCiShu == 0) {
                                        true -> {
                                            when ("图片格式转换" == title_2) {
                                                true -> {
                                                    fileInForBean.removeAt(fileInForBean.size - 1)
                                                    val s = Gson().toJson(fileInForBean)
                                                    val intent1 = Intent(this, PiLiangActivity::class.java)
                                                    intent1.putExtra("title", title_2)
                                                    intent1.putExtra("data", s)
                                                    intent1.putExtra("type", type)
                                                    intent1.putExtra("geshi", geshi)
                                                    intent1.putExtra("endPathGeShi", endPathGeShi)
                                                    startActivity(intent1)
                                                    finish()
                                                }
                                                false -> {
                                                    when ("图片压缩" == title_2) {
                                                        true -> {
                                                            fileInForBean.removeAt(fileInForBean.size - 1)
                                                            val s = Gson().toJson(fileInForBean)
                                                            val intent1 = Intent(this, PiLiangActivity::class.java)
                                                            intent1.putExtra("title", title_2)
                                                            intent1.putExtra("data", s)
                                                            intent1.putExtra("type", type)
                                                            intent1.putExtra("sizeCompress", size)
                                                            startActivity(intent1)
                                                            finish()
                                                        }
                                                        false -> {
                                                            showDialog()
                                                            getService()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        false -> {
                                            showDialog()
                                            getFileCount2()
                                        }
                                    }
                                } else {
                                    // A non-VIP user passes only when the stored "usercishu"
                                    // counter is under App.usercishu and the free count is at most
                                    // youkecishu - 1; both must hold.
                                    if (spUtils.getInt("usercishu", 0) < App.usercishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                                        when ("图片格式转换" == title_2) {
                                            true -> {
                                                fileInForBean.removeAt(fileInForBean.size - 1)
                                                val s = Gson().toJson(fileInForBean)
                                                val intent1 = Intent(this, PiLiangActivity::class.java)
                                                intent1.putExtra("title", title_2)
                                                intent1.putExtra("data", s)
                                                intent1.putExtra("type", type)
                                                intent1.putExtra("geshi", geshi)
                                                intent1.putExtra("endPathGeShi", endPathGeShi)
                                                startActivity(intent1)
                                                finish()
                                            }
                                            false -> {
                                                when ("图片压缩" == title_2) {
                                                    true -> {
                                                        fileInForBean.removeAt(fileInForBean.size - 1)
                                                        val s = Gson().toJson(fileInForBean)
                                                        val intent1 = Intent(this, PiLiangActivity::class.java)
                                                        intent1.putExtra("title", title_2)
                                                        intent1.putExtra("data", s)
                                                        intent1.putExtra("type", type)
                                                        intent1.putExtra("sizeCompress", size)
                                                        startActivity(intent1)
                                                        finish()
                                                    }
                                                    false -> {
                                                        showDialog()
                                                        getService()
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A refused non-VIP user sees one of two dialogs, chosen
                                        // by the same AdUtils checks as for guests.
                                        if (!AdUtils.isMaJia1() && !AdUtils.istouFang()) {
                                            showHuiYuanDialog()
                                        } else {
                                            this.showVipHintDialog(type)
                                        }
                                    }
                                }
                            } else {
                                MyToastUtils.showToast("获取我的信息失败!")
                            }
                        } else {
                            MyToastUtils.showToast(it?.msg)
                        }
                    } else {
                        MyToastUtils.showToast("获取我的信息失败!")
                    }
                }
                .doOnError {
                    dismissDialog()
                    MyToastUtils.showToast("获取我的信息失败!")
                }
                .subscribe()
    }

    /**
     * Reports the conversion to YouMengManager, then fetches the conversion server address and
     * secrets; on success the progress dialog stays open because the upload chain continues.
     */
    fun getService() {
        YouMengManager.getInstance().sendConvert(this, type)
        ApiManage.getApi().serviceAddress
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetServiceErrorFunction)
                .doOnNext {
                    if (it != null) {
                        if (it.code == 1) {
                            if (it.data != null) {
                                // An empty key makes upFile generate a new file_key for the first
                                // file.
                                upFile(it, "")
                            } else {
                                dismissDialog()
                                MyToastUtils.showToast("获取转换地址失败!")
                            }
                        } else {
                            dismissDialog()
                            MyToastUtils.showToast(it?.msg)
                        }
                    } else {
                        dismissDialog()
                        MyToastUtils.showToast("服务异常!")
                    }
                }
                .doOnError {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
                .subscribe()
    }

    fun getEndPath(): String {
        return when (title_2) {
            "图片转PDF" -> "/doc/img2pdf"
            else -> ""
        }
    }

    fun getRequestBody(bean: ServiceAddressBean): MultipartBody {
        var filekey = ""
        val random = SecureRandom()
        for (i in 0..19) {
            filekey += random.nextInt(10).toString()
        }
        val partBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //添加参数
        partBuilder.addFormDataPart("userid", mApp.userId_2)
        partBuilder.addFormDataPart("AppSecret", bean.data.appSecret)
        partBuilder.addFormDataPart("serverid", bean.data.serverid)
        val md5File: String = EncryptUtils.encryptMD5ToString(filekey)
        partBuilder.addFormDataPart("file_key", md5File)
        // 添加文件
        fileInForBean.forEachIndexed { index, item ->
            val file = File(item.path)
            val imageBody = RequestBody.create(MediaType.parse("image/*"), file)
            partBuilder.addFormDataPart("file", file.name, imageBody)
        }
        return partBuilder.build()
    }

    /**
     * Uploads fileInForBean[pos] as one multipart request, then calls itself for the next index
     * with the same file_key until every real image is sent, and after the last one starts
     * createRecord and polling.
     */
    fun upFile(serviceBean: ServiceAddressBean, file_key: String) {
        // Builds a 20-digit random decimal string; only its MD5 hex digest is sent, and only on
        // the first call, when file_key is empty.
        var fileKey = ""
        val random = SecureRandom()
        for (i in 0..19) {
            fileKey += random.nextInt(10).toString()
        }

        val partBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //添加参数
        partBuilder.addFormDataPart("userid", mApp.userId_2)
        partBuilder.addFormDataPart("file_name", activity_image_to_pdf_name.text.toString())
        // The output name drops everything from the last dot on, so "report.v2.pdf" becomes
        // "report.v2", while a name without a dot is sent as is.
        if (activity_image_to_pdf_name.text.toString().contains(".")) {
            partBuilder.addFormDataPart("output_filename", activity_image_to_pdf_name.text.toString().substring(0, activity_image_to_pdf_name.text.toString().lastIndexOf(".")))
        } else {
            partBuilder.addFormDataPart("output_filename", activity_image_to_pdf_name.text.toString())
        }
        partBuilder.addFormDataPart("AppSecret", serviceBean.data.appSecret)
        partBuilder.addFormDataPart("serverid", serviceBean.data.serverid)
        // merge_all and n are sent in every part; n counts the real images, so three images plus
        // the placeholder send "3".
        partBuilder.addFormDataPart("merge_all", "1")
        partBuilder.addFormDataPart("n", "${fileInForBean.size - 1}")
        val md5File: String
        // Later calls pass the digest back in, so every part of one batch shares one file_key for
        // the server.
        if (file_key.isEmpty()) {
            md5File = EncryptUtils.encryptMD5ToString(fileKey)
        } else {
            md5File = file_key
        }
        partBuilder.addFormDataPart("file_key", md5File)

        // 添加文件
        if (fileInForBean[pos].path.isNotEmpty()) {
            val file = File(fileInForBean[pos].path)
            val imageBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
            partBuilder.addFormDataPart("file", file.name, imageBody)
        }

        val body: MultipartBody = partBuilder.build()
        // pos is advanced before the request, so the success callback compares the next index with
        // the image count.
        pos += 1

        // Every part is posted to the server's "/doc/img2pdf" path with the referer from the
        // address response.
        ApiManage.getApi2().upFile2(body, serviceBean.data.server + "/doc/img2pdf", serviceBean.data.referer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UpFileErrorFunction)
                .doOnNext {
                    if (it != null) {
                        if (it.isSuccess) {
                            // Traced for three images (size 4): calls at pos 0, 1 and 2 leave pos
                            // at 1, 2 and 3; after the third, 3 < 3 fails and the chain moves on,
                            // so the placeholder at index 3 is never sent.
                            if (pos < fileInForBean.size - 1) {
                                upFile(serviceBean, md5File)
                            } else {
                                createRecord(it, serviceBean.data.server)
                                // The key from the final response is stored for upRecord, and that
                                // response seeds createRecord and startCheck.
                                filekey = it.file_key
                                startCheck(serviceBean.data.server, it)
                            }
                        } else {
                            // A failed part is logged with the whole server bean and ends the
                            // chain without uploading the remaining images.
                            upLog(Gson().toJson(serviceBean), "上传文件错误==接口错误")
                            dismissDialog()
                            MyToastUtils.showToast("文件上传失败!")
                        }
                    } else {
                        upLog(Gson().toJson(serviceBean), "上传文件错误==接口错误")
                        dismissDialog()
                        MyToastUtils.showToast("服务异常!")
                    }
                }.doOnError {
                    upLog(Gson().toJson(serviceBean), "上传文件错误==${it.toString()}")
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
    }

    /**
     * Wraps a string as a text/plain request body.
     */
    fun createRequestBody(str: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), str)
    }

    /**
     * Records the conversion with the file_key and handle_type from the upload response; the name
     * and length come from the first image only, and path is the server address.
     */
    fun createRecord(bean: UpFilesBean, path: String?) {
        val name = File(fileInForBean[0].path).name
        val phoneBrand = MyUtils.getPhoneBrand()
        ApiManage.getApi().createFileRecord(bean.file_key, name, path, bean.handle_type, FileUtils.getFileLength(File(fileInForBean[0].path)).toString(), mApp.appChannel, mApp.imei, phoneBrand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CreateRecordErrorFunction)
                .doOnNext(CreateRecordConsumer)
                .doOnError(CreateRecordErrorConsumer)
                .subscribe()
    }

    /**
     * Updates the file record for file_key with the given status; this class sends only "2", on
     * every failure path after the upload.
     */
    fun upRecord(status: String?, file_key: String?) {
        ApiManage.getApi().upFileRecord(mApp.getToken(), file_key, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UpRecordErrorFunction)
                .doOnNext(UpRecordConsumer)
                .doOnError(UpRecordErrorConsumer)
                .subscribe()
    }

    /**
     * Polls checkJieGuo every 5 seconds; emissions count up from 0, so number 120 arrives after
     * about 605 seconds and ends polling as a timeout.
     */
    fun startCheck(path: String?, bean: UpFilesBean) {
        Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(number: Long) {
                        // On timeout polling stops, the record is marked "2", the error is logged
                        // with the upload bean, and YouMengManager is told.
                        if (number >= 120) {
                            if (mDisposable != null && mDisposable?.isDisposed()!!.not()) {
                                mDisposable?.dispose()
                            }
                            MyToastUtils.showToast("转换失败!")
                            dismissDialog()
                            upRecord("2", filekey)
                            upLog(Gson().toJson(bean), "转换文件错误==超时")
                            YouMengManager.getInstance().sendConvertFailureTimeout(this@ImageToPdfActivity, type)
                        } else {
                            // Each tick starts a new request, so a slow reply can overlap the next
                            // tick's request.
                            checkJieGuo(path, bean)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    // The subscription is saved so checkJieGuo, the timeout branch and onDestroy
                    // can stop the interval.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Queries path + "/pollings" with the upload's file_key and handle_type and acts on the state
     * of the first data element.
     */
    fun checkJieGuo(path: String?, upFilesBean: UpFilesBean) {
        ApiManage.getApi().checkJieGuo(path + "/pollings", upFilesBean.file_key, upFilesBean.handle_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CheckJieGuoErrorFunction)
                .doOnNext(
                        Consumer<CheckFileResultBean> { bean ->
                            when (bean != null) {
                                true -> {
                                    if (bean!!.isSuccess) {
                                        // State "2" is a final failure: polling stops, the record
                                        // is marked "2", and the error is reported and logged.
                                        when (bean!!.data[0].state == "2") {
                                            true -> {
                                                dismissDialog()
                                                if (mDisposable != null && mDisposable?.isDisposed()!!.not()) {
                                                    mDisposable?.dispose()
                                                }
                                                YouMengManager.getInstance().sendConvertFailure(this@ImageToPdfActivity, type)
                                                upRecord("2", filekey)
                                                MyToastUtils.showToast("转换失败!")
                                                upLog(Gson().toJson(bean), "转换文件错误==转换失败")
                                            }
                                            false -> {
                                                // State "3" stops polling and moves on to fetching
                                                // the download address; any other state leaves
                                                // polling running for the next tick.
                                                when (bean!!.data[0].state == "3") {
                                                    true -> {
                                                        if (mDisposable != null && mDisposable?.isDisposed()!!.not()) {
                                                            mDisposable?.dispose()
                                                        }
                                                        getDownFile(upFilesBean.file_key)
                                                    }
                                                    else -> {}
                                                }
                                            }
                                        }
                                    } else {
                                        // An unsuccessful reply is only logged; polling continues,
                                        // so the timeout still bounds it.
                                        upLog(Gson().toJson(bean), "转换文件错误==接口失败")
                                    }
                                }
                                else -> {}
                            }
                        }).doOnError(CheckJieGuoErrorConsumer).subscribe()
    }

    /**
     * Fetches the download address for the converted file; success is handled by DownFileConsumer,
     * which receives this activity.
     */
    fun getDownFile(key: String?) {
        ApiManage.getApi().getDownFile(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetDownFileErrorFunction)
                .doOnNext(DownFileConsumer(this))
                .doOnError(Consumer {
                    // A failure logs the key, marks the record "2", closes the progress dialog and
                    // shows a toast; the key must be non-null here.
                    upLog(key!!, "获取下载地址错误==${it.toString()}")
                    upRecord("2", filekey)
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }).subscribe()
    }

    /**
     * Shows a full-width bottom dialog to choose camera or gallery; the picker starts only when
     * read access is already granted.
     */
    fun showSelectDialog() {
        // Created once and reused; the window content is set again after each show, so click
        // listeners are reattached to freshly inflated views.
        if (selectDialog == null) {
            selectDialog = AlertDialog.Builder(this@ImageToPdfActivity).create()
        }
        if (selectDialog != null) {
            selectDialog?.show()
        }
        selectDialog?.setCanceledOnTouchOutside(true)
        val window = selectDialog?.getWindow() ?: throw NullPointerException()
        window.setContentView(R.layout.dialog_image_select)
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.horizontalMargin = 0.0f
        window.attributes = attributes
        window.setBackgroundDrawableResource(R.color.transparency)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val paizhaoTv = window.findViewById<TextView>(R.id.dialog_image_select_paizhao)
        val xiangceTv = window.findViewById<TextView>(R.id.dialog_image_select_xiangce)
        val cancelTv = window.findViewById<TextView>(R.id.dialog_image_select_cancel)
        paizhaoTv.setOnClickListener {
            // The choice is stored before the permission check so onRequestPermissionsResult can
            // resume the camera once access is granted.
            paizhao = 0
            if (ContextCompat.checkSelfPermission(this@ImageToPdfActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                paizhao()
                if (selectDialog != null) {
                    selectDialog!!.dismiss()
                }
            } else {
                // Permissions are requested only the first time, on API 23 and up, and
                // "isCheckPermissions" is then saved as true; once it is set, a tap without access
                // does nothing and the dialog stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && spUtils.getBoolean("isCheckPermissions", false) == false) {
                    MyUtils.requestPermissions(this@ImageToPdfActivity, permissions)
                    spUtils.put("isCheckPermissions", true)
                    if (selectDialog != null) {
                        selectDialog!!.dismiss()
                    }
                }
            }
        }
        xiangceTv.setOnClickListener {
            // Same flow as the camera option, remembering 1 so a later grant opens the gallery.
            paizhao = 1
            if (ContextCompat.checkSelfPermission(this@ImageToPdfActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                xiangce()
                if (selectDialog != null) {
                    selectDialog!!.dismiss()
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && spUtils.getBoolean("isCheckPermissions", false) == false) {
                    MyUtils.requestPermissions(this@ImageToPdfActivity, permissions)
                    spUtils.put("isCheckPermissions", true)
                    if (selectDialog != null) {
                        selectDialog!!.dismiss()
                    }
                }
            }
        }
        cancelTv.setOnClickListener {
            if (selectDialog != null) {
                selectDialog!!.dismiss()
            }
        }
    }

    /**
     * Sends the app version name, device model, a data string and an error text to the error-log
     * endpoint; its results are handled by the UpLog functions and consumers.
     */
    fun upLog(data: String, error: String) {
        val versionName = AppUtils.getAppVersionName()
        ApiManage.getApi().upErrorLog(versionName, Build.MODEL, data, error)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(UpLogErrorFunction)
                .doOnNext(UpLogConsumer)
                .doOnError(UpLogErrorConsumer)
                .subscribe()
    }

    /**
     * 权限申请回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code from App.MY_PERMISSION_REQUEST_CODE is handled, and read access is
        // checked again through the package manager instead of the grantResults array.
        if (requestCode == App.MY_PERMISSION_REQUEST_CODE) {
            val readPermission = packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, packageName)
            if (readPermission == PackageManager.PERMISSION_GRANTED) {
                // The App.APP_DOWN_PATH directory is created once read access exists, before the
                // picker opens.
                val downFile = File(App.APP_DOWN_PATH)
                if (!downFile.exists()) {
                    downFile.mkdirs()
                }
                // Resumes the source remembered by the dialog: 0 opens the camera and any other
                // value opens the gallery.
                when (paizhao == 0) {
                    true -> {
                        paizhao()
                    }
                    false -> {
                        xiangce()
                    }
                }
            }
        }
    }

    /**
     * Stops polling, clears UpSingleFileManager's data, and deletes the path that
     * FileDownloadUtils.getTempPath gives for an empty name.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Without this the five-second interval would go on calling checkJieGuo after the activity
        // is gone.
        if (mDisposable != null && mDisposable?.isDisposed()!!.not()) {
            mDisposable?.dispose()
        }
        UpSingleFileManager.getInstance().cleanData()
        File(FileDownloadUtils.getTempPath("")).delete()
    }
}

/*
 * Binds each FileInForBean to a file-list row, showing name, origin, time, size and icon, and
 * reacts to row taps and checkbox toggles according to the mode flags of the hosting
 * FileListActivity. With neither isFileMerge nor isPiLiang set, a tap checks size limits and then
 * routes on isMerge, the activity's type string and the file's extension to open a follow-up
 * screen, usually closing the list afterwards. In the two multi-select modes, taps and checkbox
 * toggles apply the same selection rules before writing item.isCheck and refreshing the counter
 * through modifyNumberText(getDataNumber()). Many routes first call InsertImageDOM as a gate, and
 * an exception whose message mentions "password" opens showPwdDialog instead of navigating.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

/**
 * Holds the concrete FileListActivity, not a plain Activity, because rows read its mode flags,
 * limits and title_2 and call its dialog, counting and navigation methods; the rows drawn are the
 * ones in data handed to BaseQuickAdapter.
 */
class FileListAdapter(val activity: FileListActivity,
                      val list: MutableList<FileInForBean>,
                      layoutResId: Int,
                       data: MutableList<FileInForBean>) : BaseQuickAdapter<FileInForBean,BaseViewHolder>(layoutResId, data) {
    /**
     * Runs for every bound row, including recycled holders, so both listeners are attached again
     * on each call and their closures capture the item for this position.
     */
    override fun convert(helper: BaseViewHolder?, item: FileInForBean?) {
        val name:TextView ? = helper?.getView(R.id.item_files_list3_name)
        // The !! throws if the layout has no view with this id.
        name!!.text=item?.name
        helper?.setText(R.id.item_files_list3_laizi,"来自："+item?.origin)
        // The checkbox is only made visible and synced in selection modes; item.isCheck!! throws
        // if the flag is null.
        val checkBox: CheckBox ? = helper?.getView(R.id.item_files_list3_check)
        if (activity.isFileMerge || activity.isPiLiang) {
            checkBox!!.visibility = View.VISIBLE
            checkBox.isChecked = item?.isCheck!!
        }
        // In selection modes the name starts unselected and becomes selected only when the item is
        // checked; in single mode it is always selected.
        if (activity.isFileMerge || activity.isPiLiang) {
            name.isSelected = false
        } else {
            name.isSelected = true
        }
        // A new formatter is built on each bind with the pattern year/month/day hour:minute;
        // item.time!! throws if the time is null.
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm")
        helper?.setText(R.id.item_files_list3_time, TimeUtils.millis2String(item?.time!!,formatter))
        // item.size!! throws when size is null; the formatted size text comes from
        // MyUtils.FormetFileSize.
        val filesize = MyUtils.FormetFileSize(item?.size!!)
        helper?.setText(R.id.item_files_list3_size, filesize)
        val view: ImageView? = helper?.getView(R.id.item_files_list3_image)
        // Files flagged isIspwd always get the fixed pwdpdf icon; other files get an icon looked
        // up by file type, and R.drawable.weizhi is passed as the third argument in both calls.
        if (item?.isIspwd == true) {
            ImageLoadUtils.loadImage(R.drawable.pwdpdf,view,R.drawable.weizhi)
        } else {
            ImageLoadUtils.loadImage(FilesImageManager.getInstance().getFileImage(activity, MyUtils.getFileType(item?.path), 1),view,R.drawable.weizhi)
        }
        // The isPressed guard limits the rules to real touches on the box. On a recycled holder
        // the previous item's listener is still attached when the box is set during binding above,
        // and the guard keeps that call from writing into the old item.
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->

            if (buttonView.isPressed) {
                if (isChecked) {
                    // The hard cap is 100*1024*1024 = 104,857,600 bytes. It is skipped when
                    // title_2 is "文档阅读", "ZIP压缩" or "解压文件". Setting the box back to false and
                    // returning early keeps the item from being recorded as checked.
                    if (FileUtils.getFileLength(item?.path) > 100*1024*1024 && activity.title_2 != "文档阅读" && activity.title_2 != "ZIP压缩" && activity.title_2 != "解压文件") {
                        checkBox.isChecked = false
                        activity.showDecodeHintDialog("您的文件大小已超过100M,<br />请选择其他文件。", null,null)
                        return@setOnCheckedChangeListener
                    }
                    // Only when App.isVip is "1": a second cap of App.Viplimit megabytes, with the
                    // same three titles exempt. For example, Viplimit 50 refuses anything over
                    // 52,428,800 bytes and passes the actual length to showSizeHintDialog2.
                    if (App.isVip=="1"){
                        if (FileUtils.getFileLength(item?.path) > App.Viplimit * 1024 * 1024 && activity.title_2 != "文档阅读" && activity.title_2 != "ZIP压缩" && activity.title_2 != "解压文件") {
                            checkBox.isChecked = false
                            activity.showSizeHintDialog2(FileUtils.getFileLength(item?.path))
                            return@setOnCheckedChangeListener
                        }
                    }
                    // The count is read before this item's isCheck is set below, so it does not
                    // yet include the file being checked.
                    val dataNumber = activity.getDataNumber()
                    // Count limits apply only in batch mode. Merge-mode selections skip straight
                    // to marking the item.
                    if (activity.isPiLiang) {
                        // When VipPiLiang is 0 and the title is not "ZIP压缩", a VIP may hold only
                        // one selection, so dataNumber > 0 refuses a second. Everyone is also
                        // capped by fileNumber. With fileNumber 3 and three files already chosen,
                        // 3 >= 3 refuses the fourth.
                        if (App.VipPiLiang==0&&activity.title_2!="ZIP压缩") {
                            if (dataNumber > 0&&App.isVip=="1") {
                                checkBox.isChecked = false
                                MyToastUtils.showToastCenter("您好，您开通的会员暂不支持批量转换功能。")
                                return@setOnCheckedChangeListener
                            }
                            if (dataNumber >= activity.fileNumber) {
                                checkBox.isChecked = false
                                MyToastUtils.showToast("最多可以选择" + activity.fileNumber + "份文件!")
                                return@setOnCheckedChangeListener
                            }
                        }else if (activity.isPiLiang){
                            // For a vipName containing 季, jiduTodayCishu of -1 means the quota is
                            // not known. The box is reverted, getFileCount1 is called to fetch it
                            // again, and the user is asked to retry.
                            if (App.vipName.contains("季")){
                                if (activity.jiduTodayCishu==-1) {
                                    checkBox.isChecked = false
                                    activity.getFileCount1()
                                    MyToastUtils.showToast("获取会员信息失败,请重试!")
                                    return@setOnCheckedChangeListener
                                }
                                // Otherwise the quota caps the selection. With jiduTodayCishu 2
                                // and two files chosen, 2 >= 2 reverts the box and shows
                                // showNumberHintDialog1(2).
                                if(dataNumber >= activity.jiduTodayCishu){
                                    checkBox.isChecked = false
                                    activity.showNumberHintDialog1(activity.jiduTodayCishu)
                                    return@setOnCheckedChangeListener
                                }
                            }
                            // Under "ZIP压缩" only, a true result from cheSelectFileName for this
                            // name refuses the selection, as the toast about same-name files
                            // states.
                            if (activity.cheSelectFileName(item?.name) && activity.title_2 == "ZIP压缩") {
                                checkBox.isChecked = false
                                MyToastUtils.showToast("你好，暂不支持同名文件多选~")
                                return@setOnCheckedChangeListener
                            }
                            // The fileNumber cap still applies after the quota check, so for 季
                            // members the effective limit is the smaller of jiduTodayCishu and
                            // fileNumber.
                            if (dataNumber >= activity.fileNumber) {
                                checkBox.isChecked = false
                                MyToastUtils.showToast("最多可以选择" + activity.fileNumber + "份文件!")
                                return@setOnCheckedChangeListener
                            }
                        }
                    }
                    // Reached only after every rule passes. Unchecking does not clear isgundong
                    // here.
                    name.isSelected = true
                    item.isgundong = true
                }
                // Runs for both checking and unchecking. An uncheck passes through with no rules
                // and always lowers the count shown by modifyNumberText.
                item?.isCheck=isChecked
                activity.modifyNumberText(activity.getDataNumber())
            }
        }
        // Row taps repeat the size caps from the checkbox listener, but call dismissDialog before
        // showing the hint, and they apply in every mode.
        helper?.itemView?.setOnClickListener { view ->
            if (FileUtils.getFileLength(item?.path) > 100*1024*1024 && activity.title_2 != "文档阅读" && activity.title_2 != "ZIP压缩" && activity.title_2 != "解压文件") {
                activity.dismissDialog()
                activity.showDecodeHintDialog("您的文件大小已超过100M,<br />请选择其他文件。", null,null)
                return@setOnClickListener
            }
            if (App.isVip=="1"){
                if (FileUtils.getFileLength(item?.path) > App.Viplimit * 1024 * 1024 && activity.title_2 != "文档阅读" && activity.title_2 != "ZIP压缩" && activity.title_2 != "解压文件") {
                    activity.dismissDialog()
                    activity.showSizeHintDialog2(FileUtils.getFileLength(item?.path))
                    return@setOnClickListener
                }
            }
            // Single-pick mode takes the first matching branch: isMerge, then the type strings in
            // order, then a PDF extension, then the generic fallback.
            if (!activity.isFileMerge&&!activity.isPiLiang) {
                if (activity.isMerge) {
                    // InsertImageDOM acts as a gate: if it throws, nothing is started and the
                    // catch below decides the message.
                    try {
                        activity.InsertImageDOM(item?.path, "",item)
                        // When isFrish is set, PdfMergeActivity is started with the path.
                        // Otherwise the path goes back to the caller through setResult(RESULT_OK).
                        // Either way the list finishes. This route uses the key "pwd"; the others
                        // use "password".
                        if (activity.isFrish) {
                            val intent = Intent(activity,
                                    PdfMergeActivity::class.java)
                            intent.putExtra("type",activity.type)
                            intent.putExtra("title", activity.title_2)
                            intent.putExtra("path", item?.path)
                            intent.putExtra("pwd", "")
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent()
                            intent.putExtra("path", item?.path)
                            intent.putExtra("pwd", "")
                            activity.setResult(Activity.RESULT_OK, intent)
                        }
                        activity.dismissDialog()
                        activity.finish()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else if (activity.type == "fileread") {
                    // The type is upper-cased and matched as a substring, so any type containing
                    // "PDF" takes the gated path.
                    if (MyUtils.getFileType(item?.path).toUpperCase().contains("PDF")) {
                        try {
                            activity.InsertImageDOM(item?.path, "",item)
                            val intent = Intent(activity,
                                    TbsWebviewActivity::class.java)
                            intent.putExtra("path", item?.path)
                            intent.putExtra("password", "")
                            intent.putExtra("title", activity.title_2)
                            activity.startActivity(intent)
                            activity.dismissDialog()
                            activity.finish()
                        } catch (e: Exception) {
                            activity.dismissDialog()
                            if (e.message.toString().contains("password")) {
                                // 需要密码
                                activity.showPwdDialog( item)
                            } else MyToastUtils.showToast("文件无法识别!")
                        }
                    } else {
                        val intent = Intent(activity,
                                TbsWebviewActivity::class.java)
                        intent.putExtra("path", item?.path)
                        intent.putExtra("password", "")
                        intent.putExtra("title", activity.title_2)
                        activity.startActivity(intent)
                        activity.dismissDialog()
                        activity.finish()
                    }
                } else if (activity.type == "pdftoimage" || activity.type == "pdfgetimage" || activity.type == "pdfrotate") {
                    try {
                        activity.InsertImageDOM(item?.path, "",item)
                        val intent = Intent(activity,
                                PdfToImageActivity::class.java)
                        intent.putExtra("data", Gson().toJson(item))
                        intent.putExtra("password", "")
                        intent.putExtra("title", activity.title_2)
                        intent.putExtra("type", activity.type)
                        activity.startActivity(intent)
                        activity.dismissDialog()
                        activity.finish()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else if (activity.type == "wordtoimage" || activity.type == "ppttoimage" || activity.type == "exceltoimage") {
                    val intent = Intent(activity,
                            PdfToImageActivity::class.java)
                    intent.putExtra("data", Gson().toJson(item))
                    intent.putExtra("password", "")
                    intent.putExtra("type", activity.type)
                    intent.putExtra("title", activity.title_2)
                    activity.startActivity(intent)
                    activity.dismissDialog()
                    activity.finish()
                } else if (activity.type == "pdfsign") {
                    try {
                        activity.InsertImageDOM(item?.path, "",item)
                        val intent = Intent(activity,
                                PdfSignActivity::class.java)
                        intent.putExtra("data", Gson().toJson(item))
                        intent.putExtra("password", "")
                        intent.putExtra("title", activity.title_2)
                        intent.putExtra("type", activity.type)
                        activity.startActivity(intent)
                        activity.dismissDialog()
                        activity.finish()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else if (activity.type == "pdfcompress") {
                    try {
                        activity.InsertImageDOM(item?.path, "",item)
                        val intent = Intent(activity,
                                PdfCompressActivity::class.java)
                        intent.putExtra("data", Gson().toJson(item))
                        intent.putExtra("password", "")
                        intent.putExtra("title", activity.title_2)
                        intent.putExtra("type", activity.type)
                        activity.startActivity(intent)
                        activity.dismissDialog()
                        activity.finish()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else if (activity.type == "videocompress" || activity.type == "wordcompress" || activity.type == "pptcompress") {
                    val intent = Intent(activity,
                            PdfCompressActivity::class.java)
                    intent.putExtra("data", Gson().toJson(item))
                    intent.putExtra("password", "")
                    intent.putExtra("type", activity.type)
                    intent.putExtra("title", activity.title_2)
                    activity.startActivity(intent)
                    activity.dismissDialog()
                    activity.finish()
                } else if (activity.type == "pdfsplit") {
                    try {

                        // number < 2 && number > -1 refuses only 0 and 1 pages; -1 passes. item!!
                        // throws inside the try, and with a null message that ends in the
                        // unrecognised-file toast.
                        if (item!!.number < 2 && item.number> -1) {
                            MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                            return@setOnClickListener
                        }
                        // InsertImageDOM receives the item itself, so the repeated page check
                        // below sees any number it sets. For example, -1 before the call and 1
                        // after is refused there.
                        activity.InsertImageDOM(item.path, "",item)
                        if (item.number < 2 && item.number> -1) {
                            MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                            return@setOnClickListener
                        }
                        val intent = Intent(activity,
                                PdfSplitActivity::class.java)
                        intent.putExtra("data", Gson().toJson(item))
                        intent.putExtra("password", "")
                        intent.putExtra("title", activity.title_2)
                        intent.putExtra("type", activity.type)
                        activity.startActivity(intent)
                        activity.dismissDialog()
                        activity.finish()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else if (activity.type == "pdfdecode") {
                    // Decoding does not navigate away. After a successful gate the list stays open
                    // and showHintDialog is shown.
                    try {
                        activity.InsertImageDOM(item?.path, "",item)
                        activity.dismissDialog()
                        activity.showHintDialog()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else if (activity.type == "cadtoimage" || activity.type == "cadversion") {
                    // CAD types go to CadToImageActivity without the InsertImageDOM gate.
                    val intent = Intent(activity,
                            CadToImageActivity::class.java)
                    intent.putExtra("data", Gson().toJson(item))
                    intent.putExtra("password", "")
                    intent.putExtra("title", activity.title_2)
                    intent.putExtra("type", activity.type)
                    activity.startActivity(intent)
                    activity.dismissDialog()
                    activity.finish()
                } else if (activity.type == "filepack") {
                    // Packing passes only data, title and type; no password extra is added.
                    val intent = Intent(activity, ZipFileActivity::class.java)
                    intent.putExtra("data", Gson().toJson(item))
                    intent.putExtra("title", activity.title_2)
                    intent.putExtra("type", activity.type)
                    activity.startActivity(intent)
                    activity.dismissDialog()
                    activity.finish()
                } else if (MyUtils.getFileType(item?.path).toUpperCase().contains("PDF")) {
                    try {
                        activity.InsertImageDOM(item?.path, "",item)
                        val intent = Intent(activity,
                                PdfToWordActivity::class.java)
                        intent.putExtra("data", Gson().toJson(item))
                        intent.putExtra("password", "")
                        intent.putExtra("title", activity.title_2)
                        intent.putExtra("type", activity.type)
                        activity.startActivity(intent)
                        activity.dismissDialog()
                        activity.finish()
                    } catch (e: Exception) {
                        activity.dismissDialog()
                        if (e.message.toString().contains("password")) {
                            // 需要密码
                            activity.showPwdDialog( item)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else {
                    // Under the "解压文件" title, types for which isNoUnZip returns true are refused
                    // before anything starts.
                    if (activity.title_2 == "解压文件" && FilesImageManager.getInstance().isNoUnZip(MyUtils.getFileType(item?.path))) {
                        MyToastUtils.showToast("该文件不支持解压!")
                        return@setOnClickListener
                    }
                    val intent = Intent(activity,
                            PdfToWordActivity::class.java)
                    intent.putExtra("data", Gson().toJson(item))
                    intent.putExtra("password", "")
                    intent.putExtra("title", activity.title_2)
                    intent.putExtra("type", activity.type)
                    activity.startActivity(intent)
                    activity.dismissDialog()
                    // Only the "解压文件" title keeps the list alive after starting PdfToWordActivity,
                    // so it stays on the back stack.
                    if (activity.title_2 != "解压文件") {
                        activity.finish()
                    }
                }
            } else {
                // In selection modes a tap on an unchecked row must pass the same rules as the
                // checkbox, while a tap on a checked row unchecks it with no rules. The !! throws
                // if isCheck is null.
                if (!item?.isCheck!!) {
                    val dataNumber = activity.getDataNumber()
                    // Mirrors the checkbox rules, minus the reverts, since nothing has been
                    // toggled yet. The two copies need to change together.
                    if (activity.isPiLiang) {
                        if (App.VipPiLiang==0&&activity.title_2!="ZIP压缩"){
                            if (dataNumber > 0&&App.isVip=="1") {
                                MyToastUtils.showToastCenter("您好，您开通的会员暂不支持批量转换功能。")
                                return@setOnClickListener
                            }
                            if (dataNumber >= activity.fileNumber) {
                                MyToastUtils.showToast("最多可以选择" + activity.fileNumber + "份文件!")
                                return@setOnClickListener
                            }
                        }else if (activity.isPiLiang){
                            if (App.vipName.contains("季")){
                                if (activity.jiduTodayCishu==-1) {
                                    activity.getFileCount1()
                                    MyToastUtils.showToast("获取会员信息失败,请重试!")
                                    return@setOnClickListener
                                }
                                if(dataNumber >= activity.jiduTodayCishu){
                                    activity.showNumberHintDialog1(activity.jiduTodayCishu)
                                    return@setOnClickListener
                                }
                            }
                            if (activity.cheSelectFileName(item?.name) && activity.title_2 == "ZIP压缩") {
                                MyToastUtils.showToast("你好，暂不支持同名文件多选~")
                                return@setOnClickListener
                            }
                            if (dataNumber >= activity.fileNumber) {
                                MyToastUtils.showToast("最多可以选择" + activity.fileNumber + "份文件!")
                                return@setOnClickListener
                            }
                        }
                    }
                    name.isSelected = true
                    item.isgundong = true
                }
                // The model is toggled first and the box only mirrors it. Setting the box
                // re-enters its listener, where the isPressed guard decides whether those rules
                // run again.
                item.isCheck=!item.isCheck!!
                checkBox!!.isChecked = item.isCheck!!
                // Refreshes the selection counter after each toggle, using getDataNumber so it
                // reflects the new isCheck value.
                activity.modifyNumberText(activity.getDataNumber())
            }
        }
    }
}

/*
 * Handles a tap on one file row of the FileListAdapter's list, acting through the adapter's
 * activity. A tap first passes size gates: a fixed 100 MB cap, then App.Viplimit for VIP users,
 * both skipped for three titles. In single-pick mode the tap routes by the activity's isMerge flag
 * and type string to a screen, passing the path or the bean as Gson JSON with an empty password,
 * and usually finishes the list. Most PDF routes call InsertImageDOM first, and an exception whose
 * message mentions "password" opens the password dialog instead. When isFileMerge or isPiLiang is
 * set, the tap toggles the row's check state within selection limits.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import kotlin.jvm.internal.Ref

/**
 * One instance serves one row and holds the adapter, that row's bean and Ref holders for the row's
 * TextView and CheckBox. The holders are read with element!! only in multi-select mode, so they
 * must hold views by the time a click reaches that branch.
 */
class FileListItemClickListener(
    private val outer: FileListAdapter,
    private val bean: FileInForBean,
    private val textView: Ref.ObjectRef<TextView>,
    private val chebox: Ref.ObjectRef<CheckBox>
) : View.OnClickListener {


    /**
     * The checks run in a fixed order: size gates, then the split on isFileMerge and isPiLiang,
     * then isMerge before any type test. A merge pick therefore never reaches the type routes
     * below.
     */
    override fun onClick(v: View?) {
        // 100 * 1024 * 1024 is 104,857,600 bytes, measured by FileUtils.getFileLength on the
        // bean's path. A 150 MB file is stopped here unless title_2 is "文档阅读", "ZIP压缩" or "解压文件".
        if (FileUtils.getFileLength(bean?.path) > 100 * 1024 * 1024 && outer.activity.title_2 != "文档阅读" && outer.activity.title_2 != "ZIP压缩" && outer.activity.title_2 != "解压文件") {
            // The activity's current dialog is closed before the size hint opens, so the two are
            // not shown together.
            outer.activity.dismissDialog()
            outer.activity.showDecodeHintDialog("您的文件大小已超过100M,<br />请选择其他文件。",null,null)
            return
        }
        // The second limit applies only when App.isVip is the string "1". App.Viplimit is in
        // megabytes, so a value of 50 gives 52,428,800 bytes, and the same three titles are
        // exempt.
        if (App.isVip == "1") {
            if (FileUtils.getFileLength(bean?.path) > App.Viplimit * 1024 * 1024 && outer.activity.title_2 != "文档阅读" && outer.activity.title_2 != "ZIP压缩" && outer.activity.title_2 != "解压文件") {
                // Unlike the 100 MB case, no dialog is dismissed first, and showSizeHintDialog2
                // receives the raw byte count.
                outer.activity.showSizeHintDialog2(FileUtils.getFileLength(bean?.path))
                return
            }
        }
        // Without file-merge or batch mode, a tap picks this one file at once.
        if (!outer.activity.isFileMerge&&!outer.activity.isPiLiang) {
            if (outer.activity.isMerge) {
                // The path is first passed to InsertImageDOM. An exception whose message contains
                // "password" opens the password dialog for this bean. Any other exception is
                // said in a toast, and the activity stays open.
                try {
                    outer.activity.InsertImageDOM(bean?.path,"",bean)
                    // isFrish chooses between starting the merge screen and handing the pick back
                    // to the caller through setResult. The merge route uses the extra key "pwd",
                    // where the other routes use "password".
                    if (outer.activity.isFrish) {
                        val intent = Intent(outer.activity,PdfMergeActivity::class.java)
                        intent.putExtra("type",outer.activity.type)
                        intent.putExtra("title",outer.activity.title_2)
                        intent.putExtra("path",bean?.path)
                        intent.putExtra("pwd","")
                        outer.activity.startActivity(intent)
                    }else{
                        val intent = Intent()
                        intent.putExtra("path",bean?.path)
                        intent.putExtra("pwd","")
                        outer.activity.setResult(RESULT_OK,intent)
                    }
                    // Both branches finish, so the list closes after any merge pick that
                    // InsertImageDOM accepts.
                    outer.activity.finish()
                }catch (e:Exception) {
                    // A null exception message becomes the text "null" through toString. It never
                    // matches "password", so it falls through to the toast.
                    if (e.message.toString().contains("password")){
                        outer.activity.showPwdDialog(bean)
                    } else MyToastUtils.showToast("文件无法识别!")
                }
                // Returning here keeps a merge pick out of the type routes, even after the catch
                // has run.
                return
            }
            // For reading, only files whose MyUtils.getFileType result contains "PDF" after
            // uppercase() go through InsertImageDOM. For example, "pdf" matches, while "docx" goes
            // straight to the web view in the else branch.
            if (outer.activity.type == "fileread") {
                val type: String = MyUtils.getFileType(bean?.path)
                if (type.uppercase().contains("PDF")) {
                    try {
                        outer.activity.InsertImageDOM(bean?.path, "", bean)
                        val intent = Intent(outer.activity, TbsWebviewActivity::class.java)
                        intent.putExtra("path", bean?.path)
                        intent.putExtra("password", "")
                        intent.putExtra("title", outer.activity.title_2)
                        outer.activity.startActivity(intent)
                        outer.activity.finish()
                    } catch (e: Exception) {
                        if (e.message.toString().contains("password")) {
                            outer.activity.showPwdDialog(bean)
                        } else MyToastUtils.showToast("文件无法识别!")
                    }
                } else {
                    val intent = Intent(outer.activity, TbsWebviewActivity::class.java)
                    intent.putExtra("path", bean?.path)
                    intent.putExtra("password", "")
                    intent.putExtra("title", outer.activity.title_2)
                    outer.activity.startActivity(intent)
                    outer.activity.finish()
                }
            } else {
                // These three PDF operations call InsertImageDOM first. The office-to-image types
                // below reach the same PdfToImageActivity without that call, so no password dialog
                // can arise for them.
                if (outer.activity.type == "pdftoimage" || outer.activity.type == "pdfgetimage" || outer.activity.type == "pdfrotate") {
                    try {
                        outer.activity.InsertImageDOM(bean?.path, "", bean)
                        val intent = Intent(outer.activity, PdfToImageActivity::class.java)
                        // The whole bean is sent as Gson JSON under "data", so the receiving
                        // screen reads it back as a FileInForBean.
                        intent.putExtra("data", Gson().toJson(bean))
                        intent.putExtra("password", "")
                        intent.putExtra("type", outer.activity.type)
                        intent.putExtra("title", outer.activity.title_2)
                        outer.activity.startActivity(intent)
                        outer.activity.finish()
                    } catch (e: Exception) {
                        if (e.message.toString().contains("password")) {
                            outer.activity.showPwdDialog(bean)
                        } else MyToastUtils.showToast("文件无法识别!")

                    }
                } else {
                    if (outer.activity.type == "wordtoimage" || outer.activity.type == "ppttoimage" || outer.activity.type == "exceltoimage") {
                        val intent = Intent(outer.activity, PdfToImageActivity::class.java)
                        intent.putExtra("data", Gson().toJson(bean))
                        intent.putExtra("password", "")
                        intent.putExtra("type", outer.activity.type)
                        intent.putExtra("title", outer.activity.title_2)
                        outer.activity.startActivity(intent)
                        outer.activity.finish()
                    } else {
                        // Compression follows the same pattern as the image routes. PDF goes
                        // through InsertImageDOM, while video, Word and PPT compression open
                        // PdfCompressActivity directly.
                        if (outer.activity.type == "pdfcompress") {
                            try {
                                outer.activity.InsertImageDOM(bean?.path, "", bean)
                                val intent = Intent(outer.activity, PdfCompressActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", "")
                                intent.putExtra("title", outer.activity.title_2)
                                intent.putExtra("type", outer.activity.type)
                                outer.activity.startActivity(intent)
                                outer.activity.finish()
                            } catch (e: Exception) {
                                if (e.message.toString().contains("password")) {
                                    outer.activity.showPwdDialog(bean)
                                } else MyToastUtils.showToast("文件无法识别!")
                            }
                        } else {
                            if (outer.activity.type == "videocompress" || outer.activity.type == "wordcompress" || outer.activity.type == "pptcompress") {
                                val intent = Intent(outer.activity, PdfCompressActivity::class.java)
                                intent.putExtra("data", Gson().toJson(bean))
                                intent.putExtra("password", "")
                                intent.putExtra("type", outer.activity.type)
                                intent.putExtra("title", outer.activity.title_2)
                                outer.activity.startActivity(intent)
                                outer.activity.finish()
                            } else {
                                // pdfsign is the only route that dismisses the activity's dialog
                                // on both success and failure.
                                if (outer.activity.type == "pdfsign") {
                                    try {
                                        outer.activity.InsertImageDOM(bean?.path, "", bean)
                                        val intent = Intent(outer.activity, PdfSignActivity::class.java)
                                        intent.putExtra("data", Gson().toJson(bean))
                                        intent.putExtra("password", "")
                                        intent.putExtra("title", outer.activity.title_2)
                                        intent.putExtra("type", outer.activity.type)
                                        outer.activity.startActivity(intent)
                                        outer.activity.dismissDialog()
                                        outer.activity.finish()
                                    } catch (e: Exception) {
                                        outer.activity.dismissDialog()
                                        if (e.message.toString().contains("password")) {
                                            outer.activity.showPwdDialog(bean)
                                        } else MyToastUtils.showToast("文件无法识别!")
                                    }
                                } else {
                                    if (outer.activity.type == "pdfsplit") {
                                        try {
                                            // Only counts 0 and 1 are refused. A number of 1 fails
                                            // both tests, while -1 passes because it is not above
                                            // -1. If number is null, !! throws inside the try, and
                                            // the catch then shows the unreadable-file toast
                                            // unless the message mentions "password".
                                            if (bean?.number!! < 2&&bean?.number!! > -1) {
                                                MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                                                return
                                            }
                                            outer.activity.InsertImageDOM(bean?.path, "", bean)
                                            // The same test runs again after InsertImageDOM, which
                                            // is given bean. This checks the count as it stands
                                            // after that call, before any screen is started.
                                            if (bean?.number!! < 2&&bean?.number!! > -1) {
                                                MyToastUtils.showToast("文档页数少于2页,不能进行拆分！")
                                                return
                                            }
                                            val intent =
                                                Intent(outer.activity, PdfSplitActivity::class.java)
                                            intent.putExtra("data", Gson().toJson(bean))
                                            intent.putExtra("password", "")
                                            intent.putExtra("title", outer.activity.title_2)
                                            intent.putExtra("type", outer.activity.type)
                                            outer.activity.startActivity(intent)
                                            outer.activity.finish()
                                        } catch (e: Exception) {
                                            if (e.message.toString().contains("password")) {
                                                outer.activity.showPwdDialog(bean)
                                            } else MyToastUtils.showToast("文件无法识别!")
                                        }
                                    } else {
                                        // Decoding stays on this screen. After InsertImageDOM
                                        // succeeds, showHintDialog opens, and nothing is started
                                        // or finished.
                                        if (outer.activity.type == "pdfdecode") {
                                            try {
                                                outer.activity.InsertImageDOM(
                                                    bean?.path,
                                                    "",
                                                    bean
                                                )
                                                outer.activity.showHintDialog()
                                            } catch (e: Exception) {
                                                if (e.message.toString().contains("password")) {
                                                    outer.activity.showPwdDialog(bean)
                                                } else MyToastUtils.showToast("文件无法识别!")
                                            }
                                        } else if (outer.activity.type == "cadtoimage" || outer.activity.type == "cadversion") {
                                            val intent = Intent(outer.activity, CadToImageActivity::class.java)
                                            intent.putExtra("data", Gson().toJson(bean))
                                            intent.putExtra("password", "")
                                            intent.putExtra("type", outer.activity.type)
                                            intent.putExtra("title", outer.activity.title_2)
                                            outer.activity.startActivity(intent)
                                            outer.activity.finish()
                                        }else{
                                            // Packing sends no password extra, unlike the other
                                            // routes that start a screen.
                                            if (outer.activity.type == "filepack") {
                                                val intent = Intent(outer.activity, ZipFileActivity::class.java)
                                                intent.putExtra("data", Gson().toJson(bean))
                                                intent.putExtra("title", outer.activity.title_2)
                                                intent.putExtra("type", outer.activity.type)
                                                outer.activity.startActivity(intent)
                                                outer.activity.finish()
                                            }else{
                                                // Every remaining type falls back to
                                                // PdfToWordActivity. The PDF test decides only
                                                // whether InsertImageDOM runs first.
                                                val type: String = MyUtils.getFileType(bean?.path)
                                                if (type.uppercase().contains("PDF")) {
                                                    try {
                                                        outer.activity.InsertImageDOM(
                                                            bean?.path,
                                                            "",
                                                            bean
                                                        )
                                                        val intent = Intent(outer.activity, PdfToWordActivity::class.java)
                                                        intent.putExtra("data", Gson().toJson(bean))
                                                        intent.putExtra("password", "")
                                                        intent.putExtra("type", outer.activity.type)
                                                        intent.putExtra("title", outer.activity.title_2)
                                                        outer.activity.startActivity(intent)
                                                        outer.activity.finish()
                                                    } catch (e: Exception) {
                                                        if (e.message.toString().contains("password")) {
                                                            outer.activity.showPwdDialog(bean)
                                                        } else MyToastUtils.showToast("文件无法识别!")
                                                    }
                                                } else {
                                                    // For the "解压文件" title, the file type is screened by
                                                    // FilesImageManager.isNoUnZip. A refused type stops
                                                    // here, before any screen opens.
                                                    if (outer.activity.title_2=="解压文件"){
                                                       if (FilesImageManager.getInstance().isNoUnZip(MyUtils.getFileType(bean?.path))){
                                                            MyToastUtils.showToast("该文件不支持解压!")
                                                            return
                                                        }
                                                    }
                                                    val intent = Intent(outer.activity, PdfToWordActivity::class.java)
                                                    intent.putExtra("data", Gson().toJson(bean))
                                                    intent.putExtra("type", outer.activity.type)
                                                    intent.putExtra("password", "")
                                                    intent.putExtra("title", outer.activity.title_2)
                                                    outer.activity.startActivity(intent)
                                                    // The list activity stays open for unzipping, so
                                                    // leaving PdfToWordActivity returns to it. Every
                                                    // other title closes it.
                                                    if (outer.activity.title_2!="解压文件"){
                                                        outer.activity.finish()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Multi-select mode: toggle the item's checked state within the allowed count
            if (!bean!!.isCheck!!) {
                // Limits apply only when checking an unchecked row, and unchecking skips straight
                // to the toggle below. dataNumber is read before this row changes: with fileNumber
                // 3, a count of 3 is refused and a count of 2 lets this row in.
                val dataNumber=outer.activity.getDataNumber()
                // When App.VipPiLiang is 0 and the title is not "ZIP压缩", a VIP user with isVip "1"
                // is refused as soon as any file is already picked. Everyone else in this branch
                // is held only to the fileNumber cap.
                if (App.VipPiLiang==0&&outer.activity.title_2!="ZIP压缩") {
                    if (dataNumber > 0 && App.isVip == "1") {
                        MyToastUtils.showToastCenter("您好，您开通的会员暂不支持批量转换功能。")
                        return
                    } else {
                        if (dataNumber >= outer.activity.fileNumber) {
                            MyToastUtils.showToast("最多可以选择${outer.activity.fileNumber}份文件!")
                            return
                        }
                    }
                }else{
                    // Otherwise, under "ZIP压缩", a name for which cheSelectFileName returns true is
                    // refused before the count cap. The count cap applies in every other case.
                    if (outer.activity.cheSelectFileName(bean.name)&&outer.activity.title_2=="ZIP压缩"){
                        MyToastUtils.showToast("你好，暂不支持同名文件多选~")
                        return
                    }else{
                        if (dataNumber >= outer.activity.fileNumber) {
                            MyToastUtils.showToast("最多可以选择${outer.activity.fileNumber}份文件!")
                            return
                        }
                    }
                }
                // Marking the TextView selected and setting isgundong happen only when checking a
                // row, not when unchecking it, and both run before the toggle.
                textView.element!!.isSelected = true
                bean.isgundong = true
            }
            // The toggle and the CheckBox update run in both directions, so the checkbox always
            // matches bean.isCheck.
            bean.isCheck = !bean.isCheck!!
            chebox.element!!.isChecked = bean.isCheck!!
            // The count is read again here instead of reusing dataNumber, which was taken before
            // this click changed the row.
            outer.activity.modifyNumberText(outer.activity.getDataNumber())
        }
    }
}

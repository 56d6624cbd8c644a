/*
 * Validates a user's tick on one file row of FileListAdapter and records it on that row's
 * FileInForBean. A new tick passes through checks in order: the fixed size cap, the VIP size cap,
 * then either the single-selection rule or the duplicate-name and count caps. The first check that
 * fails unticks the box, shows a dialog or toast, and returns. Only if every check passes does it
 * update the bean and the activity's selected-count text.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import kotlin.jvm.internal.Ref

class ConvertCheckedChangeListener(private val owner : FileListAdapter,
                            private val bean : FileInForBean?,
                            private val chebox : Ref.ObjectRef<Any?>,
                            private val textView : Ref.ObjectRef<Any?>) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Programmatic isChecked changes, including the resets below, are not pressed, so they
        // skip all this logic.
        if (buttonView.isPressed) {
            if (isChecked) {
                // The cap is 100*1024*1024 = 104,857,600 bytes; the three excluded mode titles
                // skip it.
                if (FileUtils.getFileLength(bean?.path)>100*1024*1024 && owner.activity.title_2!="文档阅读" && owner.activity.title_2!="ZIP压缩" && owner.activity.title_2!="解压文件") {
                    (chebox.element as CheckBox).isChecked = false
                    owner.activity.showDecodeHintDialog("您的文件大小已超过100M,<br />请选择其他文件。",null,null)
                    return
                }
                if(App.isVip=="1") {
                    // With App.Viplimit of 50 the cap is 52,428,800 bytes.
                    if (FileUtils.getFileLength(bean?.path) > App.Viplimit * 1024 * 1024 && owner.activity.title_2 != "文档阅读" && owner.activity.title_2 != "ZIP压缩" && owner.activity.title_2 != "解压文件") {
                        (chebox.element as CheckBox).isChecked = false
                        owner.activity.showSizeHintDialog2(FileUtils.getFileLength(bean?.path))
                        return
                    }
                }

                // Read before bean.isCheck is set, so the count excludes this row.
                val dataNumber = owner.activity.getDataNumber()
                if (App.VipPiLiang==0 && owner.activity.title_2 != "ZIP压缩") {
                    if (dataNumber > 0) {
                        //弹出对话框
                        var selectBean = FileInForBean()
                        // Keeps the last checked bean in list order; with none checked, an empty
                        // bean stays.
                        for (bean in owner.list) {
                            if (bean.isCheck) {
                                selectBean = bean
                            }
                        }
                        val listener = View.OnClickListener { owner.activity.getToIntent(selectBean) }
                        (chebox.element as CheckBox).isChecked = false
                        owner.activity.showPiLiangHintDialog2("批量转换",listener)
                        return
                    }
                }else{
                    //判断是否有同名文件
                    if (owner.activity.cheSelectFileName(bean?.name!!) && owner.activity.title_2=="ZIP压缩"){
                        (chebox.element as CheckBox).isChecked = false
                        MyToastUtils.showToast("你好，暂不支持同名文件多选~")
                        return
                    }
                    // With fileNumber 5 and five already checked, a sixth tick is rejected.
                    if (dataNumber >= owner.activity.fileNumber) {
                        (chebox.element as CheckBox).isChecked = false
                        MyToastUtils.showToast("最多可以选择" + owner.activity.fileNumber + "份文件!")
                        return
                    }
                }
                (textView.element as TextView).isSelected = true
                bean?.isgundong = true
            }
            // Unticks reach here with no checks, and each rejection above returns first, so the
            // bean stays unchecked.
            bean?.isCheck = isChecked
            owner.activity.modifyNumberText(owner.activity.getDataNumber())
        }
    }
}

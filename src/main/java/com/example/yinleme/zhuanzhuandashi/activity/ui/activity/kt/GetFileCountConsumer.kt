/*
 * Handles the file-count response for PdfToWordActivity. It closes the progress dialog, stores the
 * returned count in App.mianfeiwenjian and, only when type is "2", picks the next step. A
 * non-empty token leads to getInfor. Without a token, both usage limits are checked. If they hold,
 * a file-size check runs, then either a free-page hint dialog or a direct start. Otherwise a VIP
 * prompt is shown after the same size check.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager

import io.reactivex.functions.Consumer

// 获取文件计数结果消费器
internal class GetFileCountConsumer(
  private val activity: PdfToWordActivity,
  private val type: String
) : Consumer<FileCountBean?> {

  override fun accept(fileCountBean: FileCountBean?) {
    // Dismissed before the null check, so the dialog closes even when no bean arrives.
    activity.dismissDialog()
    if (null == fileCountBean) return
    // Only code 1 is handled; any other code ends here with only the dialog closed.
    when (fileCountBean.code) {
      1 -> {
        App.mianfeiwenjian = fileCountBean.data
        if ("2" == type) {
          val token = activity.mApp!!.token
          // token!! throws if the token is null; an empty token takes the else branch.
          if (token!!.isNotEmpty()) {
            activity.showDialog()
            activity.getInfor()
          } else {
            // Both limits must hold. With youkecishu 3, a stored count of 2 and a mianfeiwenjian
            // of 2 pass, while either reaching 3 fails.
            if (activity.spUtils!!.getInt("youkecishu", 0) < App.youkecishu
              && App.mianfeiwenjian <= App.youkecishu - 1
            ) {
              // 判断文件的大小

              if (FileUtils.getFileLength(activity.mBean?.path) > App.youkelimit * 1024 * 1024) {
                // The limit is scaled by 1024*1024, so a youkelimit of 5 allows 5242880 bytes;
                // longer files stop here.
                activity.showSizeHintDialog()
                return
              }

              if (AdUtils.isOnePage(activity)) {
                // The first listener opens OpenVipActivity; the second starts the same work as the
                // branch below.
                activity.showDecodeHintDialog(
                    ("非会员用户仅支持转换文档前" + App.OtherFreePage) + "页,<br />" +
                        "如需转换全部内容请开通会员。",
                    object : View.OnClickListener {
                      override fun onClick(v: View) {
                        val intent = Intent(activity, OpenVipActivity::class.java)
                        activity.startActivity(intent)
                      }
                    },
                    object : View.OnClickListener {
                      override fun onClick(v: View) {
                        val mima = activity.findViewById<TextView>(R.id.activity_pdf_to_word_start_text)
                        if (mima.text.toString() == "开始解压") {
                          activity.showDialog()
                          activity.jieya()
                        } else {
                          activity.showDialog()
                          activity.getService()
                        }
                      }
                    })
              } else {
                val mima = activity.findViewById<TextView>(R.id.activity_pdf_to_word_start_text)
                // The start button's label picks the action: "开始解压" runs jieya, any other text
                // runs getService, each behind a progress dialog.
                if (mima.text.toString() == "开始解压") {
                  activity.showDialog()
                  activity.jieya()
                } else {
                  activity.showDialog()
                  activity.getService()
                }
              }
            } else {
              // 提示开通VIP的对话框
              YouMengManager.getInstance()
                  .sendVipHint(activity, activity.type)
              // sendVipHint has already fired, so the event is sent even when the file is too
              // large.
              if (FileUtils.getFileLength(activity.mBean?.path) > App.youkelimit * 1024 * 1024) {
                activity.showSizeHintDialog()
                return
              }
              if (AdUtils.isMaJia1()
                || AdUtils.istouFang()
              ) {
                activity.showVipHintDialog(activity.type)
              } else {
                activity.showHuiYuanDialog()
              }
            }
          }
        }
      }
    }
  }
}

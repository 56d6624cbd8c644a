/*
 * Handles the free-file-count response for the conversion screen. It always closes the progress
 * dialog first, and it stores the count in App.mianfeiwenjian only when the bean's code is 1. Only
 * when mType is "2" does it go on to decide what happens next. A user with a non-empty token goes
 * straight to getInfor. A guest reaches getService only while both counts are under quota and the
 * file is within the size cap. Otherwise the guest sees a size, membership or VIP prompt.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager

import io.reactivex.functions.Consumer

class FileCountConsumer(
    private val activity: CadToImageActivity,
    private val mType: String
) : Consumer<FileCountBean> {

    override fun accept(bean: FileCountBean?) {
        activity.dismissDialog()
        // A null bean, or any code other than 1, ends handling with only the dialog dismissed.
        if (bean == null || bean.code != 1) return
        App.mianfeiwenjian = bean.data
        if (mType != "2") return
        if (activity.mApp.token.isNotEmpty()) {
            activity.showDialog()
            activity.getInfor()
            return
        }
        // Guest user: allowed only while the free conversion quota lasts
        val youkeCount = activity.spUtils.getInt("youkecishu", 0)
        // Both counts must be below the quota. With App.youkecishu at 3, a stored count of 2 and a
        // mianfeiwenjian of 2 both pass; either one reaching 3 sends the flow to the prompt
        // branch.
        if (youkeCount < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
            // App.youkelimit is treated as megabytes: a value of 10 gives a cap of 10485760 bytes.
            if (FileUtils.getFileLength(activity.mBean?.path) > App.youkelimit * 1024 * 1024) {
                activity.showSizeHintDialog()
                return
            }
            if (AdUtils.isPDFMaJia(activity)) {
                // The hint's second button starts the same request as the else branch; the first
                // button opens OpenVipActivity.
                activity.showDecodeHintDialog(
                    "非会员用户仅支持转换文档前${App.OtherFreePage}页,<br />如需转换全部内容请开通会员。",
                    View.OnClickListener {
                        activity.startActivity(Intent(activity, OpenVipActivity::class.java))
                    },
                    View.OnClickListener {
                        activity.showDialog()
                        activity.getService()
                    })
                return
            } else {
                activity.showDialog()
                activity.getService()
            }
        } else {
            YouMengManager.getInstance().sendVipHint(activity, activity.type)
            if (FileUtils.getFileLength(activity.mBean?.path) > App.youkelimit * 1024 * 1024) {
                activity.showSizeHintDialog()
                return
            }
            if (!AdUtils.isMaJia1() && !AdUtils.istouFang())
                activity.showHuiYuanDialog()
            else
                activity.showVipHintDialog(activity.type)
        }
    }
}

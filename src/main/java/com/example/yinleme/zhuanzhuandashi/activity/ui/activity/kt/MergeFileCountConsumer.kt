/*
 * Handles the count reply for MergeFileActivity. It closes the waiting dialog and, on code 1,
 * stores the count in App.mianfeiwenjian. Only when mType is "2" does it go further. It then
 * chooses between getInfor, a hint dialog, getService, or a membership prompt.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager

import io.reactivex.functions.Consumer

/**
 * 功能：获取文件次数返回
 */
class MergeFileCountConsumer constructor(val activity: MergeFileActivity, val mType: String) : Consumer<FileCountBean> {

    override fun accept(bean: FileCountBean?) {
        activity.dismissDialog()
        // A null bean or any code other than 1 ends here, with only the dialog dismissed.
        if (bean != null && bean.code == 1) {
            App.mianfeiwenjian = bean.data
            if (mType == "2") {
                val mApp = activity.mApp
                val token = mApp!!.token
                // A non-empty token leads to getInfor. A null token counts as length 0 and takes
                // the else branch.
                if (token?.length ?: 0 > 0) {
                    activity.showDialog()
                    activity.getInfor()
                } else {
                    val sp_youkecishu = activity.spUtils!!.getInt("youkecishu", 0)
                    // Both limits must hold. Example: with App.youkecishu at 3, a stored value of
                    // 1 and a count of 2 pass. A count of 3 falls through to the VIP branch.
                    if (sp_youkecishu < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                        if (AdUtils.isPDFMaJia(activity)) {
                            val vipListener = OpenVipClickListener(this)
                            val serviceListener = ShowServiceClickListener(this)
                            activity.showDecodeHintDialog(
                                "非会员用户仅支持转换文档前" + App.OtherFreePage
                                        + "页,<br />如需转换全部内容请开通会员。", vipListener, serviceListener
                            )
                        } else {
                            activity.showDialog()
                            activity.getService()
                        }
                    } else {
                        val youMengManager = YouMengManager.getInstance()
                        youMengManager!!.sendVipHint(activity, activity.type)
                        if (AdUtils.isMaJia1() || AdUtils.istouFang()) {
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

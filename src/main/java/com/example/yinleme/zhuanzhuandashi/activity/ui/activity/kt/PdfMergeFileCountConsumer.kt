/*
 * Handles the free-file count reply on the merge screen and decides the next step. It always
 * closes the loading dialog first. Only when code is 1 does it store data in App.mianfeiwenjian,
 * and only with type "2" does it go further. A signed-in user triggers getInfor. A guest within
 * the allowance either goes straight to getService or first sees a hint dialog, and a guest over
 * the allowance sees a VIP prompt.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager

internal class PdfMergeFileCountConsumer(val activity: PdfMergeActivity, private val type: String) : io.reactivex.functions.Consumer<FileCountBean> {


    @Throws(Exception::class)
    override fun accept(fileCountBean: FileCountBean?) {
        activity.dismissDialog()
        if (fileCountBean != null) {
            if (fileCountBean.code == 1) {
                App.mianfeiwenjian = fileCountBean.data
                if (type == "2") {
                    if (activity.mApp.token.isNotEmpty()) {
                        activity.showDialog()
                        activity.getInfor()
                    } else {
                        // Both limits use App.youkecishu. With a value of 3, a stored count of 2
                        // and a mianfeiwenjian of 2 both pass, but if either one reaches 3 the
                        // check fails.
                        if (activity.spUtils.getInt("youkecishu", 0) < App.youkecishu && App.mianfeiwenjian <= App.youkecishu - 1) {
                            if (AdUtils.isPDFMaJia(activity)) {

                                // Both listeners hold this consumer so they can reach the
                                // activity; the continue listener repeats the showDialog and
                                // getService pair of the else branch.
                                val vipListener = PdfMergeOpenVipClickListener(this)
                                val continueListener = PdfMergeContinueClickListener(this)

                                activity.showDecodeHintDialog("非会员用户仅支持转换文档前" + App.OtherFreePage + "页,<br />如需转换全部内容请开通会员。", vipListener, continueListener)
                            } else {
                                activity.showDialog()
                                activity.getService()
                            }
                        } else {
                            YouMengManager.getInstance().sendVipHint(activity, activity.type)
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
}

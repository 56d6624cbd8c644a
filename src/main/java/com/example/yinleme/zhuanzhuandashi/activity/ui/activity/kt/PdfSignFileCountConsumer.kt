/*
 * Handles the file-count result by dismissing the dialog, storing bean.data in App.mianfeiwenjian
 * when code is 1, and deciding the next step, but only when mType is "2". With a non-empty token
 * it requests getInfor. Otherwise it checks the stored youkecishu counter and the free count
 * against App.youkecishu, and rejects files larger than App.youkelimit megabytes. It then either
 * proceeds to getService, directly or after a hint dialog wired to the open-VIP and continue
 * listeners, or shows a VIP prompt.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager

import io.reactivex.functions.Consumer

internal class PdfSignFileCountConsumer(val activity: PdfSignActivity, val mType: String) : Consumer<FileCountBean> {
    override fun accept(bean: FileCountBean?) {
        activity.dismissDialog()
        // A null bean, or a code other than 1, ends here with only the dialog dismissed.
        if (bean != null){
            if (bean.code == 1){
                App.mianfeiwenjian = bean.data
                // Any other mType only stores the free count and takes no further action.
                if (mType == "2"){
                    if (activity.mApp.token.length > 0){
                        activity.showDialog()
                        activity.getInfor()
                    }else{
                        // Example: with App.youkecishu = 3, this branch runs only if the stored
                        // count is below 3 and mianfeiwenjian is at most 2.
                        if (activity.spUtils.getInt("youkecishu",0) < App.youkecishu && App.mianfeiwenjian <= (App.youkecishu -1)){
                            if (FileUtils.getFileLength(activity.mBean?.path) > App.youkelimit * 1024 * 1024){
                                activity.showSizeHintDialog()
                                return
                            }
                            // The hint dialog lets the user choose: PdfSignOpenVipClickListener
                            // opens OpenVipActivity, and PdfSignContinueClickListener runs
                            // showDialog and then getService.
                            if(AdUtils.isPDFMaJia(activity)){
                                activity.showDecodeHintDialog("非会员用户仅支持转换文档前"+ App.OtherFreePage+"页," +
                                        "<br />如需转换全部内容请开通会员。", PdfSignOpenVipClickListener(this),
                                        PdfSignContinueClickListener(this)
                                )
                            }else{
                                activity.showDialog()
                                activity.getService()
                            }

                        }else{
                            // The VIP hint is reported before the size check, so it is sent even
                            // when the size dialog ends the flow.
                            YouMengManager.getInstance().sendVipHint(activity,activity.type)
                            if (FileUtils.getFileLength(activity.mBean?.path) > App.youkelimit * 1024 * 1024){
                                activity.showSizeHintDialog()
                                return
                            }
                            // showHuiYuanDialog is used only when both AdUtils checks are false.
                            if(!AdUtils.isMaJia1() && !AdUtils.istouFang()){
                                activity.showHuiYuanDialog()
                            }else{
                                activity.showVipHintDialog(activity.type)
                            }
                        }
                    }
                }
            }
        }
    }
}

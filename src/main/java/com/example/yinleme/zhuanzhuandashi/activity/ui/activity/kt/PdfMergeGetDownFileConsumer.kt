/*
 * Handles the reply that gives a merged file's download address. With a non-empty fileurl it
 * builds a local path, starts the download and hands the result to PdfMergeDownStatusListener. A
 * null bean, null data or an empty URL is each logged with the serialized bean and recorded with
 * "2" and the fileKey. In each of these cases the dialog is closed and the user sees a toast.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson

internal class PdfMergeGetDownFileConsumer(val activity: PdfMergeActivity) : io.reactivex.functions.Consumer<DownFileInForBean> {

    @Throws(Exception::class)
    override fun accept(downFileInForBean: DownFileInForBean?) {
        if (downFileInForBean != null) {
            if (downFileInForBean.data != null) {
                if (downFileInForBean.data.fileurl.isNotEmpty()) {
                    // The local path is App.APP_DOWN_PATH followed by the file name that
                    // MyUtils.getUrlFileName takes from the URL.
                    val path = App.APP_DOWN_PATH + MyUtils.getUrlFileName(downFileInForBean.data.fileurl)
                    DownLoadManager.getInstance().startDown(path, downFileInForBean.data.fileurl)
                    DownLoadManager.getInstance().setOnDownStatusListen(PdfMergeDownStatusListener(this, downFileInForBean))

                } else {
                    val json = Gson().toJson(downFileInForBean)
                    activity.upLog(json, "获取下载地址错误==链接为空")
                    activity.upRecord("2", activity.fileKey)
                    activity.dismissDialog()
                    MyToastUtils.showToast("下载失败!")
                }
            } else {
                val json = Gson().toJson(downFileInForBean)
                activity.upLog(json, "获取下载地址错误==数据为空")
                activity.upRecord("2", activity.fileKey)
                activity.dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
        } else {
            // Here the bean is null, so Gson writes the JSON text null into the log.
            val json = Gson().toJson(downFileInForBean)
            activity.upLog(json, "获取下载地址错误==数据为空")
            activity.upRecord("2", activity.fileKey)
            activity.dismissDialog()
            MyToastUtils.showToast("服务异常!")
        }
    }

}

/*
 * Handles the response that should carry a download link for the converted file. Only when the
 * bean, its data and a non-empty fileurl are all present does it start a download through the
 * DownLoadManager singleton and register a listener that, on success, opens ConvertSuccessActivity
 * and finishes ImageToPdfActivity. Every failure path, including a download error, runs the same
 * steps in order: upLog with the bean as JSON plus a reason, upRecord("2", activity.filekey),
 * dismissDialog, then a toast.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson
import io.reactivex.functions.Consumer

internal class DownFileConsumer(private val activity: ImageToPdfActivity) : Consumer<DownFileInForBean> {

    override fun accept(bean: DownFileInForBean?) {
        if (bean != null) {
            if (bean.data != null) {
                if (bean.data.fileurl.isNotEmpty()) {
                    // The local target is App.APP_DOWN_PATH joined with the file name that MyUtils
                    // extracts from fileurl.
                    val path = App.APP_DOWN_PATH + MyUtils.getUrlFileName(bean.data.fileurl)
                    DownLoadManager.getInstance().startDown(path, bean.data.fileurl)
                    DownLoadManager.getInstance().setOnDownStatusListen(object : DownLoadManager.OnDownStatusListen {
                        // Uses the path reported by the manager, which shadows the outer path
                        // computed above.
                        override fun onSuccess(path: String) {
                            activity.dismissDialog()
                            val intent = Intent(activity, ConvertSuccessActivity::class.java)
                            intent.putExtra("path", path)
                            intent.putExtra("title", "图片转PDF")
                            // downloadurl is forwarded separately from fileurl, which was only
                            // used for the local download.
                            intent.putExtra("down", bean.data.downloadurl)
                            intent.putExtra("filekey", bean.data.file_key)
                            intent.putExtra("type", activity.type)
                            activity.startActivity(intent)
                            activity.finish()
                        }

                        override fun onError(e: Throwable) {
                            activity.upLog(Gson().toJson(bean), "下载文件错误==" + e.toString())
                            activity.upRecord("2", activity.filekey)
                            activity.dismissDialog()
                            MyToastUtils.showToast("下载失败!")
                        }
                    })
                } else {
                    activity.upLog(Gson().toJson(bean), "获取下载地址错误==链接为空")
                    activity.upRecord("2", activity.filekey)
                    activity.dismissDialog()
                    MyToastUtils.showToast("下载失败!")
                }
            } else {
                // Missing data and a null bean both show the service-error toast, while an empty
                // url shows the download-failed toast.
                activity.upLog(Gson().toJson(bean), "获取下载地址错误==数据为空")
                activity.upRecord("2", activity.filekey)
                activity.dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
        } else {
            // Here bean is null, so Gson serializes it as the text null.
            activity.upLog(Gson().toJson(bean), "获取下载地址错误==数据为空")
            activity.upRecord("2", activity.filekey)
            activity.dismissDialog()
            MyToastUtils.showToast("服务异常!")
        }
    }
}

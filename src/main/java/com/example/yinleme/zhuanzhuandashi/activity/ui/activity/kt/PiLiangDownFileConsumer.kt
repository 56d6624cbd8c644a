/*
 * Receives the download-info reply for one FileInForBean and starts its download through
 * DownLoadManager. A non-empty fileurl is downloaded under the file name taken from that URL. An
 * empty one leads to downloadurl being saved as the item's base name with a .zip ending. If a file
 * of that name already exists, the record's id and createtime are added to the name. On success
 * the item gets status 2, the new path, key and URL, and its row is redrawn. Each failure path
 * logs the bean, records "2" and calls failHint with the row view.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.io.File

/**
 * 下载文件
 *
 * Starts the download for one list item once its download info arrives, and updates that item and
 * the activity when the download ends.
 */
internal class PiLiangDownFileConsumer(private val activity: PiLiangActivity, private val fileInForBean: FileInForBean, private val layout: View) : Consumer<DownFileInForBean> {
    @Throws(Exception::class)
    override fun accept(bean: DownFileInForBean?) {
        // A null bean, a code other than 1, and null data each end in the same failure steps
        // below.
        if (bean != null) {
            if (bean.code == 1 && bean.data != null) {
                if (bean.data.fileurl.length > 0) {
                    var urlName = MyUtils.getUrlFileName(bean.data.fileurl)
                    // lastIndexOf returns -1 when there is no dot, and substring(0, -1) then
                    // throws, so the URL's file name needs an extension.
                    var index = urlName.lastIndexOf(".")
                    var name = urlName.substring(0, index)
                    var houzui = MyUtils.getFileType(urlName)

                    var path = App.APP_DOWN_PATH + urlName
                    if (File(path).exists()) {
                        // The existing file is left in place. The new name puts the record's id
                        // and createtime between the base name and houzui.
                        urlName = name + "_" + bean.data.id + "_" + bean.data.createtime + "." + houzui
                        path = App.APP_DOWN_PATH + urlName
                    }
                    DownLoadManager.getInstance().startDown(path, bean.data.fileurl)
                    DownLoadManager.getInstance().setOnDownStatusListen(object : DownLoadManager.OnDownStatusListen {
                        override fun onSuccess(downFilePath: String) {
                            // downDisposable is cancelled first, both here and on each failure
                            // path.
                            activity.cancelDisposable(activity.downDisposable)
                            activity.progressNumber = 360
                            fileInForBean.progress = activity.progressNumber

                            fileInForBean.status = 2
                            fileInForBean.newFilePath = downFilePath
                            fileInForBean.filekey = bean.data.file_key
                            fileInForBean.downUrl = bean.data.downloadurl
                            // Only this item's row is redrawn, so mindex must match its position
                            // in activity.mAdapter.
                            activity.mAdapter?.notifyItemChanged(fileInForBean.mindex)
                            // start is cleared before upRecord("3") and getGoToFile run.
                            activity.start = false
                            activity.upRecord("3", activity.fileKey)
                            activity.getGoToFile()
                        }

                        override fun onError(e: Throwable) {
                            var json = Gson().toJson(bean)
                            activity.upLog(json, "下载文件错误==" + e.toString())
                            activity.upRecord("2", activity.fileKey)
                            MyLogUtils.d("tag", "6")
                            activity.cancelDisposable(activity.downDisposable)
                            activity.failHint(layout, fileInForBean)
                        }
                    })
                } else {
                    var name = fileInForBean.name
                    var index = name.lastIndexOf(".")
                    // The item's name also needs a dot, since substring(0, -1) throws.
                    var newName = name.substring(0, index)
                    var fileName = newName + ".zip"
                    var path = App.APP_DOWN_PATH + fileName
                    if (File(path).exists()) {
                        // Example: an item named plan.pdf gives plan.zip. If that file exists,
                        // with id 15 and createtime 1600000000 the download goes to
                        // plan_15_1600000000.zip.
                        fileName = newName + "_" + bean.data.id + "_" + bean.data.createtime + ".zip"
                        path = App.APP_DOWN_PATH + fileName
                    }
                    // This branch downloads downloadurl, which is also stored as the item's
                    // downUrl on success.
                    DownLoadManager.getInstance().startDown(path, bean.data.downloadurl)
                    DownLoadManager.getInstance().setOnDownStatusListen(object : DownLoadManager.OnDownStatusListen {
                        override fun onSuccess(downFilePath: String) {
                            activity.cancelDisposable(activity.downDisposable)
                            activity.progressNumber = 360
                            fileInForBean.progress = activity.progressNumber

                            fileInForBean.status = 2
                            fileInForBean.newFilePath = downFilePath
                            fileInForBean.filekey = bean.data.file_key
                            fileInForBean.downUrl = bean.data.downloadurl
                            activity.mAdapter?.notifyItemChanged(fileInForBean.mindex)
                            activity.start = false
                            activity.upRecord("3", activity.fileKey)
                            activity.getGoToFile()
                        }

                        override fun onError(e: Throwable) {
                            var json = Gson().toJson(bean)
                            activity.upLog(json, "下载文件错误==" + e.toString())
                            activity.upRecord("2", activity.fileKey)
                            MyLogUtils.d("tag", "11")
                            activity.cancelDisposable(activity.downDisposable)
                            activity.failHint(layout, fileInForBean)
                        }
                    })
                }
            } else {
                // Reached when code is not 1 or data is null. The upLog text matches the null-bean
                // case below, and only the MyLogUtils message, "7" here and "8" there, tells them
                // apart.
                var json = Gson().toJson(bean)
                activity.upLog(json, "获取下载地址错误==数据为空")
                activity.upRecord("2", activity.fileKey)
                MyLogUtils.d("tag", "7")
                activity.cancelDisposable(activity.downDisposable)
                activity.failHint(layout, fileInForBean)
            }
        } else {
            // With a null bean, Gson's toJson yields the text "null", so the log still gets a
            // value.
            var json = Gson().toJson(bean)
            activity.upLog(json, "获取下载地址错误==数据为空")
            activity.upRecord("2", activity.fileKey)
            MyLogUtils.d("tag", "8")
            activity.cancelDisposable(activity.downDisposable)
            activity.failHint(layout, fileInForBean)
        }
    }
}

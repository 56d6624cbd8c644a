/*
 * Handles the reply that should carry a download URL for the merged file. When fileurl is
 * non-empty, it starts a download into App.APP_DOWN_PATH and leaves the result to
 * GetDownFileListener. Otherwise it logs the bean as JSON through the activity, records status
 * "2", closes the dialog and shows a toast. The key field is the file key that gets recorded when
 * the bean or its data is missing.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.google.gson.Gson

import io.reactivex.functions.Consumer

class GetDownFileConsumer constructor(internal val activity: MergeFileActivity, internal val key: String) : Consumer<DownFileInForBean> {

    override fun accept(bean: DownFileInForBean?) {
        if (bean != null) {
            if (bean.data != null) {
                if (bean.data.fileurl.length > 0) {
                    // Local target path: the app download directory plus the file name taken from
                    // the URL.
                    val name = App.APP_DOWN_PATH + MyUtils.getUrlFileName(bean.data.fileurl)
                    val instance = DownLoadManager.getInstance()
                    instance.startDown(name, bean.data.fileurl)
                    // The listener gets this consumer, to reach the activity, and the bean, for
                    // file_key and downloadurl later.
                    instance.setOnDownStatusListen(GetDownFileListener(this, bean))
                } else {
                    activity.upLog(Gson().toJson(bean), "获取下载地址错误==链接为空")
                    activity.upRecord("2", bean.data.file_key)
                    activity.dismissDialog()
                    MyToastUtils.showToast("下载失败!")
                }
            } else {
                activity.upLog(Gson().toJson(bean), "获取下载地址错误==数据为空")
                activity.upRecord("2", key)
                activity.dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
        } else {
            activity.upLog(Gson().toJson(bean), "获取下载地址错误==数据为空")
            activity.upRecord("2", key)
            activity.dismissDialog()
            MyToastUtils.showToast("服务异常!")
        }
    }


}

/*
 * Handles the result of the download that GetDownFileConsumer starts. On success it closes the
 * dialog and opens ConvertSuccessActivity with the local path, title, download URL, file key and
 * type. On failure it logs the bean with the error text, records status "2", closes the dialog and
 * shows a toast.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent

import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.google.gson.Gson

class GetDownFileListener constructor(val consumer: GetDownFileConsumer,val downFileInForBean: DownFileInForBean) : DownLoadManager.OnDownStatusListen {

    override fun onSuccess(s: String?) {
        consumer.activity.dismissDialog()
        val intent = Intent(consumer.activity, ConvertSuccessActivity::class.java)
        intent.putExtra("path", s)
        intent.putExtra("title", consumer.activity.title)
        intent.putExtra("down", downFileInForBean.data.downloadurl)
        intent.putExtra("filekey", downFileInForBean.data.file_key)
        intent.putExtra("type", consumer.activity.type)
        consumer.activity.startActivity(intent)
        // Finishing the merge screen after the new screen starts takes it off the back stack, so
        // pressing back skips it.
        consumer.activity.finish()
    }

    override fun onError(throwable: Throwable) {
        consumer.activity.upLog(Gson().toJson(downFileInForBean), "下载文件错误==" + throwable.toString())
        consumer.activity.upRecord("2", downFileInForBean.data.file_key)
        consumer.activity.dismissDialog()
        MyToastUtils.showToast("下载失败!")
    }
}

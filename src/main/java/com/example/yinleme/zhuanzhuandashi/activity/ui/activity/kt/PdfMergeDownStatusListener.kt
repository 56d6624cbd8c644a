/*
 * Handles the end of a file download for the merge screen. On success it opens the result screen;
 * on failure it reports the error and tells the user.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.DownLoadManager
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.google.gson.Gson

internal class PdfMergeDownStatusListener(
    private val outer: PdfMergeGetDownFileConsumer,
    private val downFileInForBean: DownFileInForBean
) : DownLoadManager.OnDownStatusListen {

    /**
     * Passes the local path, the server's download URL, the file key and the activity type on,
     * then finishes the activity so Back does not return to it.
     */
    override fun onSuccess(path: String) {//下载完成后监听
        outer.activity.dismissDialog()
        val intent = Intent(outer.activity, ConvertSuccessActivity::class.java)
        intent.putExtra("path", path)
        intent.putExtra("title", "PDF合并")
        intent.putExtra("down", downFileInForBean.data.downloadurl)
        intent.putExtra("filekey", downFileInForBean.data.file_key)
        intent.putExtra("type", outer.activity.type)
        outer.activity.startActivity(intent)
        outer.activity.finish()
    }

    override fun onError(e: Throwable) {//下载失败后监听
        val json = Gson().toJson(downFileInForBean)
        outer.activity.upLog(json, "下载文件错误==$e")
        // The failure is logged with the whole bean serialized by Gson, then recorded with "2"
        // against the activity's fileKey before the dialog closes and the toast shows.
        outer.activity.upRecord("2", outer.activity.fileKey)
        outer.activity.dismissDialog()
        MyToastUtils.showToast("下载失败!")
    }

}

/*
 * Decides what a tap on one item of the other home-page icon grid opens. It follows the same
 * top-to-bottom cascade as the file-manage listener, and the first match wins. It differs in one
 * place: the "PDF合并" check sits inside the non-"weizhi" branch, so such an item typed "weizhi"
 * opens nothing here. Launches and dialogs go through the adapter's fragment and its mActivity,
 * which may be null.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.view.View
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.bean.MenuInforBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager

class OtherToPdfItemClickListener(private var adapter:OtherToPdfListAdapter,private var bean: MenuInforBean) : View.OnClickListener{
    override fun onClick(v: View) {
        if (bean.name =="图片压缩"||bean.name =="图片格式转换"){
            // Any one of an empty token, isVip equal to "0", or a vipName containing "周" or "月度"
            // sends these image tools to the selection dialog.
            if (adapter.fragment.mApp.token.isEmpty()||App.isVip=="0"||App.vipName.contains("周")||App.vipName.contains("月度")){
                adapter.fragment.mActivity?.showSelectDialog(bean.name)
            }else{
                //图片转PDF
                adapter.fragment. startActivity( Intent(adapter.fragment.activity, ImageToPdfActivity::class.java).apply {
                    putExtra("title",bean.name)
                })
            }
        }else if (bean.name =="图片转PDF"){
            //图片转PDF
            adapter.fragment. startActivity( Intent(adapter.fragment.activity, ImageToPdfActivity::class.java).apply {
                putExtra("title",bean.name)
            })
        }else if (FilesImageManager.getInstance().isMergeFilePower(bean.name) ){
            adapter.fragment. startActivity( Intent(adapter.fragment.activity, FileListActivity::class.java).apply {
                putExtra("type",bean.type)
                putExtra("title",bean.name)
                putExtra("isFileMerge",true)
                putExtra("isFrish",true)
            })
        }else if (bean.type != "weizhi") {
                if (bean.name=="PDF合并"){
                    adapter.fragment. startActivity( Intent(adapter.fragment.activity, FileListActivity::class.java).apply {
                        putExtra("type",bean.type)
                        putExtra("title",bean.name)
                        putExtra("isMerge",true)
                        putExtra("isFrish",true)
                    })
                    // The return keeps the plain FileListActivity launch at the end of this branch
                    // from also running.
                    return
                } else if (bean.name=="PDF解密"){
                // The launch waits until the decode hint dialog calls this listener back.
                var mOnClickListener =object : View.OnClickListener {
                    override fun onClick(v: View) {
                        adapter.fragment. startActivity( Intent(adapter.fragment.activity, FileListActivity::class.java).apply {
                                putExtra("type",bean.type)
                                putExtra("title",bean.name)
                            })
                        }
                    }
                    adapter.fragment.mActivity?.showDecodeHintDialog("",  mOnClickListener,null)
                    return
               }else if (FilesImageManager.getInstance().isShuiYinVipPower(bean.name) && App.VipShuiYin ==0) {
                    adapter.fragment.mActivity?.showPiLiangHintDialog2(bean.name,null)
                    return
                }
                // Every other non-"weizhi" item reaches this point and opens the file list with
                // only type and title.
                adapter.fragment. startActivity( Intent(adapter.fragment.activity, FileListActivity::class.java).apply {
                    putExtra("type",bean.type)
                    putExtra("title",bean.name)
                })
            }
        }

}

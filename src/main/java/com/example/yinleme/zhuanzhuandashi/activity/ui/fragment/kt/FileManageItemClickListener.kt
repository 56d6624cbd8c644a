/*
 * Decides what a tap on one home-page menu item opens, using the MenuInforBean's name and type.
 * The checks run top to bottom and the first match wins, so their order decides which extras a
 * screen receives. Every launch and dialog goes through the fragment held by the adapter. The
 * choice depends on App's static membership fields and on FilesImageManager's checks on the name.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.view.View
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.bean.MenuInforBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager

class FileManageItemClickListener(private var adapter:FileManageListAdapter,private var bean: MenuInforBean) : View.OnClickListener{
    override fun onClick(v: View) {
            if (bean.name =="图片压缩"||bean.name =="图片格式转换"){
                // Image tools show a selection dialog instead of opening when there is no login
                // token, isVip is "0", or vipName contains "周" or "月度". Any one of these is
                // enough.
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
            }else if (bean.name=="PDF合并"){
                adapter.fragment. startActivity( Intent(adapter.fragment.activity, FileListActivity::class.java).apply {
                    putExtra("type",bean.type)
                    putExtra("title",bean.name)
                    putExtra("isMerge",true)
                    putExtra("isFrish",true)
                })
            }else if (bean.type != "weizhi") {
                if (bean.name=="PDF解密"){
                    // FileListActivity is opened only if the decode hint dialog invokes this
                    // listener. With a null mActivity, no dialog is shown and nothing is launched.
                    var mOnClickListener = object : View.OnClickListener {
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
                adapter.fragment. startActivity( Intent(adapter.fragment.activity, FileListActivity::class.java).apply {
                    putExtra("type",bean.type)
                    putExtra("title",bean.name)
                })
            }
        }

}

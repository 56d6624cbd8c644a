/*
 * Binds each FileInForBean of a batch job to a list row, showing its name, file-type icon,
 * formatted size, progress and a status-specific layout. The bean's status decides both how the
 * row looks and what its action button does: remove the row, cancel a running job through the
 * activity, or reset a failed one. Click handlers change the PiLiangActivity's fileList, refresh
 * its adapter and bottom counter, and for running jobs clear activity state and set start to
 * false.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.graphics.Color
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

/**
 * The activity is kept so row click handlers can reach its file list, adapter, job state and
 * helper methods; layoutResId and dataList go straight to BaseQuickAdapter.
 */
class PiLiangListAdapter(private val activity: PiLiangActivity,layoutResId:Int,dataList:MutableList<FileInForBean>):BaseQuickAdapter<FileInForBean,BaseViewHolder>
    (layoutResId,dataList){

    /**
     * Called for each bound row; helper and bean are typed nullable but are force-unwrapped below,
     * so a null bean throws.
     */
    override fun convert(helper: BaseViewHolder?, bean: FileInForBean?) {

        helper?.setText(R.id.item_piliang_list_name,bean?.name)
        val imageView=helper?.getView<ImageView>(R.id.item_piliang_list_image)
        // The icon comes from the type that MyUtils.getFileType derives from the file name, looked
        // up through FilesImageManager with the activity as context.
        imageView?.setImageDrawable(FilesImageManager.getInstance().getFileImage(activity,MyUtils.getFileType(bean?.name),1))

        //一堆需要用到的控件
        val initLayout=helper?.getView<LinearLayout>(R.id.item_piliang_list_initlayout)
        val startLayout=helper?.getView<LinearLayout>(R.id.item_piliang_list_startlayout)
        val status2=helper?.getView<TextView>(R.id.item_piliang_list_status2)
        val status1=helper?.getView<TextView>(R.id.item_piliang_list_status1)
        val size=helper?.getView<TextView>(R.id.item_piliang_list_size)
        val progressBar=helper?.getView<ProgressBar>(R.id.item_piliang_list_progressbar)
        val okLayout=helper?.getView<LinearLayout>(R.id.item_piliang_list_ok_layout)
        val caozuo=helper?.getView<ImageView>(R.id.item_piliang_list_caozuo)
        val yuLan=helper?.getView<ImageView>(R.id.item_piliang_list_yulan)
        val fenXiang=helper?.getView<ImageView>(R.id.item_piliang_list_fenxiang)

        //预览
        yuLan!!.setOnClickListener(GoToYuLanListener(activity,bean!!))
        //分享
        fenXiang!!.setOnClickListener(ShareClickListener(activity,bean!!))
        //进度条
        progressBar!!.progress=bean?.progress!!

        //操作点击事件
        caozuo!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                MyLogUtils.d("upRecord","删除任务的状态status:"+bean!!.status)
                // The branch is chosen by the bean's status at click time, not at bind time; any
                // other status, such as 2 whose button is hidden, does nothing.
                when(bean!!.status){
                    0->{//准备
                        // layoutPosition is read when the click happens, so it gives the row's
                        // current place after earlier removals and rebinds.
                        activity.fileList.removeAt(helper!!.layoutPosition)
                        activity.mAdapter?.notifyDataSetChanged()
                        activity.upDataBottomNumber()
                    }
                    1->{
                        // A running job is cancelled: activity state is cleared and start set to
                        // false before the row is removed, then goToFile is read one second later
                        // on a Handler.
                        activity.cleanData()
                        activity.fileList.removeAt(helper!!.layoutPosition)
                        activity.mAdapter?.notifyDataSetChanged()
                        activity.upDataBottomNumber()
                        activity.start=false
                        Handler().postDelayed({
                            activity.goToFile
                        },1000)
                    }
                    -1->{
                        // A failed row is reset in place without notifying the adapter: status
                        // goes back to 0, the views switch to the uploading look with the delete
                        // icon, and the progress bar is zeroed.
                        bean!!.status=0
                        initLayout?.visibility=View.VISIBLE
                        startLayout?.visibility=View.GONE
                        progressBar?.visibility=View.VISIBLE
                        progressBar?.progress=0
                        status2!!.setText("正在上传中...")
                        status2?.setTextColor(Color.parseColor("#3C76F8"))
                        caozuo?.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.piliang_del))
                        Handler().postDelayed({
                            activity.goToFile
                        },1000)
                    }
                    3->{//转换中
                        // Unlike status 1, a job being converted or downloaded also reports "2"
                        // with the activity's fileKey through upRecord before its state is
                        // cleared.
                        activity.upRecord("2",activity.fileKey)
                        MyLogUtils.d("tag","2")
                        activity.cleanData()
                        activity.fileList.removeAt(helper!!.layoutPosition)
                        activity.mAdapter?.notifyDataSetChanged()
                        activity.upDataBottomNumber()
                        activity.start=false
                        Handler().postDelayed({
                            activity.goToFile
                        },1000)
                    }
                    4->{//下载中
                        activity.upRecord("2",activity.fileKey)
                        MyLogUtils.d("tag","3")
                        activity.cleanData()
                        activity.fileList.removeAt(helper!!.layoutPosition)
                        activity.mAdapter?.notifyDataSetChanged()
                        activity.upDataBottomNumber()
                        activity.start=false
                        Handler().postDelayed({
                            activity.goToFile
                        },1000)
                    }
                    5->{//检测中
                        // As with status 0, the row is only removed and the bottom count
                        // refreshed; the running job state is left alone.
                        activity.fileList.removeAt(helper!!.layoutPosition)
                        activity.mAdapter?.notifyDataSetChanged()
                        activity.upDataBottomNumber()
                    }
                }
            }
        })

        // A null size throws here; FormetFileSize turns the raw size into display text.
        val fileSize=bean?.size!!
        size!!.text=MyUtils.FormetFileSize(fileSize)
        // Recycled rows keep the visibility left by the last bean: every status sets both layouts,
        // and the done layout, the action button and the progress bar start from their usual state.
        okLayout!!.visibility=View.GONE
        caozuo.visibility=View.VISIBLE
        progressBar.visibility=View.VISIBLE
        // Statuses 0 and 5 show initLayout with a status1 label; 1, 3 and 4 show startLayout with
        // a blue status2 label and the delete icon; 2 shows the done layout and hides the action
        // button; -1 shows a red status2 label, the reset icon and no progress bar. Any other
        // value keeps the defaults above and leaves both layouts as last bound.
        if(bean!!.status==0){
                initLayout?.visibility=View.VISIBLE
                startLayout?.visibility=View.GONE
                status1!!.text="等待中..."
        }else if(bean!!.status==1){
                initLayout?.visibility=View.GONE
                startLayout?.visibility=View.VISIBLE
                status2!!.setText("正在上传中...")
                status2?.setTextColor(Color.parseColor("#3C76F8"))
                caozuo?.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.piliang_del))
        }else if(bean!!.status==3){
                initLayout?.visibility=View.GONE
                startLayout?.visibility=View.VISIBLE
                status2!!.setText("正在转换...")
                status2?.setTextColor(Color.parseColor("#3C76F8"))
                caozuo?.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.piliang_del))
        }else if(bean!!.status==4){
            initLayout?.visibility=View.GONE
            startLayout?.visibility=View.VISIBLE
            status2!!.setText("正在下载...")
            status2?.setTextColor(Color.parseColor("#3C76F8"))
            caozuo?.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.piliang_del))
        }else if(bean!!.status==5){
                initLayout?.visibility=View.VISIBLE
                startLayout?.visibility=View.GONE
                status1!!.setText("检测中...")
        }else if(bean!!.status==2){
                initLayout?.visibility=View.VISIBLE
                startLayout?.visibility=View.GONE
                status1!!.setText("转换成功")
                okLayout!!.visibility=View.VISIBLE
                caozuo?.visibility=View.GONE
        }else if(bean!!.status==-1){
            progressBar?.visibility=View.GONE
                status2!!.setText("转换遇到点问题，请重新转换...")
                status2?.setTextColor(Color.parseColor("#FF5563"))
                initLayout?.visibility=View.GONE
                startLayout?.visibility=View.VISIBLE
                caozuo?.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.piliang_reset))
                progressBar?.visibility=View.GONE
        }

    }


}

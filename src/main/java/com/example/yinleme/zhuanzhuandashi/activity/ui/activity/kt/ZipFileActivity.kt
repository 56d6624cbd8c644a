/*
 * Bundles the files passed in through the intent into one zip archive under App.APP_DOWN_PATH.
 * onCreate parses the "data" extra into list, shows it in a three-column grid where each cell can
 * drop its file, and wires the start button. The button checks the name, then decides through App
 * quotas, stored counters and server calls (getFileCount, getInfor, getFileCount2) whether to call
 * startZip or show a VIP or limit dialog. startZip registers a record, zips on a worker thread and
 * posts what=1 to handler, which opens ConvertSuccessActivity or marks the record failed. The
 * fields saveName, key, fileSize and isSaveSuccess carry state between these steps, so saveName is
 * set before any path can reach startZip.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ZipUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean
import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.AndroidBug5497Workaround
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_zip_file.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList

class ZipFileActivity: BaseActivity<BasePresent>() {

    /**
     * Shared by the grid adapter and startZip, so a file removed in the grid is left out of the
     * archive.
     */
    var list: MutableList<FileInForBean> = ArrayList()
    /**
     * Set in startZip from FileUtils.getFileLines on the first file only, then sent as a string by
     * createRecord.
     */
    var fileSize=0

    override fun createPresenter(): BasePresent {
        return  BasePresent()
    }

    /**
     * Raw JSON from the "data" extra; it may hold a single object or an array.
     */
    var data=""
    /**
     * Written by the zip thread before it posts its message and read by handler after that message
     * arrives.
     */
    var isSaveSuccess=false
    var saveName=""
    /**
     * Forwarded unchanged to the VIP dialogs, the analytics hint and ConvertSuccessActivity.
     */
    var type=""
    /**
     * Record id made in startZip; createRecord, upRecord and the success screen all use the same
     * value.
     */
    var key=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zip_file)
        AndroidBug5497Workaround.assistActivity(this)
        layout_status_height.layoutParams.height= MyUtils.getStatusBarHeight(this)
        data=intent.getStringExtra("data")
        type=intent.getStringExtra("type")
        setTitle(intent.getStringExtra("title"))
        activity_zip_file_title.text=title
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FileInForBean items rather than maps.
        var turnsType= object : TypeToken<List<FileInForBean>>(){}.type
        // The multi-select sends a list; the single-file callers send one bean.
        list=if(data.startsWith("[")) Gson().fromJson(data,turnsType) as MutableList<FileInForBean> else mutableListOf(Gson().fromJson(data,FileInForBean::class.java))
        activity_zip_file_back.setOnClickListener { finish() }
        var manager=GridLayoutManager(this,3)
        activity_zip_file_rv.layoutManager=manager
        activity_zip_file_rv.addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(10f)))
        activity_zip_file_rv.adapter=object :BaseQuickAdapter<FileInForBean,BaseViewHolder>(R.layout.item_pdf_merge, list){
            override fun convert(holder: BaseViewHolder?, item: FileInForBean?) {
                var image=holder?.getView<ImageView>(R.id.item_pdf_merge_image)
                var del=holder?.getView<ImageView>(R.id.item_pdf_merge_del)
                holder?.setText(R.id.item_pdf_merge_name,item?.name)
                holder?.setText(R.id.item_pdf_merge_size,MyUtils.FormetFileSize(item?.size!!))
                // Two-digit label from the 1-based position: layoutPosition 0 gives "01", 8 gives
                // "09", 9 gives "10".
                holder?.setText(R.id.item_pdf_merge_pos,{
                    var pos=holder.layoutPosition+1
                    if(pos>9){
                        pos.toString()
                    }else{
                        "0$pos"
                    }
                }())

                del?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {

                        // Removes the item at the cell's current position, then redraws the whole
                        // grid so every number label is recomputed.
                        list.removeAt(holder!!.layoutPosition)
                        notifyDataSetChanged()

                    }

                })
                var fileImage = FilesImageManager.getInstance().getFileImage(this@ZipFileActivity, MyUtils.getFileType(item?.name), 2)
                image?.setImageDrawable(fileImage)

            }

        }

        // Default name is the current time in milliseconds plus ".zip"; the user can edit it.
        activity_zip_file_name.setText(System.currentTimeMillis().toString()+".zip")

        activity_zip_file_start_zhuanhuan.setOnClickListener {
            if(list.size==0){
                MyToastUtils.showToast("没有可打包的文件!")
                return@setOnClickListener
            }
            if(activity_zip_file_name.text.toString().isEmpty()){
                MyToastUtils.showToast("请输入文件名!")
                return@setOnClickListener
            }
            // Any name containing ".zip" is kept as typed, so "a.zip.bak" stays as it is, while
            // "report" becomes "report.zip".
            saveName=if(activity_zip_file_name.text.toString().contains(".zip")){
                activity_zip_file_name.text.toString()
            }else{
                "${activity_zip_file_name.text.toString()}.zip"
            }
            // Stops before overwriting an existing archive of the same name in the download
            // folder.
            if(File("${App.APP_DOWN_PATH}$saveName").exists()){
                MyToastUtils.showToast("存在重名文件请修改文件名!")
                return@setOnClickListener
            }
            // While the free count is still 0, it is fetched first; getFileCount with "2" then
            // runs the same token and guest checks below.
            if(App.mianfeiwenjian==0){
                showDialog()
                getFileCount("2")
                return@setOnClickListener
            }
            // With a token, the account state from getInfor decides what happens next.
            if(mApp.token.isNotEmpty()){//有token,调用获取我的接口
                showDialog()
                getInfor()
            }else{
                // Guest path: the stored guest counter and App.mianfeiwenjian must both be under
                // their App limits before zipping starts.
                if(spUtils.getInt("youkecishu",0)<App.youkecishu && App.mianfeiwenjian<=App.usercishu-1){
                    showDialog()
                    startZip()
                }else{
                    YouMengManager.getInstance().sendVipHint(this,type)
                    showVipHintDialog(type)
                }
            }
        }
    }

    fun startZip(){
        var savelist= mutableListOf<String>()
        // Collects every path in grid order, but only index 0 supplies fileSize.
        list.forEachIndexed{index, bean ->
            if(index==0){
                fileSize=FileUtils.getFileLines(bean.path)
            }
            savelist.add(bean.path)
        }
        // Lowercased MD5 of imei, file name, current time and a 10-character random code, so
        // repeated saves get different keys.
        key= EncryptUtils.encryptMD5ToString(mApp.imei+saveName+System.currentTimeMillis().toString()+ MyUtils.getRandomCode(10)).toLowerCase()
        // The record is requested before the zip thread starts; its response is ignored.
        createRecord()
        Thread(Runnable {
            try {
                // zipFiles returns whether it succeeded; if it throws, any partly written archive
                // is deleted and the result is set to false.
                isSaveSuccess=ZipUtils.zipFiles(savelist,"${App.APP_DOWN_PATH}$saveName")

            }catch (e:Exception){

                var file=File("${App.APP_DOWN_PATH}$saveName")
                if(file.exists()){
                    file.delete()
                }
                isSaveSuccess=false
                MyLogUtils.testLog("save===$e")

            }
            // Posted after both success and failure, so handler always closes the progress dialog
            // opened before startZip.
            var message=Message()
            message.what=1
            handler.sendMessage(message)
        }).start()

    }

    /**
     * Created without an explicit Looper while the activity is built, so messages are handled on
     * the main thread and can touch the UI.
     */
    val handler= object :Handler(){


        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                1->{
                    dismissDialog()
                    // On success the activity finishes and hands over the path and key; on failure
                    // the record is updated with status "2" and the screen stays open for another
                    // try.
                    if(isSaveSuccess){
                        var intent=Intent(this@ZipFileActivity,ConvertSuccessActivity::class.java)
                        intent.putExtra("path",App.APP_DOWN_PATH+saveName)
                        intent.putExtra("title",title)
                        intent.putExtra("down","")
                        intent.putExtra("filekey",key)
                        intent.putExtra("type",type)
                        startActivity(intent)
                        finish()
                    }else{
                        upRecord("2")
                        MyToastUtils.showToast("保存失败!")
                    }

                }
            }
        }



    }

    //请求获取我的信息
    fun getInfor(){
        // onErrorReturn turns any failure into a MyBean, with code 401 only when the error text
        // contains "401"; the rest of the chain then handles it as a normal response.
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                var bean= MyBean()
                if(it.toString().contains("401")){
                    bean.code=401
                }
                bean
            }
            .doOnNext {
                dismissDialog()
                if(it!=null){
                    if(it.code==1){
                        if(it.data!=null){
                            App.isVip=it.data.isvip
                            App.vip_type=it.data.vip_type
                            App.vip_times=it.data.vip_times
                            App.free_times=it.data.free_times
                            App.getApp().setUserId(it.data.user_id)
                            App.name=it.data.nickname
                            App.head=it.data.avatar
                            App.mobile=it.data.mobile
                            App.buySingPack=it.data.have_singleday_package
                            // Saves the VIP flag in preferences as well as in App.
                            spUtils.put("isVip",App.isVip)
                            // Only isvip "1" reads VIP limits; any other value takes the logged-in
                            // non-VIP quota branch.
                            if(it.data.isvip=="1"){
                                App.vipName=it.data.vip.name
                                if(it.data.vip!=null){
                                    if(it.data.vip.package_auth!=null){
                                        // Each limit arrives as a string and is converted with
                                        // toInt.
                                        App.Viplimit=it.data.vip.package_auth.file_maxsize.toInt()
                                        App.VipDayCiShu=it.data.vip.package_auth.file_limit_num.toInt()
                                        App.VipShuiYin=it.data.vip.package_auth.have_watermark.toInt()
                                        App.VipHeBing=it.data.vip.package_auth.table_merge.toInt()
                                        App.VipPiLiang=it.data.vip.package_auth.batch_process.toInt()
                                    }
                                }



                                // Time-based VIP (vip_type "1") shows an expiry date; other VIPs
                                // show their remaining vip_times.
                                if(it.data.vip!=null && App.vip_type=="1"){
                                    var simpleDateFormat= SimpleDateFormat("yyyy-MM-dd")
                                    // exptime is in seconds, so it is multiplied by 1000 to get
                                    // the milliseconds TimeUtils expects.
                                    var date= TimeUtils.millis2String(it.data.vip.exptime.toLong()*1000,simpleDateFormat)
                                    App.vipTime=it.data.vip.exptime
                                    App.vipTimeText="${date}到期"
                                }else{
                                    App.vipTimeText="会员：<font color=\"#FB4F4B\">剩余"+ App.vip_times+"次</font>"
                                }
                                // Otherwise getFileCount2 compares today's count with
                                // App.VipDayCiShu before zipping.
                                if(App.VipDayCiShu==0){//不受单天使用次数限制
                                    showDialog()
                                    startZip()
                                    return@doOnNext
                                }else{
                                    showDialog()
                                    getFileCount2()
                                }
                            }else{
                                // Logged-in non-VIP: the stored user counter must be below
                                // App.usercishu and the free count below App.youkecishu.
                                if(spUtils.getInt("usercishu",0)<App.usercishu && App.mianfeiwenjian<=App.youkecishu-1){
                                    showDialog()
                                    startZip()
                                }else{
                                    // Which upsell dialog appears depends only on the two AdUtils
                                    // flags.
                                    if(!AdUtils.isMaJia1() && !AdUtils.istouFang()){
                                        showHuiYuanDialog()
                                    }else{
                                        showVipHintDialog(type)
                                    }

                                }
                            }
                        }else{
                            MyToastUtils.showToast("获取我的信息失败!")
                        }

                    }else if(it.code==401){//token为空或过期
                        // An expired or missing token is treated like a guest and checked against
                        // the guest limits.
                        if(spUtils.getInt("youkecishu",0)<App.youkecishu && App.mianfeiwenjian<=App.youkecishu-1){
                            showDialog()
                            startZip()
                        }else{
                            YouMengManager.getInstance().sendVipHint(this,type)
                            if(!AdUtils.isMaJia1() && !AdUtils.istouFang()){
                                showHuiYuanDialog()
                            }else{
                                showVipHintDialog(type)
                            }

                        }
                    }else{
                        MyToastUtils.showToast(it.msg)
                    }
                }else{
                    MyToastUtils.showToast("获取我的信息失败!")
                }
            }
            .doOnError {
                dismissDialog()
                MyToastUtils.showToast("获取我的信息失败!")
            }
            .subscribe()

    }


    /**
     * Reports the new archive under key with the fixed values "local" and "pdf2zip"; errors become
     * an empty BaseSocketBean, so nothing reaches the user.
     */
    fun createRecord(){
        ApiManage.getApi().createFileRecord(key, saveName,"local","pdf2zip",fileSize.toString(),mApp.appChannel,mApp.imei,MyUtils.getPhoneBrand() )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                BaseSocketBean()
            }
            .doOnNext {

            }
            .doOnError {

            }
            .subscribe()

    }

    /**
     * Updates the record for key with the given status; handler passes "2" when zipping fails.
     */
    fun upRecord(status:String){
        ApiManage.getApi().upFileRecord(mApp.token, key, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                BaseSocketBean()
            }
            .doOnNext {

            }
            .doOnError {

            }
            .subscribe()

    }
    /**
     * 获取免费游客转换次数
     */
    fun getFileCount(mType:String) {
        // Stores the returned count in App.mianfeiwenjian; only mType "2" goes on into the start
        // checks.
        ApiManage.getApi().getCount(mApp.imei,"0","1","","0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                FileCountBean()
            }
            .doOnNext {
                dismissDialog()
                if(it!=null){

                    if (it.code == 1) {
                        // Once this is nonzero, later button presses skip this request.
                        App.mianfeiwenjian=it.data
                        if(mType=="2"){//发起转换请求获取过来免费文件数
                            if(mApp.token.isNotEmpty()){//有token,调用获取我的接口
                                showDialog()
                                getInfor()
                            }else{
                                // The same guest checks as the button, now using the freshly
                                // loaded count.
                                if(spUtils.getInt("youkecishu",0)<App.youkecishu && App.mianfeiwenjian<=App.youkecishu-1){
                                    showDialog()
                                    startZip()
                                }else{
                                    YouMengManager.getInstance().sendVipHint(this,type)
                                    showVipHintDialog(type)
                                }
                            }
                        }


                    }

                }

            }
            .doOnError {
                dismissDialog()
            }
            .subscribe()

    }

    //会员获取文件转换次数，未达当天上限则开始转换
    fun getFileCount2(){
        // Called only for VIPs with a daily limit; the error placeholder from onErrorReturn goes
        // through the same code check as a real reply.
        ApiManage.getApi().getCount(mApp.imei,"0","0","1","1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                FileCountBean()
            }
            .doOnNext{
                dismissDialog()
                if(it!=null){
                    if(it.code==1){
                        // Zips only while today's count is below the limit: with a limit of 5, a
                        // count of 4 starts and a count of 5 shows the limit dialog.
                        if(it.data<App.VipDayCiShu){
                            showDialog()
                            startZip()
                        }else{
                            showNumberHintDialog()
                        }
                    }else{
                        MyToastUtils.showToast(it.msg)
                    }
                }else{
                    MyToastUtils.showToast("服务异常!")
                }
            }
            .doOnError{
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            }
            .subscribe()
    }



}

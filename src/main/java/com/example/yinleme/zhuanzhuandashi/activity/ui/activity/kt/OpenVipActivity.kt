/*
 * Runs the membership purchase screen: it loads purchasable packages or a per-use price from the
 * server, lets the user pick one along with a payment channel, then requests an order and hands it
 * to WeChat or Alipay. Two modes share one buy button. In package mode the count layout is hidden
 * and a list click sets packId; in per-use mode getSinglePack sets packId and singlePrice, and the
 * count field drives the total. The current choice lives both in this activity's fields and in
 * App's static goods and payMoney fields, which the Alipay result handler reads when it posts
 * EventBus events. Each network call runs on the io scheduler, delivers on the main thread, is
 * preceded by showDialog, and calls dismissDialog in its handlers.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean
import com.example.yinleme.zhuanzhuandashi.bean.PingJiaBean
import com.example.yinleme.zhuanzhuandashi.bean.WechatBackInForBean
import com.example.yinleme.zhuanzhuandashi.event.MainEvent
import com.example.yinleme.zhuanzhuandashi.event.MyEvent
import com.example.yinleme.zhuanzhuandashi.event.OpenVipEvent
import com.example.yinleme.zhuanzhuandashi.event.OrderRecordEvent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.utils.PayResult
import com.example.yinleme.zhuanzhuandashi.widget.MyRecyclerViewDivider
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_open_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenVipActivity:BaseActivity<BasePresent>() {
    var aliDrawable: Drawable?=null
    var wechatDrawable: Drawable?=null
    /**
     * Check-mark drawables that the pay-type listener swaps between the WeChat and Alipay rows;
     * they are loaded in onCreate, so they are null before it runs.
     */
    var drawableRightSelect: Drawable? = null
    var drawableRightNoSelect: Drawable? = null
    /**
     * Rebuilt on every successful getPackageList. mainEvent null-checks it because a login event
     * can arrive before any package list has loaded.
     */
    var mAdapter: BaseQuickAdapter<PackageListBean.Data,BaseViewHolder>? = null
    var vipTime = ""
    var name = ""
    var isVip = "0"
    var vipTimeText = "您尚不是会员"
    var head = ""
    /**
     * Unit price from getSinglePack, kept as a string. While it is empty the count watcher only
     * updates the count label and skips the total; switching to package mode clears it.
     */
    var singlePrice = ""
    /**
     * Backing list of mAdapter. It is cleared and refilled in place on each load, and mainEvent
     * removes items from it, so the adapter only shows these changes after notifyDataSetChanged.
     */
    var packList:MutableList<PackageListBean.Data> = ArrayList()
    var packList2:MutableList<PackageListBean.Data> = ArrayList()
    /**
     * Server id of the chosen package or per-use item; empty means nothing is chosen, and both
     * purchase paths refuse to order until it is set.
     */
    var packId = ""
    /**
     * Starts as wechat, so a purchase made without touching the pay-type group goes through
     * WeChat.
     */
    var paytype = "wechat"
    override fun createPresenter(): BasePresent {
        return  BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_vip)
        // Reset on every opening of the screen; it becomes true only when the package with id "13"
        // is selected or recommended.
        App.isSuperPack = false
        layout_status_height.layoutParams.height = MyUtils.getStatusBarHeight(this)
        drawableRightSelect = ContextCompat.getDrawable(this,R.drawable.yuan_select_12)
        drawableRightNoSelect = ContextCompat.getDrawable(this,R.drawable.yuan_noselect_12)
        wechatDrawable = ContextCompat.getDrawable(this,R.drawable.wechat2)
        aliDrawable = ContextCompat.getDrawable(this,R.drawable.alipay2)
        activity_open_vip_buy_allmoney.paint.typeface = Typeface.DEFAULT_BOLD
        // Feature labels are filled from App's static fields, so they show whatever those held
        // when the screen was created.
        activity_open_vip_week_size.text = "≤" + App.WeekSize + "M"
        activity_open_vip_year_size.text = "≤" + App.yearSize + "M"
        activity_open_vip_sup_size.text = "≤" + App.cjSize + "M"
        activity_open_vip_niandu.text = App.yeartime
        activity_open_vip_cj_year.text = App.cjYaer
        activity_open_vip_cj_week.text = App.WeekDay
        activity_open_vip_week_number.text = App.WeekNumber
        activity_open_vip_weektitle.text = App.Weektitle
        // Unless AdUtils.isMaJia1() is true, the package list is fixed at 123dp tall.
        if (!AdUtils.isMaJia1()){
            val layoutParams = activity_open_vip_rv?.layoutParams
            layoutParams?.height = dpTopx(123)
            activity_open_vip_rv?.layoutParams = layoutParams
        }
        activity_open_vip_back.setOnClickListener {
            finish()
        }
        // For channels whose name contains "other", one section is hidden and the overlay layout
        // is shrunk to 270dp to match.
        if (mApp.getAppChannel().contains("other")){
            activity_open_vip_hutong_layout.visibility = View.GONE
            val layoutParams = activity_open_vip_zhezhao_layout.layoutParams
            layoutParams.height = dpTopx(270)
            activity_open_vip_zhezhao_layout.layoutParams = layoutParams
        }
        // For either image-format variant, two feature rows are swapped out for the reviews and
        // batch rows, and the overlay height becomes 157dp.
        if (AdUtils.isImageGeShiMaJia(this) || AdUtils.isPhoneImageGeShiMaJia(this)){
            activity_open_vip_hebing.visibility = View.GONE
            activity_open_vip_shuiyin.visibility = View.GONE
            activity_open_vip_pingjia_layout.visibility = View.VISIBLE
            val layoutParams = activity_open_vip_zhezhao_layout.layoutParams
            layoutParams.height = dpTopx(157)
            activity_open_vip_zhezhao_layout.layoutParams = layoutParams
            activity_open_vip_piliang.visibility = View.VISIBLE
        }
        object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The reviews list has vertical scrolling disabled, so it never scrolls on its own.
        val pingjiaManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        activity_open_vip_pingjia_rv.layoutManager = pingjiaManager
        activity_open_vip_pingjia_rv.addItemDecoration(MyRecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL,
                ConvertUtils.dp2px(1f), ContextCompat.getColor(this, R.color.theme_bg)))
        // Packages are laid out in a single horizontal row, separated by 8dp white dividers.
        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        activity_open_vip_rv.layoutManager = manager
        activity_open_vip_rv.addItemDecoration(MyRecyclerViewDivider(this, LinearLayoutManager.VERTICAL,
                ConvertUtils.dp2px(8f), ContextCompat.getColor(this, R.color.white)))
        // Builds review beans by index from four parallel lists. The loop runs to nameList.size,
        // so tagList, contentList and headList must each hold at least that many entries or this
        // throws.
        for (i in 0 until nameList.size){
            val bean = PingJiaBean()
            bean.name = nameList[i]
            bean.tag = tagList[i]
            bean.content = contentList[i]
            bean.url = headList[i]
            pingjiaList.add(bean)
        }
        // The url field holds a drawable resource id from headList, passed to ImageLoadUtils with
        // head_icon as the fallback image.
        activity_open_vip_pingjia_rv.adapter = object : BaseQuickAdapter<PingJiaBean, BaseViewHolder>(R.layout.item_open_vip_pingjia, pingjiaList) {
            override fun convert(helper: BaseViewHolder?, item: PingJiaBean?) {
                helper?.setText(R.id.item_open_vip_pingjia_name, item?.name)
                helper?.setText(R.id.item_open_vip_pingjia_tag, item?.tag)
                helper?.setText(R.id.item_open_vip_pingjia_content, item?.content)
                ImageLoadUtils.loadImage(item?.url, helper?.getView<ImageView>(R.id.item_open_vip_pingjia_image), R.drawable.head_icon)
            }
        }
        // Decrements the count but never below 1; for example "3" becomes "2", and "1" only shows
        // a toast. An empty field is reset to "1", and the cursor is moved to the end after each
        // change.
        activity_open_vip_cishu_minus.setOnClickListener {
            if (activity_open_vip_cishu_number.text.toString().isNotEmpty()){
                if (activity_open_vip_cishu_number.text.toString().toInt() > 1){
                    val number = activity_open_vip_cishu_number.text.toString().toInt() - 1
                    activity_open_vip_cishu_number.setText(number.toString())
                    activity_open_vip_cishu_number.setSelection(activity_open_vip_cishu_number.text.toString().length)
                }else{
                    MyToastUtils.showLongToast("最少购买一次!")
                }
            }else{
                activity_open_vip_cishu_number.setText("1")
                activity_open_vip_cishu_number.setSelection(activity_open_vip_cishu_number.text.toString().length)
            }
        }
        // Increments the count up to a cap of 999; at 999 it shows a toast instead. An empty field
        // becomes "1".
        activity_open_vip_cishu_add.setOnClickListener {
            if (activity_open_vip_cishu_number.text.toString().isNotEmpty()){
                val number = activity_open_vip_cishu_number.text.toString().toInt()
                if (number < 999){
                    activity_open_vip_cishu_number.setText((number + 1).toString())
                    activity_open_vip_cishu_number.setSelection(activity_open_vip_cishu_number.text.toString().length)
                }else{
                    MyToastUtils.showLongToast("一次最多购买999份!")
                }
            }else{
                activity_open_vip_cishu_number.setText("1")
                activity_open_vip_cishu_number.setSelection(activity_open_vip_cishu_number.text.toString().length)
            }
        }
        // Recomputes the per-use total whenever the count text changes, including changes made by
        // the buttons and by setText calls elsewhere.
        activity_open_vip_cishu_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.isNotEmpty()!!){
                    activity_open_vip_buy_alltime.text = Html.fromHtml("可使用共<font color=\"#FA991B\">" + s?.toString() + "份</font>")
                    if (singlePrice.isNotEmpty()){
                        val price = BigDecimal(singlePrice)
                        val number = BigDecimal(s?.toString())
                        App.goodsNumber = Integer.parseInt(s?.toString())
                        // The total is count × unit price rounded half-up to one decimal; for
                        // example, price "2.99" with count "3" gives 8.97, stored and shown as
                        // 9.0. App.goodsNumber keeps the count for the payment events.
                        App.payMoney = number.multiply(price).setScale(1, BigDecimal.ROUND_HALF_UP)
                        activity_open_vip_buy_allmoney.text = App.payMoney.toString()
                    }
                }else{
                    // An emptied field clears both summary labels, and App.payMoney and
                    // goodsNumber keep their last values.
                    activity_open_vip_buy_alltime.text = ""
                    activity_open_vip_buy_allmoney.text = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Switches between per-use mode and package mode. The visibility of the count layout set
        // here is what the buy button and mainEvent later read to tell the modes apart.
        activity_open_vip_radiogroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.activity_open_vip_radiocishu -> {
                    packId = ""
                    App.isSuperPack = false
                    activity_open_vip_buy_allmoney.text = ""
                    activity_open_vip_buy_alltime.text = ""
                    // This setText fires the count watcher before getSinglePack returns, so the
                    // one-unit total is also written directly when the price arrives.
                    activity_open_vip_cishu_number.setText("1")
                    activity_open_vip_rv_layout.visibility = View.GONE
                    activity_open_vip_cishu_layout.visibility = View.VISIBLE
                    showDialog()
                    // packId was cleared above, so the buy button stays blocked until this
                    // response sets it.
                    getSinglePack()
                    val map = HashMap<String, String>()
                    map["page"] = "按次数购买"
                    MobclickAgent.onEvent(this, "page_vip_number", map)
                }
                R.id.activity_open_vip_radiotc -> {
                    App.isSuperPack = false
                    activity_open_vip_rv_layout.visibility = View.VISIBLE
                    activity_open_vip_cishu_layout.visibility = View.GONE
                    activity_open_vip_buy_allmoney.text = ""
                    activity_open_vip_buy_alltime.text = ""
                    // Clearing singlePrice stops the count watcher from writing totals while in
                    // package mode; packId stays empty until the reloaded list supplies a
                    // recommended item or the user taps one.
                    singlePrice = ""
                    packId = ""
                    hidden()
                    showDialog()
                    getPackageList()
                }
            }
        }
        // Records the chosen channel and moves the selected check mark onto that row.
        activity_open_vip_typegroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                com.example.yinleme.sjimgzh.R.id.activity_open_vip_alipay -> {
                    paytype = "alipay"
                    MyUtils.setTextDrawable(activity_open_vip_weixin, wechatDrawable, drawableRightNoSelect)
                    MyUtils.setTextDrawable(activity_open_vip_alipay, aliDrawable, drawableRightSelect)
                }
                com.example.yinleme.sjimgzh.R.id.activity_open_vip_weixin -> {
                    paytype = "wechat"
                    MyUtils.setTextDrawable(activity_open_vip_weixin, wechatDrawable, drawableRightSelect)
                    MyUtils.setTextDrawable(activity_open_vip_alipay, aliDrawable, drawableRightNoSelect)
                }
            }
        }
        // Without a token the login dialog is shown instead. Otherwise the order is placed only
        // once a package and a pay type are set: package mode always orders one unit, while
        // per-use mode sends the count text and needs it to be non-empty.
        activity_open_vip_ok.setOnClickListener {
            if (mApp.getToken().isNotEmpty()){
                if (packId.isEmpty()){
                    MyToastUtils.showToast("请先选择购买的套餐!")
                }else if(paytype.isEmpty()){
                    MyToastUtils.showToast("请选择支付方式!")
                }else{
                    if (activity_open_vip_cishu_layout.visibility==View.GONE){
                        showDialog()
                        getBuyInFor("1")
                    }else{
                        if(activity_open_vip_cishu_number.text.toString().isEmpty()){
                            MyToastUtils.showToast("请填写购买份数!")
                        }else{
                            showDialog()
                            getBuyInFor(activity_open_vip_cishu_number.text.toString())
                        }
                    }
                }
            }else{
                showloginDialog()
            }
        }
        // Opens LookTextActivity, with the title passed as the "title" extra.
        activity_open_vip_tiaokuan.setOnClickListener {
            val intent = Intent(this, LookTextActivity::class.java)
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }
        // The screen starts in package mode, so the package list is requested immediately.
        showDialog()
        getPackageList()
    }
    /**
     * Loads the package list and, on a code of 1 with data, preselects every item flagged
     * recommend "1", then builds the adapter whose clicks change the selection. Any other code
     * shows the server message.
     */
    fun getPackageList(){
        // The server receives an empty package name for the base application id and the real id
        // for any other build.
        val packageName = if (AppUtils.getAppPackageName()=="com.example.yinleme.zhuanzhuandashi"){
            ""
        }else{
           AppUtils.getAppPackageName()
        }
        //获取套餐
        ApiManage.getApi().getPackageList(mApp.getToken(),mApp.getAppChannel(),packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(PackageListErrorMapper)
                .doOnNext {
                    // Runs for both real and error-mapped results, so the loading dialog is
                    // dismissed on either path.
                    dismissDialog()
                    if (it != null){
                        if (it.code==1){
                            if (it.data!=null){
                                // The list is replaced in place, so mAdapter and the item-click
                                // lambda, which both reference packList, see the new data.
                                packList.clear()
                                packList.addAll(it.data)
                                // Every item flagged recommend "1" is marked checked. If several
                                // are flagged, each is checked, but the last one processed
                                // supplies packId, the labels and App's goods fields.
                                for (value in packList){
                                    if (value.recommend == "1"){
                                        value.setIscheck(true)
                                        packId = value.id
                                        activity_open_vip_buy_allmoney.text = value.money
                                        App.payMoney = BigDecimal(value.money)
                                        // App.isSuperPack is only ever set to true here; the reset
                                        // to false happens in onCreate and in the mode switches.
                                        if (value.id == "13"){
                                            App.isSuperPack = true
                                        }
                                        App.goodsId = value.id
                                        App.goodsName = value.name
                                        App.goodsNumber = 1
                                        activity_open_vip_buy_alltime.text= Html.fromHtml("购买至<font color=\"#FA991B\">"+value.expdate+"</font>")
                                        modifiy(value.name)
                                    }
                                }
                                // The check icon follows each item's ischeck flag, so selection is
                                // kept in the data beans rather than in the adapter.
                                mAdapter = object : BaseQuickAdapter<PackageListBean.Data,BaseViewHolder>(R.layout.open_vip_buy_chose_item, packList){
                                    override fun convert(helper: BaseViewHolder, item: PackageListBean.Data) {
                                        helper.getView<TextView>(R.id.open_vip_buy_name_2).text = item.name
                                        helper.getView<TextView>(R.id.open_vip_buy_money_2).text = item.money
                                        if (item.ischeck){
                                            helper.getView<ImageView>(R.id.open_vip_buy_image_true).visibility = View.VISIBLE
                                        }else{
                                            helper.getView<ImageView>(R.id.open_vip_buy_image_true).visibility = View.GONE
                                        }
                                    }
                                }
                                // Single selection: all flags are cleared, the tapped item is
                                // checked and redrawn, and its money, expiry, id and name are
                                // copied into the labels, packId and App. goodsNumber is set to 1
                                // because packages are bought one at a time.
                                mAdapter!!.setOnItemClickListener { adapter, view, position ->
                                    for (i in 0 until packList.size){
                                        packList[i].setIscheck(false)
                                    }
                                    packList[position].setIscheck(true)
                                    activity_open_vip_buy_allmoney.text = packList[position].money
                                    activity_open_vip_buy_alltime.text= Html.fromHtml("购买至<font color=\"#FA991B\">"+packList[position].expdate+"</font>")
                                    packId = packList[position].id
                                    modifiy(packList[position].name)
                                    adapter.notifyDataSetChanged()
                                    App.payMoney = BigDecimal(packList[position].money)
                                    if (packList[position].id == "13"){
                                        App.isSuperPack = true
                                    }
                                    App.goodsId = packList[position].id
                                    App.goodsName = packList[position].name
                                    App.goodsNumber = 1
                                }
                                activity_open_vip_rv.adapter = mAdapter
                            }else{
                                MyToastUtils.showToast("没有获取到套餐信息!")
                            }
                        }else{
                            MyToastUtils.showToast(it.msg)
                        }
                    }else{
                        MyToastUtils.showToast("服务异常!")
                    }
                }
                .doOnError {
                    // Hides the loading dialog and shows a generic service-error toast.
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
    }
    /**
     * Fetches the per-use item. On success its price becomes singlePrice and the displayed total,
     * and its id becomes packId, so the buy button can then proceed.
     */
    fun getSinglePack(){
        val packageName = if (AppUtils.getAppPackageName()=="com.example.yinleme.zhuanzhuandashi"){
            ""
        }else{
            AppUtils.getAppPackageName()
        }
        //获取按次数购买的套餐
        ApiManage.getApi().getSinglePackage(mApp.getToken(),packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(SinglePackErrorHandler)
                .doOnNext {
                    dismissDialog()
                    if (it != null){
                        if (it.code==1){
                            if (it.data!=null){
                                // The total shown here is for a single unit; a later count change
                                // recomputes it through the watcher using this price.
                                singlePrice = it.data.price
                                activity_open_vip_buy_allmoney.text = singlePrice
                                App.payMoney = BigDecimal(singlePrice)
                                App.goodsId = it.data.id
                                App.goodsName = it.data.name
                                App.goodsNumber = 1
                                packId = it.data.id
                            }else{
                                MyToastUtils.showToast("没有获取到套餐信息!")
                            }
                        }else{
                            MyToastUtils.showToast(it.msg)
                        }
                    }else{
                        MyToastUtils.showToast("服务异常!")
                    }

                }.doOnError {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
    }

    /**
     * Asks the server to create an order for packId × num with the chosen channel, then starts the
     * matching payment SDK with the returned data. num is "1" in package mode and the count text
     * in per-use mode.
     */
    fun getBuyInFor(num:String){
        val packageName = if (AppUtils.getAppPackageName()=="com.example.yinleme.zhuanzhuandashi"){
            ""
        }else{
            AppUtils.getAppPackageName()
        }
        // Arguments go in the order packId, count, pay type, channel, package name, phone brand,
        // token.
        ApiManage.getApi().buyPack(packId,num,paytype,mApp.getAppChannel(),packageName,MyUtils.getPhoneBrand(),mApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(BuyInForErrorMapper)
                .doOnNext {
                    dismissDialog()
                    if (it != null){
                        if (it.code==1){
                            if (it.data!=null){
                                // WeChat payment needs WeChat to be installed and to support
                                // payment; otherwise only a toast is shown and no request is sent.
                                if (paytype == "wechat"){
                                    if (MyUtils.isWXAppInstalled()){
                                        if (MyUtils.isWXSupport()){
                                            // The order data's string form is parsed as JSON into
                                            // the fields of a PayReq, which is sent through the
                                            // app-wide WeChat API object. This class does not
                                            // handle the payment outcome.
                                            val bud = Gson().fromJson(it.data.toString(),WechatBackInForBean::class.java)
                                            val api = mApp.msgApi
                                            val req = PayReq()
                                            //请求参数设置
                                            req.appId = bud.appid
                                            req.partnerId = bud.partnerid
                                            req.prepayId = bud.prepayid
                                            req.packageValue = bud.getmPackage()
                                            req.nonceStr = bud.noncestr
                                            req.timeStamp = bud.timestamp
                                            req.sign = bud.sign
                                            //发起请求
                                            api.sendReq(req)
                                        }else{
                                            MyToastUtils.showToast("当前微信版本不支持支付功能,请升级!")
                                        }

                                    }else{
                                        MyToastUtils.showToast("该设备没有安装微信!")
                                    }
                                }else{
                                    // For Alipay, the order data's string form is passed unchanged
                                    // as the order info.
                                    zhifubaoPay(it.data.toString())
                                }
                            }else{
                                MyToastUtils.showToast("获取支付信息失败!")
                            }

                        }else{
                            MyToastUtils.showToast(it.msg)
                        }
                    }else{
                        MyToastUtils.showToast("服务异常!")
                    }

                }.doOnError {
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }.subscribe()
    }
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map is posted to mHandler to be handled on the main thread.
     */
    fun zhifubaoPay(orderInfo:String){
        val payRunnable = Runnable {
            val alipay = PayTask(this@OpenVipActivity)
            val result = alipay.payV2(orderInfo,true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调起支付宝
        Thread(payRunnable).start()
    }
    /**
     * Created with no Looper argument while the activity is being constructed, so it handles
     * messages on the main thread, where the UI and EventBus updates below belong.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only Alipay results are posted here, so msg.what is not checked and obj is always
            // the map returned by payV2.
            val payResult = PayResult(msg.obj as Map<String, String>)
            payResult.result

            val resultStatus = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                MyToastUtils.showToast("支付成功")
                // On success, the user is marked as a member and the amount, channel tag "alibaba"
                // and App's goods fields are broadcast to other screens before this one closes.
                App.isVip = "1"
                EventBus.getDefault().post(MainEvent("updata",App.payMoney.toString(),"alibaba",App.goodsId,App.goodsName,App.goodsNumber))
                EventBus.getDefault().post(OrderRecordEvent("pay"))
                EventBus.getDefault().post(MyEvent("pay",App.goodsName))
                finish()
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                MyToastUtils.showToast(payResult.memo)

            }
        }
    }
    /**
     * nameList, tagList, contentList and headList are parallel lists for the review cards; entry i
     * of each belongs to the same review.
     */
    var nameList: MutableList<String> = mutableListOf("小满", "向日葵", "13*******00", "Echo", "AB-", "晨风镇")
    var tagList: MutableList<String> = mutableListOf("在校学生", "白领", "设计工程师", "程序员", "大学老师", "房产中介")
    var contentList: MutableList<String> = mutableListOf("APP支持的功能都是办公常见的功能，几乎所有格式都能转！建议后面可以加入PS等功能，让这款APP更加完美！",
            "之前一直都是在电脑上进行文件格式转换，现在一想到文件格式转换就拿起手机用这款APP，推荐推荐~","不仅功能齐全操作还简单，外出也能转换文件格式，帮我节约了不少工作时间。",
            "这款APP既能实现文件格式之间的转换，还能将多个文件合并成1份，真是太赞了！","非常给力的一款文档格式转换APP，转换迅速，大大的提升了我的办公效率。",
            "文件格式互转可以在手机在实现了！终于不用局限在电脑上转换文件，手机转换更方便。")
    /**
     * Drawable resource ids, used as review avatars.
     */
    var headList: MutableList<Int> = mutableListOf(R.drawable.head6, R.drawable.head1, R.drawable.head2, R.drawable.head3, R.drawable.head4, R.drawable.head5)
    var pingjiaList:MutableList<PingJiaBean> = ArrayList()

    fun modifiy(name: String) {
    }

    /**
     * Handles OpenVipEvent on the main thread: "exit" closes the screen, and "login" resumes the
     * purchase that the buy button would have started, with the same package, pay-type and count
     * checks. Unlike the buy button, it does not check the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mainEvent(mainEvent: OpenVipEvent) {
        if (mainEvent.type == "exit"){
            finish()
        }else if (mainEvent.type == "login"){
            // For the PDF variant with App.buySingPack not "0", a previously chosen goods name
            // containing "天会员" is not ordered; that path reshapes the package list instead.
            if (AdUtils.isPDFMaJia(this)){
                if (App.buySingPack!="0"){
                    if (packId.isEmpty()){
                        MyToastUtils.showToast("请先选择购买的套餐!")
                    }else if(paytype.isEmpty()){
                        MyToastUtils.showToast("请选择支付方式!")
                    }else{
                        if (App.goodsName.contains("天会员")){
                            MyToastUtils.showToast("你已购买过天会员请选择其它套餐!")
                            run {
                                // Removes every package whose name contains "天会员" through the
                                // iterator, which avoids a ConcurrentModificationException during
                                // the loop.
                                val iterator = packList.iterator()
                                while (iterator.hasNext()) {
                                    val value = iterator.next()
                                    if (value.name.contains("天会员")){
                                        iterator.remove()
                                    }
                                }
                            }
                            // Re-applies the recommended-item preselection to the reduced list,
                            // updating packId, the labels and App's goods fields just as
                            // getPackageList does.
                            for ((index,value) in packList.withIndex()){
                                if (value.recommend == "1"){
                                    packList[index].setIscheck(true)
                                    packId = value.id
                                    activity_open_vip_buy_allmoney.text = value.money
                                    App.payMoney = BigDecimal(value.money)
                                    if (value.id == "13"){
                                        App.isSuperPack = true
                                    }
                                    App.goodsId = value.id
                                    App.goodsName = value.name
                                    App.goodsNumber = 1
                                    activity_open_vip_buy_alltime.text= Html.fromHtml("购买至<font color=\"#FA991B\">"+value.expdate+"</font>")
                                    modifiy(value.name)
                                }
                            }
                            // mAdapter is only non-null after a package list has loaded, so the
                            // redraw is skipped if the list was never built.
                            if (mAdapter!=null){
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }else{
                            if (activity_open_vip_cishu_layout.visibility==View.GONE){
                                showDialog()
                                getBuyInFor("1")
                            }else{
                                if(activity_open_vip_cishu_number.text.toString().isEmpty()){
                                    MyToastUtils.showToast("请填写购买份数!")
                                }else{
                                    showDialog()
                                    getBuyInFor(activity_open_vip_cishu_number.text.toString())
                                }
                            }
                        }
                    }
                }else{
                    // Outside the day-member case, the flow is identical to the buy button's,
                    // minus the token check.
                    if (packId.isEmpty()){
                        MyToastUtils.showToast("请先选择购买的套餐!")
                    }else if(paytype.isEmpty()){
                        MyToastUtils.showToast("请选择支付方式!")
                    }else{
                        if (activity_open_vip_cishu_layout.visibility==View.GONE){
                            showDialog()
                            getBuyInFor("1")
                        }else{
                            if(activity_open_vip_cishu_number.text.toString().isEmpty()){
                                MyToastUtils.showToast("请填写购买份数!")
                            }else{
                                showDialog()
                                getBuyInFor(activity_open_vip_cishu_number.text.toString())
                            }
                        }
                    }
                }

            }else{
                // For non-PDF variants, the same purchase flow as the buy button runs directly.
                if (packId.isEmpty()){
                    MyToastUtils.showToast("请先选择购买的套餐!")
                }else if(paytype.isEmpty()){
                    MyToastUtils.showToast("请选择支付方式!")
                }else{
                    if (activity_open_vip_cishu_layout.visibility==View.GONE){
                        showDialog()
                        getBuyInFor("1")
                    }else{
                        if(activity_open_vip_cishu_number.text.toString().isEmpty()){
                            MyToastUtils.showToast("请填写购买份数!")
                        }else{
                            showDialog()
                            getBuyInFor(activity_open_vip_cishu_number.text.toString())
                        }
                    }
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared amount so a later screen does not read this session's price from
        // App.payMoney.
        App.payMoney = BigDecimal(0)
    }
}

/*
 * Shows the 我的 page. On view creation and each time the tab is shown again, getInfor asks getMy
 * for the user, copies the answer into App's static fields and the preferences, and redraws the
 * header with showUser. getFileCount and checkVersion each update a single text view. A MyEvent
 * only redraws from the values already stored and reloads the count, without calling getMy. Every
 * request uses an onErrorReturn fallback, so its doOnNext step also receives the fallback item and
 * decides by its code.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.AboutActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CheHuiActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CustomerServiceActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.IssueActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PersonalInforActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.event.MyEvent
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的: the user and VIP state (getMy; a tap logs in or opens the profile), the converted-files
 * count, the version check, and the ways to the VIP page, the file library, FAQ, customer
 * service, about and withdrawing the privacy consent.
 */
class MyFragment : BaseFragment() {

    var mainActivity: MainActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity = activity as MainActivity
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // An empty token opens the login dialog. Otherwise the profile screen gets the cached App
        // values, with the plan name only for a VIP.
        view.findViewById<View>(R.id.fragment_my_head_layout).setOnClickListener {
            if (mApp.token.isEmpty()) {
                mainActivity?.showloginDialog()
            } else {
                val intent = Intent(activity, PersonalInforActivity::class.java)
                intent.putExtra("name", App.name)
                intent.putExtra("isVip", App.isVip)
                intent.putExtra("vipTimeText", App.vipTimeText)
                intent.putExtra("vipTime", App.vipTime)
                intent.putExtra("head", App.head)
                intent.putExtra("phone", App.mobile)
                intent.putExtra("packName", if (App.isVip == "1") App.vipName else "")
                startActivity(intent)
            }
        }
        view.findViewById<TextView>(R.id.fragment_my_openvip).setOnClickListener { startActivity(Intent(activity, OpenVipActivity::class.java)) }
        view.findViewById<View>(R.id.fragment_my_files).setOnClickListener {
            // Goes through MainActivity with the "isFlies" flag rather than opening a separate
            // screen.
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("isFlies", true)
            startActivity(intent)
        }
        view.findViewById<View>(R.id.fragment_my_issue).setOnClickListener { startActivity(Intent(activity, IssueActivity::class.java)) }
        view.findViewById<View>(R.id.fragment_my_kefu).setOnClickListener { startActivity(Intent(activity, CustomerServiceActivity::class.java)) }
        view.findViewById<View>(R.id.fragment_my_about).setOnClickListener { startActivity(Intent(activity, AboutActivity::class.java)) }
        view.findViewById<View>(R.id.fragment_my_chehui).setOnClickListener { startActivity(Intent(activity, CheHuiActivity::class.java)) }
        view.findViewById<View>(R.id.fragment_my_version).setOnClickListener { mainActivity?.checkVersion("2") }
        view.findViewById<TextView>(R.id.fragment_my_version_text).text = "V" + AppUtils.getAppVersionName()

        // showUser first draws the stored values at once; the three requests then refresh them.
        showUser()
        getInfor()
        getFileCount()
        checkVersion()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getInfor()
            getFileCount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The header from the App state: logged out, a user without VIP, or a VIP with its plan's
     * expiry or remaining count.
     */
    fun showUser() {
        // Returns early when there is no view, because request callbacks can arrive after the view
        // is gone.
        val root = view ?: return
        val isLogin = mApp.token.isNotEmpty()
        // Logged out shows 立即登录. A logged-in user with no nickname shows "用户" followed by
        // userId_2.
        root.findViewById<TextView>(R.id.fragment_my_name).text = if (!isLogin) "立即登录" else if (App.name.isNullOrEmpty()) "用户" + mApp.userId_2 else App.name
        // vipTimeText can hold HTML (the font tag built in getInfor), so it passes through
        // Html.fromHtml.
        root.findViewById<TextView>(R.id.fragment_my_vip).text = if (isLogin && App.isVip == "1") Html.fromHtml(App.vipTimeText) else "您尚不是会员"
        root.findViewById<TextView>(R.id.fragment_my_openvip).text = if (isLogin && App.isVip == "1") "续费会员" else "开通会员"
        ImageLoadUtils.loadCircleCropImage(if (isLogin) App.head else "", root.findViewById<ImageView>(R.id.fragment_my_head), R.drawable.head_icon)
    }

    /**
     * Reads the user again; a 401 ends the stored login.
     */
    fun getInfor() {
        // Without a token no request is sent, and the header is drawn in its logged-out state.
        if (mApp.token.isEmpty()) {
            showUser()
            return
        }
        ApiManage.getApi().getMy(mApp.token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(InforFallback)
            .doOnNext {
                if (it.code == 1 && it.data != null) {
                    App.isVip = it.data.isvip
                    App.vip_type = it.data.vip_type
                    App.vip_times = it.data.vip_times
                    App.free_times = it.data.free_times
                    App.getApp().setUserId(it.data.user_id)
                    App.name = it.data.nickname
                    App.head = it.data.avatar
                    App.mobile = it.data.mobile
                    App.buySingPack = it.data.have_singleday_package
                    // Only isVip is written to the preferences here; the other values live in App
                    // memory.
                    spUtils.put("isVip", App.isVip)
                    // The plan fields are written only when isVip is "1". For a non-VIP answer,
                    // vipName, goodsName and the limits keep their earlier values.
                    if (App.isVip == "1") {
                        App.goodsName = if (it.data.vip != null) it.data.vip.name else "按次购买"
                        if (it.data.vip != null) {
                            App.vipName = it.data.vip.name
                            if (it.data.vip.package_auth != null) {
                                // Each limit arrives as a string. A value that is not a whole
                                // number makes parseInt throw, which ends the stream in the empty
                                // doOnError, so showUser below is not reached.
                                App.Viplimit = Integer.parseInt(it.data.vip.package_auth.file_maxsize)
                                App.VipDayCiShu = Integer.parseInt(it.data.vip.package_auth.file_limit_num)
                                App.VipShuiYin = Integer.parseInt(it.data.vip.package_auth.have_watermark)
                                App.VipHeBing = Integer.parseInt(it.data.vip.package_auth.table_merge)
                                App.VipPiLiang = Integer.parseInt(it.data.vip.package_auth.batch_process)
                            }
                        }
                        // vip_type "1" is a plan with an expiry: exptime in seconds is multiplied
                        // by 1000 for milliseconds and printed as yyyy-MM-dd plus 到期. Other plans
                        // show the remaining count, e.g. vip_times 5 gives 剩余5次.
                        if (it.data.vip != null && App.vip_type == "1") {
                            App.vipTime = it.data.vip.exptime
                            App.vipTimeText = TimeUtils.millis2String(it.data.vip.exptime.toLong() * 1000, SimpleDateFormat("yyyy-MM-dd")) + "到期"
                        } else {
                            App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>"
                        }
                    }
                } else if (it.code == 401) {
                    // A 401 clears the token both in App and in the preferences, and showUser then
                    // draws the logged-out header.
                    mApp.setToken("")
                    spUtils.put("token", "")
                }
                showUser()
            }
            .doOnError { }
            .subscribe()
    }

    /**
     * Number of this device's converted files.
     */
    fun getFileCount() {
        // Keyed by mApp.imei rather than the token, so the count is requested whether or not the
        // user is logged in.
        ApiManage.getApi().getCount(mApp.imei, "1", "0", "", "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(FileCountFallback)
            .doOnNext {
                if (it.code == 1) {
                    // Example: data 7 shows as "7个". Any code other than 1 leaves the earlier
                    // text.
                    view?.findViewById<TextView>(R.id.fragment_my_filecount)?.text = "${it.data}个"
                }
            }
            .doOnError { }
            .subscribe()
    }

    /**
     * Marks the update row when the server offers a newer version; the row itself runs
     * MainActivity.checkVersion("2").
     */
    fun checkVersion() {
        ApiManage.getApi().checkVersion(mApp.appChannel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(CheckVersionFallback)
            .doOnNext {
                // Only a strictly higher server version code changes the label. Otherwise it keeps
                // the "V" plus version name set in onViewCreated.
                if (it.code == 1 && it.data != null && it.data.version_code > AppUtils.getAppVersionCode()) {
                    view?.findViewById<TextView>(R.id.fragment_my_version_text)?.text = "发现新版本 V" + it.data.version_name
                }
            }
            .doOnError(CheckVersionErrorConsumer)
            .subscribe()
    }

    /**
     * Every MyEvent type is handled the same way, with no check of event.type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun myEvent(event: MyEvent) {
        showUser()
        getFileCount()
    }
}

/*
 * Clears the session as soon as the screen is created: the token and user id in mApp, the
 * persisted token, userid and isVip keys, and the App VIP and profile globals, which go back to
 * non-member defaults. Two EventBus events are then posted, and both the back and OK buttons only
 * finish the screen.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.event.MyEvent
import com.example.yinleme.zhuanzhuandashi.event.PersonalInForEvent
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import org.greenrobot.eventbus.EventBus

/**
 * 注销成功：the cancelled account is logged out here, the same way PersonalInforActivity logs out,
 * and the profile screen behind is closed.
 */
class LogOutSuccessActivity : BaseActivity<BasePresent>() {

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_out_success)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)

        // The clearing runs in onCreate, before any button is pressed, so reaching this screen
        // alone logs the user out.
        mApp.setToken("")
        mApp.setUserId("0")
        spUtils.put("token", "")
        spUtils.put("userid", "")
        spUtils.put("isVip", "")
        App.isVip = "0"
        App.vip_type = "0"
        App.vip_times = "0"
        App.free_times = "0"
        App.name = ""
        App.head = ""
        App.vipTime = ""
        App.vipTimeText = "您尚不是会员"
        App.mobile = ""
        App.bitmaps = mutableListOf()
        App.Viplimit = 100
        App.VipDayCiShu = 0
        App.VipShuiYin = 0
        App.VipHeBing = 0
        App.VipPiLiang = 0
        // The events are posted after the reset, so subscribers that read App already see the
        // cleared values.
        EventBus.getDefault().post(MyEvent("exit", ""))
        EventBus.getDefault().post(PersonalInForEvent())

        findViewById<ImageView>(R.id.activity_logout_success_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.activity_logout_success_ok).setOnClickListener { finish() }
    }
}

/*
 * Relays the result of a WeChat login request back into the app and closes at once. Both onCreate
 * and onNewIntent pass the incoming intent to the SDK's handleIntent with this activity as the
 * handler and then finish, so the screen never shows content. onResp acts only on SendAuth
 * responses: success posts a WXLoginEvent on the default EventBus, and cancel or any other code
 * shows a toast.
 */
package com.example.yinleme.sjimgzh.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.event.WXLoginEvent
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * WeChat callback for the login request (SendAuth): the auth code goes to BaseActivity.wxLogin
 * through a WXLoginEvent. Not a BaseActivity, so that this short-lived screen does not receive the
 * event itself.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent reads the callback carried by the intent and calls onReq or onResp of the
        // handler given as the second argument.
        WXAPIFactory.createWXAPI(this, App.wxId).handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest callback when the running instance is
        // reused.
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, App.wxId).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Any other response type, or a null resp, falls through without effect.
        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                // Only this branch reaches the event bus; resp.code is the authorization code the
                // login handler needs.
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(WXLoginEvent(resp.code))
                BaseResp.ErrCode.ERR_USER_CANCEL -> MyToastUtils.showToast("已取消登录")
                else -> MyToastUtils.showToast("微信登录失败!")
            }
        }
    }
}

/*
 * Receives the WeChat Pay callback, hands it to the SDK's handleIntent with this activity as
 * handler, and finishes straight away. onResp looks only at errCode. Success shows a toast and
 * posts MainEvent, OrderRecordEvent and MyEvent in that order; cancel and every other code only
 * show a toast. The order details in the events come from fields held in App (payMoney, goodsId,
 * goodsName, goodsNumber), which this screen reads as they stand, so they describe this payment
 * only if they were set for it before payment began.
 */
package com.example.yinleme.sjimgzh.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.event.MainEvent
import com.example.yinleme.zhuanzhuandashi.event.MyEvent
import com.example.yinleme.zhuanzhuandashi.event.OrderRecordEvent
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/**
 * WeChat Pay result. A paid order is handled like the Alipay "9000" result in OpenVipActivity
 * (the VIP state is then read again from the server); otherwise the user is told the order was
 * not paid.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, App.wxId).handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest callback when the instance is reused.
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, App.wxId).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // A null resp gives a null errCode, which matches neither constant and ends in the failure
        // toast.
        when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                MyToastUtils.showToast("支付成功")
                // The amount is sent as a string, along with the channel "wechat" and the goods
                // fields copied from App.
                EventBus.getDefault().post(MainEvent("updata", App.payMoney.toString(), "wechat", App.goodsId, App.goodsName, App.goodsNumber))
                EventBus.getDefault().post(OrderRecordEvent("pay"))
                EventBus.getDefault().post(MyEvent("pay", App.goodsName))
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> MyToastUtils.showToast("已取消支付,订单未支付")
            else -> MyToastUtils.showToast("支付失败,订单未支付")
        }
    }
}

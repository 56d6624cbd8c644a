// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): WeChat, a sign-in, payment and share service,
// is not rebuilt here. This plain stand-in acts as the WeChat app would towards this app:
// - a login request (SendAuth.Req) is answered at once: the app's <package>.wxapi.WXEntryActivity is
//   started with a SendAuth.Resp whose code, new each time as WeChat's are, is "wxcode-", an open id that
//   the stand-in makes once and keeps for this install, "-" and a random part;
// - a pay request (PayReq) is answered unpaid: <package>.wxapi.WXPayEntryActivity gets a PayResp with
//   errCode ERR_USER_CANCEL;
// - a share request reaches nobody: sendReq answers false.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

class StandInWXAPI implements IWXAPI {

    private static final String KEY_TYPE = "wx_stand_in_type";
    private static final String KEY_ERR_CODE = "wx_stand_in_err_code";
    private static final String KEY_TRANSACTION = "wx_stand_in_transaction";
    private static final String KEY_CODE = "wx_stand_in_code";
    private static final String KEY_STATE = "wx_stand_in_state";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return Build.SDK_INT;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            Intent intent = new Intent()
                    .putExtra(KEY_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                    .putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(KEY_TRANSACTION, req.transaction)
                    .putExtra(KEY_CODE, "wxcode-" + openId() + "-" + UUID.randomUUID().toString().replace("-", ""))
                    .putExtra(KEY_STATE, ((SendAuth.Req) req).state);
            return deliver(intent, ".wxapi.WXEntryActivity");
        }
        if (req instanceof PayReq) {
            Intent intent = new Intent()
                    .putExtra(KEY_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(KEY_TRANSACTION, req.transaction);
            return deliver(intent, ".wxapi.WXPayEntryActivity");
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        if (intent.getIntExtra(KEY_TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(KEY_CODE);
            auth.state = intent.getStringExtra(KEY_STATE);
            resp = auth;
        } else {
            resp = new PayResp();
        }
        resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
        if (handler != null) {
            handler.onResp(resp);
        }
        return true;
    }

    // Starts this app's activity whose class name ends with the suffix, as WeChat does.
    private boolean deliver(Intent intent, String suffix) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo activity : activities) {
                    if (activity.name.endsWith(suffix)) {
                        intent.setComponent(new ComponentName(context.getPackageName(), activity.name));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    // The WeChat user of this install: made once, then kept.
    private String openId() {
        SharedPreferences sp = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("open_id", openId).apply();
        }
        return openId;
    }
}

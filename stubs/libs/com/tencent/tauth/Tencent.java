// Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in and share service that is not rebuilt here.
// A plain stand-in: there is no QQ to share to, so shareToQQ sends nothing and reports that through the
// listener's onError; no activity result ever comes back for onActivityResultData to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "无法分享到QQ", "QQ SDK stand-in: nothing was sent"));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}

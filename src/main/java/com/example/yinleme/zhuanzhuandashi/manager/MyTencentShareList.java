package com.example.yinleme.zhuanzhuandashi.manager;

import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享回调: tells the user how the share ended.
 */
public class MyTencentShareList implements IUiListener {
    @Override
    public void onComplete(Object o) {
        MyToastUtils.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        MyToastUtils.showToast("分享失败");
    }

    @Override
    public void onCancel() {
        MyToastUtils.showToast("取消分享");
    }

    //onWarning of newer SDKs (no @Override: the bundled IUiListener may not declare it)
    public void onWarning(int i) {
    }
}

/*
 * Two callbacks through which an implementing view receives a BaseSocketBean result.
 */
package com.example.yinleme.zhuanzhuandashi.activity.view;

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;

public interface MainView {
    void bindDevice(BaseSocketBean socketBean);

    void checkIsVerify(BaseSocketBean socketBean);
}

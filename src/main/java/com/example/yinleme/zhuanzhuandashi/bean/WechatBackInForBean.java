/*
 * Holds the seven order fields as strings, filled by Gson and read only through getters.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay parameters of an order.
 */
public class WechatBackInForBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so this annotation maps the JSON key onto mPackage; without it
     * Gson would look for a key named mPackage.
     */
    @SerializedName("package")
    private String mPackage;
    private String noncestr;
    /**
     * Text, not a number, so it is passed on without any parsing.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getmPackage() {
        return mPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

package com.example.yinleme.zhuanzhuandashi.event;

/**
 * Carries the auth code that WeChat hands to WXEntryActivity after a login request.
 */
public class WXLoginEvent {
    private String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * The main API's answer: code 1 is success, 401 a missing or expired login, msg the text to show.
 * The answers with data extend it.
 */
public class BaseSocketBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }
}

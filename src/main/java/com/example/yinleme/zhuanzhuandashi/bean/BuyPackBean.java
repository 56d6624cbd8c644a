package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * data holds the pay parameters as a string: WeChat's as JSON text, Alipay's order string.
 */
public class BuyPackBean extends BaseSocketBean {
    private String data;

    public String getData() {
        return data;
    }
}

package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * data is the count of conversions asked for.
 */
public class FileCountBean extends BaseSocketBean {
    private int data;

    public int getData() {
        return data;
    }
}

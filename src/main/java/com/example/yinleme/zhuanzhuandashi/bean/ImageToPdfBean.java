/*
 * Holds one url string with a getter but no setter.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class ImageToPdfBean {
    private String url;

    public String getUrl() {
        return url;
    }
}

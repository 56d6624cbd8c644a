/*
 * Pairs a title with an int named url; the int is stored and returned unchanged, never turned into
 * an address.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class ImageTextBean {
    private String title;
    private int url;

    public String getTitle() {
        return title;
    }

    public int getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(int url) {
        this.url = url;
    }
}

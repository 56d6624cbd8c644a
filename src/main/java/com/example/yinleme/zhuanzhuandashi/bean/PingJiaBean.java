/*
 * Holds a name, a tag, content text and an int named url, each with a plain getter and setter;
 * nothing is derived or checked.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class PingJiaBean {
    private String name;
    private String tag;
    private String content;
    /**
     * An int, not a string; stored and returned exactly as given.
     */
    private int url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }
}

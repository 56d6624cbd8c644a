package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * One option of a choice list (quality, size, format, rotation); code is what the server gets.
 */
public class GuGeTypeBean {
    private String name;
    private String code;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

/*
 * Holds an int type that can be set but has no getter.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class GroupCallBean {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}

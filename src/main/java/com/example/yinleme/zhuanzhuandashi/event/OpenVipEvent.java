/*
 * Carries a single type string, fixed at construction and only read afterwards.
 */
package com.example.yinleme.zhuanzhuandashi.event;

public class OpenVipEvent {
    private String type;

    public OpenVipEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

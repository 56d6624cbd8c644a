/*
 * Carries a single type string, fixed at construction and only read afterwards.
 */
package com.example.yinleme.zhuanzhuandashi.event;

public class OrderRecordEvent {
    private String type;

    public OrderRecordEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

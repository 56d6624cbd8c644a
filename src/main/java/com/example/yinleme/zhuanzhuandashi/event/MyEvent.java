package com.example.yinleme.zhuanzhuandashi.event;

/**
 * Tells the Me tab that the login or VIP state changed: "login", "updata", "pay" or "exit".
 */
public class MyEvent {
    private String type;
    private String name;

    public MyEvent(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

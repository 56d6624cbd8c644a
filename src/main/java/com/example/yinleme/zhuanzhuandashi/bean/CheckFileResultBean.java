package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

/**
 * The conversion server's polling answer: data[0].state is 1 while running, 3 when done, 2 when failed.
 */
public class CheckFileResultBean {
    private boolean success;
    private List<Data> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String state;

        public String getState() {
            return state;
        }
    }
}

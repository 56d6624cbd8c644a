/*
 * Decodes a main-API answer whose data is a list of name and status pairs, both kept as strings,
 * on top of the inherited code and msg.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

public class AdOpenBean extends BaseSocketBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String status;

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }
}

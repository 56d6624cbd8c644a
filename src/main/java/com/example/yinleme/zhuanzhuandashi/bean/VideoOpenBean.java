/*
 * Decodes a main-API answer listing entries that each carry one is_ad string, kept as text.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

public class VideoOpenBean extends BaseSocketBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String is_ad;

        public String getIs_ad() {
            return is_ad;
        }
    }
}

/*
 * Decodes a main-API answer whose data holds two settings, upload_limit_vip and other_free_page,
 * each wrapped in an Item carrying an int value.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class ConfigBean extends BaseSocketBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Item upload_limit_vip;
        private Item other_free_page;

        public Item getUpload_limit_vip() {
            return upload_limit_vip;
        }

        public Item getOther_free_page() {
            return other_free_page;
        }
    }

    /**
     * One wrapper shared by both settings; value stays 0 when the answer omits it.
     */
    public static class Item {
        private int value;

        public int getValue() {
            return value;
        }
    }
}

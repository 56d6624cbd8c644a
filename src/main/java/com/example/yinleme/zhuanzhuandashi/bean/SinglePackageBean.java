/*
 * Decodes one package's id, name and price from a main-API answer; price is a string, so
 * arithmetic needs parsing first.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class SinglePackageBean extends BaseSocketBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}

/*
 * Each plan keeps its server fields as strings, so prices and limits need parsing. ischeck decodes
 * as false unless the answer carries that key, and setIscheck is the only other way it changes.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

/**
 * The VIP plans; ischeck marks the plan chosen on the screen.
 */
public class PackageListBean extends BaseSocketBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        /**
         * Both prices are text; e.g. "9.9" must be parsed before adding or comparing with
         * market_price.
         */
        private String money;
        private String market_price;
        private String expdate;
        private String exptime_text;
        private String file_limit_num;
        private String file_maxsize;
        private String recommend;
        /**
         * Gson fills a List<Object> by JSON shape with maps, lists, strings, booleans or doubles,
         * so a number 3 arrives as 3.0.
         */
        private List<Object> include;
        private boolean ischeck;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getExpdate() {
            return expdate;
        }

        public String getExptime_text() {
            return exptime_text;
        }

        public String getFile_limit_num() {
            return file_limit_num;
        }

        public String getFile_maxsize() {
            return file_maxsize;
        }

        public String getRecommend() {
            return recommend;
        }

        public List<Object> getInclude() {
            return include;
        }

        /**
         * Two getters return the same flag, one in is form and one in get form.
         */
        public boolean isIscheck() {
            return ischeck;
        }

        public boolean getIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}

/*
 * Decodes a main-API answer listing entries with a name, a group name and group_id, and two flag
 * strings, app_flag and flag.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

public class IconListBean extends BaseSocketBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String group;
        private String app_flag;
        /**
         * Kept as a String, so comparing ids means comparing text, where "10" and "010" differ.
         */
        private String group_id;
        private String flag;

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public String getApp_flag() {
            return app_flag;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getFlag() {
            return flag;
        }
    }
}

/*
 * Nests two static classes; only the innermost ListBean holds data, a single time string.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class FollowUpRecordBean {

    public static class DataBean {

        public static class ListBean {
            private String time;

            public String getTime() {
                return time;
            }
        }
    }
}

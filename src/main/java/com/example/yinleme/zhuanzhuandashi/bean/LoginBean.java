/*
 * Decodes a login answer from the main API, whose data.userInfo carries the token and user_id.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class LoginBean extends BaseSocketBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * Either level may be null when the answer lacks it, so check getData() and getUserInfo()
     * before reading the token.
     */
    public static class UserInfo {
        private String token;
        private String user_id;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}

/*
 * Its Data exposes the server, serverid, appSecret and referer strings read-only, and each one is
 * null when the answer omits it.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * Where the conversion server is, and what an upload sends it.
 */
public class ServiceAddressBean extends BaseSocketBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String server;
        private String serverid;
        private String appSecret;
        private String referer;

        public String getServer() {
            return server;
        }

        public String getServerid() {
            return serverid;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getReferer() {
            return referer;
        }
    }
}

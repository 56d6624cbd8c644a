/*
 * Decodes a main-API answer describing one file record: its id, file_key, two URL strings (fileurl
 * and downloadurl), a new file name and a creation time.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class DownFileInForBean extends BaseSocketBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every field is a String, so ids and times arrive unparsed, and a key missing from the answer
     * leaves its field null.
     */
    public static class Data {
        private String id;
        private String file_key;
        private String fileurl;
        private String downloadurl;
        private String new_file_name;
        private String createtime;

        public String getId() {
            return id;
        }

        public String getFile_key() {
            return file_key;
        }

        public String getFileurl() {
            return fileurl;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public String getNew_file_name() {
            return new_file_name;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}

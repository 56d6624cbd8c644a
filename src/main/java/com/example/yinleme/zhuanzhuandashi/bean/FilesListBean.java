/*
 * Decodes a paged file list from the main API: data carries a total and a list of mData entries,
 * each with a file key, name, size, suffix and creation time as strings.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

public class FilesListBean extends BaseSocketBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * total arrives as text and is not derived from the list, so it can exceed the list's size
         * and needs parsing before arithmetic.
         */
        private String total;
        private List<mData> data;

        public String getTotal() {
            return total;
        }

        public List<mData> getData() {
            return data;
        }

        public static class mData {
            private String file_key;
            private String file_name;
            private String file_size;
            private String file_suffix;
            private String created_at;

            public String getFile_key() {
                return file_key;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getFile_size() {
                return file_size;
            }

            public String getFile_suffix() {
                return file_suffix;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}

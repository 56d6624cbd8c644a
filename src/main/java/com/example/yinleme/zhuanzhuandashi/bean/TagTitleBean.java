/*
 * Entries carry id, title and content from the server plus a local show flag that decodes as false
 * unless the answer sets it.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.util.List;

/**
 * The FAQ's categories, or one category's questions; show marks an opened answer.
 */
public class TagTitleBean extends BaseSocketBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String title;
        private String content;
        private boolean show;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isShow() {
            return show;
        }

        /**
         * The only setter here, letting a screen flip one entry's flag without touching the
         * others.
         */
        public void setShow(boolean show) {
            this.show = show;
        }
    }
}

/*
 * Not a BaseSocketBean: the answer carries a success boolean instead of code and msg, plus
 * file_key and handle_type strings.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * The conversion server's answer to an upload.
 */
public class UpFilesBean {
    private boolean success;
    private String file_key;
    private String handle_type;

    public boolean isSuccess() {
        return success;
    }

    public String getFile_key() {
        return file_key;
    }

    public String getHandle_type() {
        return handle_type;
    }
}

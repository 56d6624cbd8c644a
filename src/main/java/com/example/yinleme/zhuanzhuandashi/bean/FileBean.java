package com.example.yinleme.zhuanzhuandashi.bean;

import java.io.File;

/**
 * A file picked for merging, with its password when it has one.
 */
public class FileBean {
    private File file;
    private String pwd;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

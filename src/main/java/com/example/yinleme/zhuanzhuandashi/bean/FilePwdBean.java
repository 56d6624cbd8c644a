/*
 * Wraps a single File reference, set and read through its one setter and getter.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

import java.io.File;

public class FilePwdBean {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}

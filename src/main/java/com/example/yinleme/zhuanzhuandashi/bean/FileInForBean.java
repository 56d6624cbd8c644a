/*
 * Plain mutable record with one getter and setter per field; nothing is computed here, so each
 * value is whatever the last setter or the decoded JSON put there.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

/**
 * A file on the device as the file lists show it; the screens hand it on as Gson JSON.
 * number is its page count, -1 until read.
 */
public class FileInForBean {
    private String path;
    private String name;
    /**
     * long rather than int, so values above Integer.MAX_VALUE fit, e.g. a 3 GB size of 3221225472.
     */
    private long size;
    private long time;
    private String origin;
    /**
     * Selection flag kept on the item itself, so a Gson copy of the item carries the choice along
     * with it.
     */
    private boolean check;
    private boolean ispwd;
    private boolean isgundong;
    /**
     * Gson builds this class through its no-argument constructor, so JSON without a number key
     * still leaves -1 here rather than 0.
     */
    private int number = -1;
    /**
     * progress and status start at 0 until a setter changes them.
     */
    private int progress;
    private int status;
    /**
     * newFilePath, filekey and downUrl stay null until set.
     */
    private String newFilePath;
    private String filekey;
    private String downUrl;
    private int mindex;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isIspwd() {
        return ispwd;
    }

    public void setIspwd(boolean ispwd) {
        this.ispwd = ispwd;
    }

    /**
     * Named with get rather than is, unlike isCheck and isIspwd.
     */
    public boolean getIsgundong() {
        return isgundong;
    }

    public void setIsgundong(boolean isgundong) {
        this.isgundong = isgundong;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNewFilePath() {
        return newFilePath;
    }

    public void setNewFilePath(String newFilePath) {
        this.newFilePath = newFilePath;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getMindex() {
        return mindex;
    }

    public void setMindex(int mindex) {
        this.mindex = mindex;
    }
}

package com.example.yinleme.zhuanzhuandashi.event;

/**
 * Posted by the merge list: type -1 is the add tile, any other type the index of the file to remove.
 */
public class PdfMergeEvent {
    private int type;

    public PdfMergeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.example.yinleme.zhuanzhuandashi.event;

/**
 * Posted by the image-to-PDF list: "add" (pos -1) asks for more images, "del" removes the image at pos.
 */
public class ImageToPadEvent {
    private String type;
    private int pos;

    public ImageToPadEvent(String type, int pos) {
        this.type = type;
        this.pos = pos;
    }

    public String getType() {
        return type;
    }

    public int getPos() {
        return pos;
    }
}

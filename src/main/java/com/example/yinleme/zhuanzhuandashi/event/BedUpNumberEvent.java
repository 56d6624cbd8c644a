/*
 * Holds a count together with an all-selected flag as one mutable value; the constructor sets
 * both, and each has a plain getter and a setter that replaces it.
 */
package com.example.yinleme.zhuanzhuandashi.event;

public class BedUpNumberEvent {
    private int number;
    private boolean isAllselect;

    public BedUpNumberEvent(int number, boolean isAllselect) {
        this.number = number;
        this.isAllselect = isAllselect;
    }
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
    public boolean isAllselect() {
        return isAllselect;
    }

    public void setAllselect(boolean allselect) {
        isAllselect = allselect;
    }
}

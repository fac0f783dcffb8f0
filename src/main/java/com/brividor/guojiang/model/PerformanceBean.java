/*
 * Holds one set of pushed, poped, grow and collection counts together with a date string.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

public class PerformanceBean implements Serializable {
    private int pushedCount;
    private int popedCount;
    /**
     * grow is stored as given, and nothing here derives it from pushedCount or popedCount.
     */
    private int grow;
    private int collectionCount;
    /**
     * date is a String with no format check; it compares as text, so beans sort by time only when
     * dates use a zero-padded, year-first layout.
     */
    private String date;

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getPushedCount() {
        return pushedCount;
    }

    public void setPushedCount(int pushedCount) {
        this.pushedCount = pushedCount;
    }

    public int getPopedCount() {
        return popedCount;
    }

    public void setPopedCount(int popedCount) {
        this.popedCount = popedCount;
    }

    public int getGrow() {
        return grow;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}

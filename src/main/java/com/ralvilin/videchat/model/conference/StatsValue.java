package com.ralvilin.videchat.model.conference;

/**
 * A stats value as read now (last) and at the previous read (previous, null if there was none).
 */
public class StatsValue {

    private String last;

    private String previous;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }
}

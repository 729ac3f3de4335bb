/*
 * Battery part of Statistics: an unplugged flag and a charge percentage, both primitives that
 * default to false and 0 and are set without range checks.
 */
package com.ralvilin.videchat.model.conference;

public class BatteryStats {
    private boolean unPlugged;
    private int currentPercent;

    public boolean isUnPlugged() {
        return unPlugged;
    }

    public void setUnPlugged(boolean unPlugged) {
        this.unPlugged = unPlugged;
    }

    public int getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }
}

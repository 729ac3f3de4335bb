/*
 * Counts consecutive clicks on one participant, and mustKick becomes true from the third click on.
 */
package com.rennenor.videochat.ui.room.composite;

class KickState {

    private static final int TRIGGER_CLICK_COUNT = 3;

    private long participantId;
    private int clickCount;

    /**
     * A different id restarts the count at 1. Clicks on A, A, B leave B at 1, while A, A, A reach
     * 3 and mustKick returns true.
     */
    void click(long participantId) {
        if (this.participantId != participantId) {
            this.participantId = participantId;
            this.clickCount = 1;
        } else {
            this.clickCount++;
        }
    }

    boolean mustKick() {
        return this.clickCount >= TRIGGER_CLICK_COUNT;
    }

    void reset() {
        this.participantId = 0;
        this.clickCount = 0;
    }
}

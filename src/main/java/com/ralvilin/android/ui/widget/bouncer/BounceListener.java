/*
 * Receives BounceScroller state changes and offsets, each with a top flag.
 */
package com.ralvilin.android.ui.widget.bouncer;

public interface BounceListener {
    void onState(boolean top, BounceScroller.State state);
    void onOffset(boolean top, int offset);
}

package com.ralvilin.android.ui.widget.bouncer;

/**
 * Over-scroll bounce of a list edge. Only its states are used in this code base (BounceListener).
 */
public class BounceScroller {

    /**
     * Idle: the edge rests; Pulling: the edge is dragged past the content; Bouncing: it springs
     * back.
     */
    public enum State {
        Idle, Pulling, Bouncing
    }
}

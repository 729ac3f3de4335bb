package com.rennenor.videochat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The main screen's sliding pane (rooms list under, room over it). It starts opened, i.e. with
 * the rooms list shown.
 */
public class VideoChatSlidingPaneOpenedLayout extends SlidingPaneLayout {

    public VideoChatSlidingPaneOpenedLayout(Context context) {
        this(context, null);
    }

    public VideoChatSlidingPaneOpenedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        openPane();
    }
}

package com.rennenor.videochat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The main screen's sliding pane (rooms list under, room over it). It starts opened, i.e. with
 * the rooms list shown, and keeps the last asked state across layouts: a pane opened before the
 * first layout with a real size is opened again once the panes have their sizes.
 */
public class VideoChatSlidingPaneOpenedLayout extends SlidingPaneLayout {

    private boolean opened = true;

    public VideoChatSlidingPaneOpenedLayout(Context context) {
        this(context, null);
    }

    public VideoChatSlidingPaneOpenedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        openPane();
    }

    @Override
    public boolean openPane() {
        opened = true;
        return super.openPane();
    }

    @Override
    public boolean closePane() {
        opened = false;
        return super.closePane();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isSlideable() && opened != isOpen()) {
            post(opened ? this::openPane : this::closePane);
        }
    }
}

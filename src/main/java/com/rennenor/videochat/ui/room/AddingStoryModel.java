/*
 * Holds the photo and story source for a story being added, both fixed at construction. A
 * visibility flag is the only value that can change afterwards.
 */
package com.rennenor.videochat.ui.room;

import android.graphics.Bitmap;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public class AddingStoryModel {
    /**
     * The only mutable field, changed through setVisible.
     */
    private boolean visible;
    private final Bitmap photo;
    private final BusinessAnalyticsTracker.StorySource source;

    public AddingStoryModel(boolean visible, Bitmap photo, BusinessAnalyticsTracker.StorySource source) {
        this.visible = visible;
        this.photo = photo;
        this.source = source;
    }

    public boolean isVisible() {
        return visible;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public BusinessAnalyticsTracker.StorySource getSource() {
        return source;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

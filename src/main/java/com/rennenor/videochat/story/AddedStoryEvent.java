/*
 * Outcome of publishing a story: either the created story together with the event that started it,
 * or an error.
 */
package com.rennenor.videochat.story;

import com.ralvilin.app.util.AppError;
import com.ralvilin.videchat.model.story.StoryBean;

public class AddedStoryEvent {

    public final StoryBean storyBean;
    public final AddStoryEvent initEvent; // information from initial event
    public final AppError error;

    public AddedStoryEvent(StoryBean storyBean, AddStoryEvent initEvent) {
        this.storyBean = storyBean;
        this.initEvent = initEvent;
        this.error = null;
    }

    /**
     * Failure form: storyBean and initEvent are null, so a non-null error marks a failed attempt.
     */
    public AddedStoryEvent(AppError error) {
        this.storyBean = null;
        this.initEvent = null;
        this.error = error;
    }

    @Override
    public String toString() {
        return "AddedStoryEvent: " + storyBean + "/" + error;
    }
}

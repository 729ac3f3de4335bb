package com.rennenor.videochat.story;

import com.ralvilin.videchat.model.story.StoryBean;

/**
 * sent when last story of room changed
 */
public class LastStoryChangedEvent {

    public final Long roomId;
    public final StoryBean storyBean; // null - if no story

    /**
     * roomId names the room even when storyBean is null.
     */
    public LastStoryChangedEvent(Long roomId, StoryBean storyBean) {
        this.roomId = roomId;
        this.storyBean = storyBean;
    }

}

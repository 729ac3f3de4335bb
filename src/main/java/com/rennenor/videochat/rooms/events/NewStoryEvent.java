/*
 * Immutable holder for the originating user id, the room id, the push data and the StoryBean for a
 * new story.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.story.StoryBean;

public class NewStoryEvent {

    public final Long userOriginatorId;
    public final Long roomId;
    public final PushDataBean pushDataBean;
    public final StoryBean story;

    public NewStoryEvent(Long userOriginatorId, Long roomId, PushDataBean pushDataBean, StoryBean story) {
        this.userOriginatorId = userOriginatorId;
        this.roomId = roomId;
        this.pushDataBean = pushDataBean;
        this.story = story;
    }
}

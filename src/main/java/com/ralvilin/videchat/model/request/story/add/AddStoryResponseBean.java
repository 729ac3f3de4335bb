/*
 * Response to AddStoryRequestBean carrying the resulting StoryBean in its single field.
 */
package com.ralvilin.videchat.model.request.story.add;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.story.StoryBean;

public class AddStoryResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public static final int FIELD_STORY = 1;

    /**
     * Calls this() first so the base bean is set up with its field count before the story is
     * stored; the no-argument constructor leaves the field unset.
     */
    public AddStoryResponseBean(StoryBean storyBean) {
        this();
        setElement(FIELD_STORY, storyBean);
    }

    public AddStoryResponseBean() {
        super(FIELDS_COUNT,
              103,
              206,
              1);
    }

    public StoryBean getStoryBean() {
        return (StoryBean) getElement(FIELD_STORY);
    }

}

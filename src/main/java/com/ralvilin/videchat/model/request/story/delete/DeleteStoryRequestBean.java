/*
 * Builds the DELETE_STORY command request, which holds only the story id in slot 1, and creates a
 * DeleteStoryResponseBean as its reply through createResponseBean.
 */
package com.ralvilin.videchat.model.request.story.delete;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

/**
 * Удаление истории
 */
public class DeleteStoryRequestBean extends CommandRequestBean {

    public static final int FIELD_STORY_ID = 1;

    public static final int FIELDS_COUNT = 1;

    /**
     * The fourth constructor argument is the version, fixed at 1 here; other request beans pass a
     * VERSION constant in the same place.
     */
    public DeleteStoryRequestBean() {
        super(AppVideoChatCommandRequests.DELETE_STORY, FIELDS_COUNT, 207, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new DeleteStoryResponseBean();
    }

    public void setStoryId(Long storyId) {
        setElement(FIELD_STORY_ID, storyId);
    }

    public Long getStoryId() {
        return getElement(FIELD_STORY_ID);
    }
}

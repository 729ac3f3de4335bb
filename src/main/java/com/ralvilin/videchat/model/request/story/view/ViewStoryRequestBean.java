/*
 * Builds the VIEW_STORY command request at VERSION 2, holding the story id in slot 1 and an
 * optional first-view flag in slot 2, and answers with a ViewStoryResponseBean.
 */
package com.ralvilin.videchat.model.request.story.view;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

/**
 * Запрос на просмотр истории
 */
public class ViewStoryRequestBean extends CommandRequestBean {

    public static final int VERSION_WITHOUT_FIRST_VIEW = 1;

    public static final int VERSION = 2;

    public static final int FIELD_STORY_ID = 1;

    public static final int FIELD_FIRST_VIEW = 2;

    public static final int FIELDS_COUNT = 2;

    public ViewStoryRequestBean() {
        super(AppVideoChatCommandRequests.VIEW_STORY, FIELDS_COUNT, 211, VERSION);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new ViewStoryResponseBean();
    }

    public void setStoryId(Long storyId) {
        setElement(FIELD_STORY_ID, storyId);
    }

    public Long getStoryId() {
        return getElement(FIELD_STORY_ID);
    }

    /**
     * Accepts a Boolean, so null can be stored; isFirstView reads that null as false.
     */
    public void setFirstFiew(Boolean firstView) {
        setElement(FIELD_FIRST_VIEW, firstView);
    }

    /**
     * Reads slot 2 with getElementSafe rather than getElement and maps a null result to false, so
     * callers always get a primitive; for example an unset flag gives false and Boolean.TRUE gives
     * true.
     */
    public boolean isFirstView() {
        final Boolean view = getElementSafe(FIELD_FIRST_VIEW);
        return view == null ? false : view;
    }
}

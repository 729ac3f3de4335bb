/*
 * Builds the REPORT_STORY command request, with a story id in slot 1 and a numeric reason in slot
 * 2, and answers with a ReportStoryResponseBean from createResponseBean.
 */
package com.ralvilin.videchat.model.request.story.report;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

/**
 * Репорт на историю
 */
public class ReportStoryRequestBean extends CommandRequestBean {

    public static final int FIELD_STORY_ID = 1;

    public static final int FIELD_REASON = 2;

    public static final int FIELDS_COUNT = 2;

    public ReportStoryRequestBean() {
        super(AppVideoChatCommandRequests.REPORT_STORY, FIELDS_COUNT, 209, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new ReportStoryResponseBean();
    }

    public void setStoryId(Long storyId) {
        setElement(FIELD_STORY_ID, storyId);
    }

    public Long getStoryId() {
        return getElement(FIELD_STORY_ID);
    }

    /**
     * The reason is taken as a primitive long and autoboxed when it is stored, so this setter can
     * never store null.
     */
    public void setReason(long reason) {
        setElement(FIELD_REASON, reason);
    }

    /**
     * The element is unboxed to long, so a null element throws NullPointerException.
     */
    public long getReason() {
        return getElement(FIELD_REASON);
    }
}

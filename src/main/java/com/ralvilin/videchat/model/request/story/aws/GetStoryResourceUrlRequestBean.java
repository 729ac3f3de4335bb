/*
 * Builds the request for the GET_STORY_RESOURCE_URL command. It holds a resource id, a resource
 * type and a screen type in element slots 1 to 3, each stored as a Long, and createResponseBean
 * pairs it with GetStoryResourceUrlResponseBean.
 */
package com.ralvilin.videchat.model.request.story.aws;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetStoryResourceUrlRequestBean extends CommandRequestBean {

    public static final int FIELD_RESOURCE_ID = 1;

    public static final int FIELD_RESOURCE_TYPE = 2;

    public static final int FIELD_SCREEN_TYPE = 3;

    public static final int FIELDS_COUNT = 3;

    public GetStoryResourceUrlRequestBean() {
        super(AppVideoChatCommandRequests.GET_STORY_RESOURCE_URL, FIELDS_COUNT, 215, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetStoryResourceUrlResponseBean();
    }

    public void setResourceId(Long resourceId) {
        setElement(FIELD_RESOURCE_ID, resourceId);
    }

    public Long getResourceId() {
        return getElement(FIELD_RESOURCE_ID);
    }

    /**
     * The int is widened to long before it is stored, so getResourceType's intValue gives it back
     * unchanged; for example 7 is stored as 7L and read back as 7.
     */
    public void setResourceType(int resourceType) {
        setElement(FIELD_RESOURCE_TYPE, (long) resourceType);
    }

    /**
     * The slot is cast to Long and then unboxed, so a null element throws NullPointerException
     * here.
     */
    public int getResourceType() {
        return ((Long) getElement(FIELD_RESOURCE_TYPE)).intValue();
    }

    public void setScreenType(long screenType) {
        setElement(FIELD_SCREEN_TYPE, screenType);
    }

    public Long getScreenType() {
        return getElement(FIELD_SCREEN_TYPE);
    }
}

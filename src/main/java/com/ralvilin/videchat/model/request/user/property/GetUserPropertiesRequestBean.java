/*
 * Builds the GET_USER_PROPERTIES command request, which sizes one slot but sets no fields of its
 * own, and answers with a GetUserPropertiesResponseBean from createResponseBean.
 */
package com.ralvilin.videchat.model.request.user.property;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetUserPropertiesRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 1;

    public GetUserPropertiesRequestBean() {
        super(AppVideoChatCommandRequests.GET_USER_PROPERTIES, FIELDS_COUNT, 140, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetUserPropertiesResponseBean();
    }
}

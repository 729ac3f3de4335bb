/*
 * Asks for the people-you-may-know list, with no data of its own beyond one reserved slot;
 * createResponseBean yields the bean that holds the answer.
 */
package com.ralvilin.videchat.model.request.pymk.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetPeopleYouMayKnownRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_RESERVED = 1;

    public GetPeopleYouMayKnownRequestBean() {
        super(AppVideoChatCommandRequests.GET_PEOPLE_YOU_MAY_KNOWN, FIELDS_COUNT, 161, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetPeopleYouMayKnownResponseBean();
    }
}

/*
 * Request for the GET_USER_SERVICES command carrying one long mask; createResponseBean yields
 * GetUserServicesResponseBean, which wraps a UserServicesInfoBean.
 */
package com.ralvilin.videchat.model.request.services;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetUserServicesRequestBean extends CommandRequestBean {

    public static final int FIELD_USER_SERVICE_MASK = 1;

    public static final int FIELDS_COUNT = 1;

    public GetUserServicesRequestBean() {
        super(AppVideoChatCommandRequests.GET_USER_SERVICES,
            FIELDS_COUNT,
            192,
            1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetUserServicesResponseBean();
    }

    /**
     * The primitive is autoboxed to a Long when stored. The getter casts back to Long and unboxes
     * it, so the element must hold a non-null Long before getUserServiceMask is called.
     */
    public void setUserServiceMask(long userServiceMask) {
        setElement(FIELD_USER_SERVICE_MASK, userServiceMask);
    }

    public long getUserServiceMask() {
        return (Long) getElement(FIELD_USER_SERVICE_MASK);
    }

}

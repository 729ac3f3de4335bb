/*
 * Builds a two-field GET_USER_COMPLAINTS request holding a fault user id and a long complaint
 * mask. It pairs the request with GetComplaintsResponseBean, which carries a list of
 * ComplaintBean.
 */
package com.ralvilin.videchat.model.request.complaint.get;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetComplaintsRequestBean extends CommandRequestBean {
    public static final int FIELDS_COUNT = 2;
    public static final int FIELD_FAULT_USER_ID = 1;
    public static final int FIELD_COMPLAINT_MASK = 2;

    public GetComplaintsRequestBean() {
        super(AppVideoChatCommandRequests.GET_USER_COMPLAINTS, FIELDS_COUNT, 169, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetComplaintsResponseBean();
    }

    public void setFaultUserId(Long userId) {
        setElement(FIELD_FAULT_USER_ID, userId);
    }

    public Long getFaultUserId() {
        return (Long)getElement(FIELD_FAULT_USER_ID);
    }

    /**
     * The primitive long is autoboxed to a Long, which is the type the getter casts to.
     */
    public void setComplaintMask(long complaintMask) {
        setElement(FIELD_COMPLAINT_MASK, complaintMask);
    }

    /**
     * Unboxes to a primitive long, so if no mask is set and the element reads as null, this throws
     * NullPointerException instead of returning 0.
     */
    public long getComplaintMask() {
        return (Long)getElement(FIELD_COMPLAINT_MASK);
    }
}

/*
 * Holds the reply to GetComplaintsRequestBean as a PList of ComplaintBean in its single field. It
 * is built empty by the request's createResponseBean or filled directly through the list
 * constructor.
 */
package com.ralvilin.videchat.model.request.complaint.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.complaint.ComplaintBean;

public class GetComplaintsResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public static final int FIELD_COMPLAINTS = 1;

    public GetComplaintsResponseBean() {
        super(FIELDS_COUNT, 103, 170, 1);
    }

    public GetComplaintsResponseBean(PList<ComplaintBean> complaints) {
        this();
        setComplaints(complaints);
    }

    public void setComplaints(PList<ComplaintBean> complaints){
        setElement(FIELD_COMPLAINTS, complaints);
    }

    /**
     * This generic cast is unchecked: the list's element type is not checked here, so a wrong
     * element type fails only when items are read.
     */
    public PList<ComplaintBean> getComplaints(){
        return (PList<ComplaintBean>)getElement(FIELD_COMPLAINTS);
    }
}

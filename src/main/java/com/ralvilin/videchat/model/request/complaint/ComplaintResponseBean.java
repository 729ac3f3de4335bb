/*
 * Holds the reply to ComplaintRequestBean as one ComplaintBean. The no-arg constructor gives an
 * empty bean for createResponseBean, and the other constructor fills the field in one step.
 */
package com.ralvilin.videchat.model.request.complaint;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.complaint.ComplaintBean;

public class ComplaintResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_COMPLAINT_BEAN = 1;

    public ComplaintResponseBean() {
        super(FIELDS_COUNT, 103, 166, 1);
    }

    public ComplaintResponseBean(ComplaintBean complaintBean) {
        this();
        setComplaintBean(complaintBean);
    }

    public void setComplaintBean(ComplaintBean complaintBean){
        setElement(FIELD_COMPLAINT_BEAN, complaintBean);
    }

    /**
     * Casts the stored element to ComplaintBean; a value of another type there raises
     * ClassCastException.
     */
    public ComplaintBean getComplaintBean(){
        return (ComplaintBean)getElement(FIELD_COMPLAINT_BEAN);
    }
}

/*
 * Request bean for the DELETE_PHONE_UIDS command. It passes that command id, registry number 110
 * and one field slot to CommandRequestBean, and links itself to its response type through
 * createResponseBean.
 */
package com.ralvilin.app.anonymous.model.request.delete;

import com.ralvilin.app.anonymous.model.AppAnonymousBeanRegistry;
import com.ralvilin.app.anonymous.model.AppAnonymousCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class DeletePhoneUidsRequestBean extends CommandRequestBean {
    public static final int FIELDS_COUNT = 1;

    public DeletePhoneUidsRequestBean() {
        super(AppAnonymousCommandRequests.DELETE_PHONE_UIDS, 1, AppAnonymousBeanRegistry.DELETE_PHONE_UIDS_REQ_NUM, FIELDS_COUNT);
    }

    /**
     * Each call returns a new, empty DeletePhoneUidsResponseBean, which is numbered 111.
     */
    @Override
    public CommandResponseBean createResponseBean() {
        return new DeletePhoneUidsResponseBean();
    }
}

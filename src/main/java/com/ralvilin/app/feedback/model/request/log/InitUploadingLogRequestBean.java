/*
 * Request bean for the INIT_UPLOADING_LOG command, with bean number 102 and no named fields.
 * createResponseBean supplies an InitUploadingLogResponseBean, bean number 103, to receive the
 * reply.
 */
package com.ralvilin.app.feedback.model.request.log;

import com.ralvilin.app.feedback.model.AppFeedbackCommandRequests;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;

public class InitUploadingLogRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 1;

    public InitUploadingLogRequestBean() {
        super(AppFeedbackCommandRequests.INIT_UPLOADING_LOG, FIELDS_COUNT, 102, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new InitUploadingLogResponseBean();
    }
}

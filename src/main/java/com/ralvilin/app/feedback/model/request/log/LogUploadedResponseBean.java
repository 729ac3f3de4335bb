/*
 * Empty response bean made by LogUploadedRequestBean.createResponseBean, with one slot, module
 * number 6 and bean number 105.
 */
package com.ralvilin.app.feedback.model.request.log;

import com.ralvilin.app.feedback.model.AppFeedbackBeanRegistry;
import com.ralvilin.app.model.request.CommandResponseBean;

public class LogUploadedResponseBean extends CommandResponseBean implements AppFeedbackBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public LogUploadedResponseBean() {
        super(FIELDS_COUNT, 6, 105, 1);
    }
}

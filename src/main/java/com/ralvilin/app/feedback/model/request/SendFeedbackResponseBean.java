/*
 * Empty response bean made by SendFeedbackRequestBean.createResponseBean. It has one slot, module
 * number 6 and bean number 101, one above its request's 100.
 */
package com.ralvilin.app.feedback.model.request;

import com.ralvilin.app.feedback.model.AppFeedbackBeanRegistry;
import com.ralvilin.app.model.request.CommandResponseBean;

public class SendFeedbackResponseBean extends CommandResponseBean implements AppFeedbackBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public SendFeedbackResponseBean() {
        super(FIELDS_COUNT, 6, 101, 1);
    }
}

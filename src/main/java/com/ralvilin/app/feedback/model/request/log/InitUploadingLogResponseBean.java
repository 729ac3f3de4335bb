/*
 * Response bean holding a Long log id in slot 1 and a byte-array upload token in slot 2.
 * LogUploadedRequestBean uses the same slot layout, so these values can be passed straight into
 * that request.
 */
package com.ralvilin.app.feedback.model.request.log;

import com.ralvilin.app.feedback.model.AppFeedbackBeanRegistry;
import com.ralvilin.app.model.request.CommandResponseBean;

public class InitUploadingLogResponseBean extends CommandResponseBean implements AppFeedbackBeanRegistry {

    public static final int FIELDS_COUNT = 2;

    public static final int FIELD_LOG_ID = 1;
    public static final int FIELD_UPLOAD_TOKEN = 2;

    public InitUploadingLogResponseBean(Long logId, byte[] uploadToken) {
        // Delegates to the no-argument constructor so the base bean is set up before setElement
        // stores the two values.
        this();
        setElement(FIELD_LOG_ID, logId);
        setElement(FIELD_UPLOAD_TOKEN, uploadToken);
    }

    public InitUploadingLogResponseBean() {
        super(FIELDS_COUNT, 6, 103, 1);
    }

    public Long getLogId() {
        return (Long) getElement(FIELD_LOG_ID);
    }

    public byte[] getUploadToken() {
        return (byte[]) getElement(FIELD_UPLOAD_TOKEN);
    }
}
